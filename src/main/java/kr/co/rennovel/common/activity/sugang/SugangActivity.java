/*
 * Builds the registration menu and holds the static helpers its tabs share. onCreate adds one
 * button per TABS entry and swaps the timetable for its web version when sugangJSP asks for it.
 * The tabs build requests with request and act, ask first with question and confirm, and check
 * replies with accept and showMessage. web and webCall switch a tab to a server page and handle
 * that page's calls.
 */
package kr.co.rennovel.common.activity.sugang;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import app.action.ActionHandler;
import app.common.AppConfig;
import app.common.BaseActivity;
import app.dialog.AlertDialogHelper;
import app.dialog.DialogListener;
import app.model.Lecture;
import app.model.Result;
import app.remote.DataListener;
import app.remote.ResultLoader;
import app.util.CallCodeParser;
import kr.co.rennovel.common.R;
import kr.co.rennovel.common.activity.common.TimetableActivity;
import kr.co.rennovel.common.activity.common.TimetableActivityWeb;
import kr.co.rennovel.common.activity.core.CoreActivity;
import kr.co.rennovel.common.view.StatusView;
import sugang.ExitCallback;

/**
 * 수강신청 탭 화면 (탭1~4, 매크로, 시간표). 탭들이 함께 쓰는 요청, 강의 목록, 확인창, 웹 화면도 여기 둔다.
 */
public class SugangActivity extends BaseActivity {
    /**
     * Order matters for labels: index i reads sugang_tab(i+1) for the first five entries and
     * title_timetable for the sixth.
     */
    static final Class[] TABS = { SugangActivityTab1.class, SugangActivityTab2.class, SugangActivityTab3.class, SugangActivityTab4.class, SugangMacro.class, TimetableActivity.class };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sugang);
        LinearLayout menu = findViewById(R.id.menu);
        for (int i = 0; i < TABS.length; i++) {
            // 시간표는 sugangJSP 의 5번째 자리가 Y 면 서버 화면으로
            final Class tab = TABS[i] == TimetableActivity.class && CallCodeParser.isYesAt(4, AppConfig.pageConfig.get("sugangJSP"))
                    ? TimetableActivityWeb.class : TABS[i];
            Button b = new Button(this);
            // For example, i = 4 reads sugang_tab5 for SugangMacro, and i = 5 reads
            // title_timetable.
            b.setText(AppConfig.texts.getText(i < 5 ? "sugang_tab" + (i + 1) : "title_timetable"));
            // tab is a fresh final local on each pass, so every button opens its own class.
            b.setOnClickListener(v -> startActivity(new Intent(this, tab)));
            menu.addView(b);
        }
    }

    @Override
    public void setupLabels() {
        CoreActivity.header(this, CallCodeParser.getToken(AppConfig.actions.getMessage("mainSugang"), 0, "@"), "N");
    }

    // 나가기 전에 묻는다 (ActionHandler 17)
    @Override
    public void onBackPressed() {
        confirm(this, AppConfig.texts.getText("sugang_exit"), new ActionHandler(17, new ExitCallback(this)));
    }

    // 목록 위 입력줄 (탭2, 매크로)
    public static View form(Activity a) {
        // The form is inflated without a parent. It is then inserted at index 1 of the parent of
        // R.id.buttons, right after that parent's first child, so the layout must contain
        // R.id.buttons.
        View form = a.getLayoutInflater().inflate(R.layout.sugang_form, null);
        ((ViewGroup) a.findViewById(R.id.buttons).getParent()).addView(form, 1);
        ((Button) form.findViewById(R.id.apply)).setText(AppConfig.texts.getText("sugang_apply"));
        return form;
    }

    // 시간 확인 사용 여부 (신청 요청에 붙는다)
    public static String timeYn() {
        // Returns a ready query fragment, for example "&timeYn=Y" when the timeCheck_useYN message
        // is Y.
        return "&timeYn=" + AppConfig.actions.getMessage("timeCheck_useYN");
    }

    public static void request(String path, DataListener listener) {
        // Every tab request goes through loader 0 with the path passed through CoreActivity.url.
        new ResultLoader(0).send(CoreActivity.url(path), listener);
    }

    // 강의 단추 글자(A 신청, C 취소, S 설정)의 처리 요청; param 은 lectCd@ban, extra 는 덧붙일 인자
    public static void act(String option, String param, String extra, DataListener listener) {
        // Any option other than A or C, null included, maps to setting. For example, act("C",
        // "X@01", null, l) requests /sugang?attribute=cancel&param=X@01.
        String attr = "A".equals(option) ? "apply" : "C".equals(option) ? "cancel" : "setting";
        request("/sugang?attribute=" + attr + "&param=" + param + (extra == null ? "" : extra), listener);
    }

    // 단추를 누르기 전에 묻는 말
    public static String question(Lecture l, String option) {
        // Two lines: the lecture name with its display code, then the prompt. Options other than A
        // and C use alert_msg_setting.
        return l.lectName + " (" + l.lectCdDisp + ")\n"
                + AppConfig.texts.getText("A".equals(option) ? "alert_msg_03" : "C".equals(option) ? "alert_msg_04" : "alert_msg_setting");
    }

    public static void confirm(Context c, String message, DialogListener listener) {
        // Only the cancel label is set here. The caller's listener is attached before the dialog
        // is shown.
        AlertDialogHelper d = AlertDialogHelper.create(c, message);
        d.setNegativeButton(AppConfig.texts.getText("text_cancel"));
        d.listener = listener;
        d.show();
    }

    /**
     * 응답 확인: null(응답 없음)이면 재접속/취소 창에 reconnect, 999 면 서버 메시지 창에 login 을 붙이고
     * false. 그 밖의 응답이면 true.
     */
    public static boolean accept(Activity a, Result r, StatusView status, DialogListener reconnect, DialogListener login) {
        AlertDialogHelper d;
        // A null result means no reply came. The reconnect dialog is built by
        // CoreActivity.reconnect with the status view.
        if (r == null) {
            d = CoreActivity.reconnect(a, status);
            d.listener = reconnect;
        } else if (r.code == 999) {
            d = AlertDialogHelper.create(a, r.getMessage());
            d.listener = login;
        } else {
            // Every other code, including errors other than 999, returns true and leaves handling
            // to the caller.
            return true;
        }
        d.show();
        return false;
    }

    // 처리 응답(200/300)의 서버 메시지
    public static void showMessage(Activity a, Result r) {
        AlertDialogHelper.create(a, r.getMessage()).show();
    }

    // sugangJSP 의 index 자리가 Y 면 목록 대신 서버 화면(path)을 보인다. 화면의 호출은 bridge 가 받는다
    public static boolean web(Activity a, int index, String path, Object bridge) {
        // Returns false without touching any view when that character is not Y, so callers go on
        // to the native list.
        if (!CallCodeParser.isYesAt(index, AppConfig.pageConfig.get("sugangJSP"))) return false;
        // The list is hidden before the page is loaded into the web view.
        a.findViewById(R.id.list).setVisibility(View.GONE);
        CoreActivity.web(a.findViewById(R.id.webview), bridge, path);
        return true;
    }

    // 서버 화면의 swit.onSwitCall(code, message): 메시지 없는 200 은 닫기, 999 는 메시지 뒤 login
    public static void webCall(Activity a, String code, String message, DialogListener login) {
        // The screen closes only for code 200 with an empty message; a 200 with a message shows it
        // and stays open. Codes that do not parse to 999 get no listener.
        if (TextUtils.isEmpty(message) && CallCodeParser.toInt(code) == 200) {
            a.finish();
            return;
        }
        AlertDialogHelper d = AlertDialogHelper.create(a, message);
        if (CallCodeParser.toInt(code) == 999) d.listener = login;
        d.show();
    }
}
