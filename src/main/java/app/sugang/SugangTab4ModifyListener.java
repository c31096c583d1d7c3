/*
 * Handles a tab4 settings-change response with the same flow as the cancel listener. Once accept
 * passes, the message is shown and onConfirm reloads the history. Only the 999 listener differs:
 * ScreenDispatcher 28 instead of MessageDispatcher 26.
 */
package app.sugang;

import app.action.ActionHandler;
import app.action.ScreenDispatcher;
import app.model.Result;
import app.remote.DataListener;
import kr.co.rennovel.common.activity.sugang.SugangActivity;
import kr.co.rennovel.common.activity.sugang.SugangActivityTab4;
import sugang.SugangTab4Callback;

// 수강신청 탭4 설정(평가 방식) 변경 응답: 서버 메시지 뒤 내역을 다시 읽는다. 응답 없음은 다시 읽기, 999 는 로그인(ScreenDispatcher 28)
public final class SugangTab4ModifyListener implements DataListener {
    public final SugangActivityTab4 activity;

    public SugangTab4ModifyListener(SugangActivityTab4 activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(Result result) {
        // The missing-response listener is ActionHandler 25 around a fresh SugangTab4Callback,
        // identical to the cancel case.
        if (SugangActivity.accept(activity, result, null, new ActionHandler(25, new SugangTab4Callback(activity)), new ScreenDispatcher(28, this))) {
            SugangActivity.showMessage(activity, result);
            SugangActivityTab4.onConfirm(activity);
        }
    }
}
