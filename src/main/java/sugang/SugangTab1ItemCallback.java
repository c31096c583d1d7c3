/*
 * Pairs the tab 1 screen with the SugangApplyListener that sent the request, so the retry handler
 * can be given that same listener.
 */
package sugang;

import app.action.ActionHandler;
import app.action.ScreenDispatcher;
import app.model.Result;
import app.remote.DataListener;
import app.sugang.SugangApplyListener;
import kr.co.rennovel.common.activity.sugang.SugangActivity;
import kr.co.rennovel.common.activity.sugang.SugangActivityTab1;

/**
 * 수강신청 탭1 신청(취소) 응답: 서버 메시지를 보이고 목록을 다시 읽는다. 응답 없음은 같은 신청을 다시
 * (ScreenDispatcher 20), 999 는 로그인(ActionHandler 19).
 */
public final class SugangTab1ItemCallback implements DataListener {
    public final SugangActivityTab1 owner;
    public final SugangApplyListener apply;

    public SugangTab1ItemCallback(SugangActivityTab1 owner, SugangApplyListener apply) {
        this.owner = owner;
        this.apply = apply;
    }

    @Override
    public void onResult(Result result) {
        // No status view is passed because this reply is for a single action, not the list; the
        // list's status is left to the reload.
        if (SugangActivity.accept(owner, result, null, new ScreenDispatcher(20, apply), new ActionHandler(19, this))) {
            SugangActivity.showMessage(owner, result);
            // Reload comes after the message, so the rows show the server state after the change.
            SugangActivityTab1.reload(owner);
        }
    }
}
