/*
 * Routes both kinds of tab2 response through SugangActivity.accept, and only when it returns true
 * acts on them. A list response refills the screen; an apply response shows the server message and
 * then reloads, so the list shown always follows the latest apply result.
 */
package app.sugang;

import app.action.ActionHandler;
import app.action.MessageDispatcher;
import app.action.ScreenDispatcher;
import app.model.Lecture;
import app.model.Result;
import app.remote.DataListener;
import kr.co.rennovel.common.activity.sugang.SugangActivity;
import kr.co.rennovel.common.activity.sugang.SugangActivityTab2;

/**
 * 수강신청 탭2 응답. item 이 없으면 목록 응답(응답 없음: 화면 닫기 ActionHandler 20), 있으면 그 강의의 신청
 * 응답(응답 없음: 다시 신청 MessageDispatcher 18; 서버 메시지 뒤 목록을 다시). 999 는 로그인(ScreenDispatcher 22).
 */
public final class SugangTab2Listener implements DataListener {
    public final SugangActivityTab2 activity;
    public final Lecture item;
    public final String option;

    public SugangTab2Listener(SugangActivityTab2 activity, Lecture item, String option) {
        this.activity = activity;
        this.item = item;
        this.option = option;
    }

    @Override
    public void onResult(Result result) {
        // ActionHandler 20 receives the activity, while MessageDispatcher 18 receives this
        // listener and, with it, item and option.
        if (!SugangActivity.accept(activity, result, activity.statusView,
                item == null ? new ActionHandler(20, activity) : new MessageDispatcher(18, this), new ScreenDispatcher(22, this))) return;
        if (item == null) {
            activity.fill(result);
        } else {
            SugangActivity.showMessage(activity, result);
            // Runs after showMessage, so the list is requested again only once the apply message
            // has been raised.
            SugangActivityTab2.reload(activity);
        }
    }
}
