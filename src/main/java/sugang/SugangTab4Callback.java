/*
 * Handles the reply for the tab 4 application list. Unlike tab 1, the reconnect path is an
 * ActionHandler and the login path a MessageDispatcher, both numbered 25. fill runs only when
 * accept approves the result.
 */
package sugang;

import app.action.ActionHandler;
import app.action.MessageDispatcher;
import app.model.Result;
import app.remote.DataListener;
import kr.co.rennovel.common.activity.sugang.SugangActivity;
import kr.co.rennovel.common.activity.sugang.SugangActivityTab4;

// 수강신청 탭4 목록 응답: 응답 없음은 재접속(ActionHandler 25), 999 는 로그인(MessageDispatcher 25)
public final class SugangTab4Callback implements DataListener {
    public final SugangActivityTab4 activity;

    public SugangTab4Callback(SugangActivityTab4 activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(Result result) {
        // fill stores the response that SugangActivityTab4's tap handlers read by position.
        if (SugangActivity.accept(activity, result, activity.statusView, new ActionHandler(25, this), new MessageDispatcher(25, this))) {
            activity.fill(result);
        }
    }
}
