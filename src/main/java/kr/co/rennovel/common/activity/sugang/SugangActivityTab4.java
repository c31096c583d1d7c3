/*
 * Enrollment tab 4 lists the user's applications. listScreen builds the list, then either the web
 * variant takes over or native tap handlers are attached and the list is requested. A tap or long
 * press asks for confirmation and hands ActionHandler 26 a SugangTab4ItemCallback whose key and
 * argument match the parameters of setting, which picks the reply listener. onConfirm requests the
 * list through SugangTab4Callback, which fills the response the tap handlers read.
 */
package kr.co.rennovel.common.activity.sugang;

import android.os.Bundle;

import app.action.ActionHandler;
import app.model.Lecture;
import app.sugang.SugangTab4ActionListener;
import app.sugang.SugangTab4ModifyListener;
import app.sugang.SugangTab4WebListener;
import sugang.SugangTab4Callback;
import sugang.SugangTab4ItemCallback;

// 수강신청 탭4: 신청 내역. 누르면 취소, 길게 누르면 평가 방식(G/P) 변경
public class SugangActivityTab4 extends SugangListActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        listScreen(4);
        // When web returns true, the listeners and the first request below are skipped.
        if (SugangActivity.web(this, 3, "/sugang?attribute=jsp_main&search_idx=4", new SugangTab4WebListener(this))) return;
        // 확인 -> ActionHandler 26 (setting: itemKey 단추 글자, itemValue 인자)
        listView.setOnItemClickListener((p, v, pos, id) -> {
            // pos indexes the response kept by the last fill, which adds exactly one row per
            // lecture, so rows and lectures stay aligned.
            Lecture l = response.getLecture(pos);
            SugangActivity.confirm(this, SugangActivity.question(l, l.btnFirst), new ActionHandler(26, new SugangTab4ItemCallback(this, l.btnFirst, l.paramFirst)));
        });
        listView.setOnItemLongClickListener((p, v, pos, id) -> {
            Lecture l = response.getLecture(pos);
            // Returning false leaves the long press unconsumed for lectures without a setting
            // button.
            if (!"S".equals(l.btnSecond)) return false;
            // 단추 글은 지금 값으로 끝난다 ("평가 G"): 다른 값으로 바꾼다
            String value = l.msgSecond.endsWith("P") ? "G" : "P";
            // Example: msgSecond "평가 G" gives value P, the prompt starts "평가 G -> P", and the
            // argument becomes paramSecond followed by &value=P.
            SugangActivity.confirm(this, l.msgSecond + " -> " + value + "\n" + SugangActivity.question(l, "S"),
                    new ActionHandler(26, new SugangTab4ItemCallback(this, "S", l.paramSecond + "&value=" + value)));
            return true;
        });
        onConfirm(this);
    }

    // 신청 내역을 (다시) 읽는다
    public static void onConfirm(SugangActivityTab4 activity) {
        // Both the first load and later reloads go through this request.
        SugangActivity.request("/sugang?attribute=sugangList", new SugangTab4Callback(activity));
    }

    // 항목이 이름 붙인 변경을 보낸다: itemKey 가 C 면 취소, S 면 설정 (itemValue = 인자[&value=])
    public static void setting(SugangActivityTab4 activity, String itemKey, String itemValue) {
        // Only S selects the modify listener; every other key, including C, gets the action
        // listener. The null third argument is where SugangMacro passes timeYn.
        SugangActivity.act(itemKey, itemValue, null, "S".equals(itemKey) ? new SugangTab4ModifyListener(activity) : new SugangTab4ActionListener(activity));
    }
}
