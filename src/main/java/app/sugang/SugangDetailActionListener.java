/*
 * Reply handler for an apply request made from the detail screen. It keeps the lecture, option and
 * text, so the same request can be built again.
 */
package app.sugang;

import app.action.MessageDispatcher;
import app.action.ScreenDispatcher;
import app.model.Lecture;
import app.model.Result;
import app.remote.DataListener;
import kr.co.rennovel.common.activity.sugang.SugangActivity;
import kr.co.rennovel.common.activity.sugang.SugangActivityTab3Detail;

/**
 * 수강신청 상세의 신청 확인(MessageDispatcher 22)과 그 응답: 서버 메시지 뒤 목록을 다시 읽는다.
 * 응답 없음은 같은 요청을 다시(MessageDispatcher 22), 999 는 로그인(ScreenDispatcher 26).
 */
public final class SugangDetailActionListener implements DataListener {
    public final SugangActivityTab3Detail activity;
    public final Lecture item;
    public final String option;
    public final String text;

    public SugangDetailActionListener(SugangActivityTab3Detail activity, Lecture item, String option, String text) {
        this.activity = activity;
        this.item = item;
        this.option = option;
        this.text = text;
    }

    @Override
    public void onResult(Result result) {
        // Only a reply that SugangActivity.accept approves has its message shown and the detail
        // list reloaded; any other reply is left to accept, with the status view and the two
        // dispatchers.
        if (SugangActivity.accept(activity, result, activity.statusView, new MessageDispatcher(22, this), new ScreenDispatcher(26, this))) {
            SugangActivity.showMessage(activity, result);
            SugangActivityTab3Detail.reload(activity);
        }
    }
}
