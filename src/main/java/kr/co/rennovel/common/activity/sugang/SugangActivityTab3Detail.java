/*
 * Lists the lectures of one chosen category (the CODE extra) and runs their buttons after a
 * confirmation. The header title and home button come from the intent. extraParam, built once in
 * onCreate, limits the list request and goes along with non-apply actions.
 */
package kr.co.rennovel.common.activity.sugang;

import android.os.Bundle;

import app.action.ActionHandler;
import app.action.MessageDispatcher;
import app.model.Lecture;
import app.sugang.SugangDetailActionListener;
import app.sugang.SugangDetailListener;
import kr.co.rennovel.common.activity.core.CoreActivity;
import sugang.SugangTab3DetailCallback;

// 수강신청 과목 상세: 고른 분류(CODE)의 강의, 누르면 확인 후 신청(applyCourse) 또는 취소(applyLecture)
public class SugangActivityTab3Detail extends SugangListActivity {
    public String extraParam; // 신청에 붙는 분류 인자

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        listScreen(3);
        CoreActivity.header(this, getIntent().getStringExtra("upperName"), getIntent().getStringExtra("homeBtnYN"));
        // With no CODE extra, string concatenation gives "&code=null".
        extraParam = "&code=" + getIntent().getStringExtra("CODE");
        // 신청 확인 -> ActionHandler 23 (앞에 timeYn), 그 밖의 단추 -> MessageDispatcher 22
        listView.setOnItemClickListener((p, v, pos, id) -> {
            Lecture l = response.getLecture(pos);
            // Rows whose first button is E do nothing.
            if ("E".equals(l.btnFirst)) return;
            // Only A goes through the ActionHandler, with timeYn and the lecture code and section.
            // C and other letters go through the listener with extraParam.
            SugangActivity.confirm(this, SugangActivity.question(l, l.btnFirst), "A".equals(l.btnFirst)
                    ? new ActionHandler(23, new SugangTab3DetailCallback(this, SugangActivity.timeYn(), l.lectCd, l.lectBan))
                    : new MessageDispatcher(22, new SugangDetailActionListener(this, l, l.btnFirst, extraParam)));
        });
        reload(this);
    }

    // 과목코드(itemKey)와 분반(itemValue)으로 신청; param 은 덧붙일 인자
    public static void applyCourse(SugangActivityTab3Detail activity, String itemKey, String itemValue, String param) {
        Lecture l = new Lecture();
        // Joined as key@section with no URL encoding.
        l.paramFirst = itemKey + "@" + itemValue;
        applyLecture(activity, l, "A", param);
    }

    public static void applyLecture(SugangActivityTab3Detail activity, Lecture item, String option, String text) {
        SugangActivity.act(option, item.paramFirst, text, new SugangDetailActionListener(activity, item, option, text));
    }

    public static void reload(SugangActivityTab3Detail activity) {
        // extraParam keeps the request to the chosen CODE, for example
        // "/sugang?attribute=lectures&code=X".
        SugangActivity.request("/sugang?attribute=lectures" + activity.extraParam, new SugangDetailListener(activity));
    }
}
