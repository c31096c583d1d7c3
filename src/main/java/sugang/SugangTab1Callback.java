/*
 * Handles the reply for the tab 1 list. SugangActivity.accept checks the result, using the
 * activity's status view and the given reconnect and login handlers. Only an accepted result is
 * rendered by fill.
 */
package sugang;

import app.action.ActionHandler;
import app.action.ScreenDispatcher;
import app.model.Result;
import app.remote.DataListener;
import kr.co.rennovel.common.activity.sugang.SugangActivity;
import kr.co.rennovel.common.activity.sugang.SugangActivityTab1;

// 수강신청 탭1 목록 응답: 응답 없음은 재접속(ScreenDispatcher 19), 999 는 로그인(ActionHandler 18)
public final class SugangTab1Callback implements DataListener {
    public final SugangActivityTab1 activity;

    public SugangTab1Callback(SugangActivityTab1 activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(Result result) {
        if (SugangActivity.accept(activity, result, activity.statusView, new ScreenDispatcher(19, this), new ActionHandler(18, this))) {
            activity.fill(result);
        }
    }
}
