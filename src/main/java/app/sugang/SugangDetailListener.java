/*
 * Passes a detail-list response for SugangActivityTab3Detail through the shared
 * SugangActivity.accept check and fills the screen only when that check returns true; both
 * dispatchers are created fresh for each response and bound to this listener.
 */
package app.sugang;

import app.action.MessageDispatcher;
import app.action.ScreenDispatcher;
import app.model.Result;
import app.remote.DataListener;
import kr.co.rennovel.common.activity.sugang.SugangActivity;
import kr.co.rennovel.common.activity.sugang.SugangActivityTab3Detail;

// 수강신청 상세 목록 응답: 응답 없음은 재접속/닫기(MessageDispatcher 21), 999 는 로그인(ScreenDispatcher 25)
public final class SugangDetailListener implements DataListener {
    public final SugangActivityTab3Detail activity;

    public SugangDetailListener(SugangActivityTab3Detail activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(Result result) {
        // accept gets the activity's statusView along with both dispatchers; when it returns false
        // this listener does nothing more.
        if (SugangActivity.accept(activity, result, activity.statusView, new MessageDispatcher(21, this), new ScreenDispatcher(25, this))) {
            activity.fill(result);
        }
    }
}
