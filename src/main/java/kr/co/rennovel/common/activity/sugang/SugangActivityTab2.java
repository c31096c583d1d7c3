/*
 * Registers by typed course code and section, or from the interest-course list. In web mode, set
 * by the second sugangJSP character, the form and list handlers are skipped. Otherwise the form's
 * apply button confirms and then calls applyCourse. A list click confirms and then calls
 * applyLecture. reload fetches basketList.
 */
package kr.co.rennovel.common.activity.sugang;

import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

import app.action.ActionHandler;
import app.action.MessageDispatcher;
import app.common.AppConfig;
import app.model.Lecture;
import app.sugang.SugangTab2Listener;
import app.sugang.SugangTab2WebListener;
import kr.co.rennovel.common.R;
import sugang.SugangTab2Callback;

// 수강신청 탭2: 과목코드와 분반으로 신청하거나 관심과목 목록에서 신청
public class SugangActivityTab2 extends SugangListActivity {
    /**
     * Stays G until the pass box is checked; the box switches it between P and G.
     */
    public String selectedValue = "G"; // 평가 방식 (G 성적, P 통과)

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        listScreen(2);
        if (SugangActivity.web(this, 1, "/sugang?attribute=jsp_main&search_idx=3", new SugangTab2WebListener(this))) return;
        View form = SugangActivity.form(this);
        // Both fields are read when apply is pressed, not here, so the dialog and the request use
        // what was typed last. Only the request values are trimmed.
        EditText code = form.findViewById(R.id.code), ban = form.findViewById(R.id.ban);
        code.setHint(AppConfig.texts.getText("sugang_hint_code"));
        ban.setHint(AppConfig.texts.getText("sugang_hint_ban"));
        ((CheckBox) form.findViewById(R.id.pass)).setOnCheckedChangeListener((b, checked) -> selectedValue = checked ? "P" : "G");
        // 확인 -> ActionHandler 21 (applyCourse)
        form.findViewById(R.id.apply).setOnClickListener(v -> SugangActivity.confirm(this, code.getText() + "-" + ban.getText() + "\n" + AppConfig.texts.getText("alert_msg_03"),
                new ActionHandler(21, new SugangTab2Callback(this, code.getText().toString().trim(), ban.getText().toString().trim()))));
        // 목록의 단추 확인 -> MessageDispatcher 18 (applyLecture)
        listView.setOnItemClickListener((p, v, pos, id) -> {
            Lecture l = response.getLecture(pos);
            // Every row opens a confirmation here; no button letter is filtered out.
            SugangActivity.confirm(this, SugangActivity.question(l, l.btnFirst), new MessageDispatcher(18, new SugangTab2Listener(this, l, l.btnFirst)));
        });
        reload(this);
    }

    // 관심과목 목록 (수강신청 단추와 함께)
    public static void reload(SugangActivityTab2 activity) {
        // The same listener class handles the list, created with a null lecture and a null option.
        SugangActivity.request("/sugang?attribute=basketList", new SugangTab2Listener(activity, null, null));
    }

    // 과목코드(itemKey), 분반(itemValue)으로 신청; value 는 평가 방식
    public static void applyCourse(SugangActivityTab2 activity, String itemKey, String itemValue, String value) {
        Lecture l = new Lecture();
        // Key and section are joined with @ and URL-encoded as UTF-8, so "ABC123" and "01" become
        // "ABC123%4001".
        l.paramFirst = URLEncoder.encode(itemKey + "@" + itemValue, StandardCharsets.UTF_8);
        // The option is always A. value is appended as, for example, "&value=P".
        applyLecture(activity, l, "A", "&value=" + value);
    }

    public static void applyLecture(SugangActivityTab2 activity, Lecture item, String option, String text) {
        SugangActivity.act(option, item.paramFirst, text, new SugangTab2Listener(activity, item, option));
    }
}
