/*
 * Handles the tab3 period check once SugangActivity.accept lets the result through. Code 200
 * starts the first list with load(0). Any other code shows the server message, and its dialog gets
 * ScreenDispatcher 23 on the activity, the same listener accept receives for a missing response.
 */
package app.sugang;

import app.action.ScreenDispatcher;
import app.dialog.AlertDialogHelper;
import app.model.Result;
import app.remote.DataListener;
import kr.co.rennovel.common.activity.sugang.SugangActivity;
import kr.co.rennovel.common.activity.sugang.SugangActivityTab3;

// 수강신청 탭3 기간 확인 응답: 200 이면 첫 목록, 아니면 메시지 뒤 닫기(ScreenDispatcher 23), 999 는 로그인(24)
public final class SugangTab3Listener implements DataListener {
    public final SugangActivityTab3 activity;

    public SugangTab3Listener(SugangActivityTab3 activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(Result result) {
        if (!SugangActivity.accept(activity, result, activity.statusView, new ScreenDispatcher(23, activity), new ScreenDispatcher(24, this))) return;
        // Only exactly 200 opens the list; every other code that passed accept ends in the message
        // dialog.
        if (result.code == 200) {
            activity.load(0);
        } else {
            AlertDialogHelper alert = AlertDialogHelper.create(activity, result.getMessage());
            alert.listener = new ScreenDispatcher(23, activity);
            alert.show();
        }
    }
}
