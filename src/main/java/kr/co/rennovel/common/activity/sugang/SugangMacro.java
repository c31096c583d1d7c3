/*
 * Enrollment macro. The apply button parses the typed entries into a first-in-first-out queue,
 * clears the result rows and calls next, which submits one entry with a SugangMacroListener. When
 * the queue is empty, next shows a completion alert whose confirmation goes to ActionHandler 27
 * with a ResultCallback.
 */
package kr.co.rennovel.common.activity.sugang;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import java.util.ArrayList;

import app.action.ActionHandler;
import app.common.AppConfig;
import app.dialog.AlertDialogHelper;
import app.sugang.SugangMacroListener;
import kr.co.rennovel.common.R;
import sugang.ResultCallback;

// 수강신청 매크로: 적어 둔 강의(과목코드@분반, ...)를 차례로 신청하고 결과를 한 줄씩 보인다
public class SugangMacro extends SugangListActivity {
    public EditText input;
    /**
     * Shared between the click handler and next; entries are taken from the front.
     */
    public final ArrayList<String> queue = new ArrayList<String>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        listScreen(5);
        View form = SugangActivity.form(this);
        // Only the code field and apply button of the shared form are used here.
        form.findViewById(R.id.ban).setVisibility(View.GONE);
        form.findViewById(R.id.pass).setVisibility(View.GONE);
        input = form.findViewById(R.id.code);
        input.setHint(AppConfig.texts.getText("sugang_hint_macro"));
        form.findViewById(R.id.apply).setOnClickListener(v -> {
            queue.clear();
            // Splits on any run of commas or whitespace and drops the empty piece a leading
            // separator produces. Example: " CSE101@01, ENG101@02" queues two entries.
            for (String param : input.getText().toString().split("[,\\s]+")) if (!param.isEmpty()) queue.add(param);
            adapter.clear();
            next(this);
        });
    }

    // 다음 강의를 신청; 다 했으면 알리고 확인에 결과 2 로 닫는다 (ResultCallback)
    public static void next(SugangMacro macro) {
        // Also reached at once when the input held no entries.
        if (macro.queue.isEmpty()) {
            AlertDialogHelper done = AlertDialogHelper.create(macro, AppConfig.texts.getText("sugang_macro_done"));
            done.listener = new ActionHandler(27, new ResultCallback(macro));
            done.show();
            return;
        }
        // Each call sends one entry and does not loop, so the rest need further calls to next.
        String param = macro.queue.remove(0);
        SugangActivity.act("A", param, SugangActivity.timeYn(), new SugangMacroListener(macro, param));
    }
}
