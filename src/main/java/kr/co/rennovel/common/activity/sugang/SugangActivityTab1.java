/*
 * Lists the lectures open for registration and runs a lecture's first button after a confirmation.
 * In web mode, set by the first sugangJSP character, no click handler or native request is set up.
 * Otherwise a click confirms, then applyLecture sends the action, and reload fetches the list.
 */
package kr.co.rennovel.common.activity.sugang;

import android.os.Bundle;

import app.action.MessageDispatcher;
import app.model.Lecture;
import app.sugang.SugangApplyListener;
import app.sugang.SugangTab1WebListener;
import sugang.SugangTab1Callback;
import sugang.SugangTab1ItemCallback;

// 수강신청 탭1: 신청할 수 있는 강의 목록, 단추(신청/취소)는 확인 후 처리
public class SugangActivityTab1 extends SugangListActivity {
    public String timeYn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read once, when the screen is created.
        timeYn = SugangActivity.timeYn();
        listScreen(1);
        // Returning here leaves the list without a click listener and skips the native request.
        if (SugangActivity.web(this, 0, "/sugang?attribute=jsp_detail", new SugangTab1WebListener(this))) return;
        // 단추 확인 -> MessageDispatcher 17 (text 뒤에 timeYn 을 붙여 신청)
        listView.setOnItemClickListener((p, v, pos, id) -> {
            Lecture l = response.getLecture(pos);
            // Rows whose first button is E open no dialog.
            if (!"E".equals(l.btnFirst)) SugangActivity.confirm(this, SugangActivity.question(l, l.btnFirst),
                    new MessageDispatcher(17, new SugangApplyListener(this, l, l.btnFirst, "")));
        });
        reload(this);
    }

    // 확인 후 신청(취소): text 는 덧붙일 인자
    public static void applyLecture(SugangActivityTab1 activity, Lecture lecture, String option, String text) {
        // The lecture's paramFirst is used as given. The reply goes to SugangTab1ItemCallback,
        // which wraps an apply listener with the same arguments.
        SugangActivity.act(option, lecture.paramFirst, text, new SugangTab1ItemCallback(activity, new SugangApplyListener(activity, lecture, option, text)));
    }

    public static void reload(SugangActivityTab1 activity) {
        SugangActivity.request("/sugang?attribute=lectures", new SugangTab1Callback(activity));
    }
}
