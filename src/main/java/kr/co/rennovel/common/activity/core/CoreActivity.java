/*
 * Hosts the course search screen as a TabHost whose tabs are separate activities run by a
 * LocalActivityManager. Subclasses change only title() and tabs(). The static helpers are shared
 * by the tab and detail screens: header, url, web, lectures, fill and reconnect. url builds every
 * request on the logged-in server's key, so these screens depend on the ConfigResponse stored at
 * login.
 */
package kr.co.rennovel.common.activity.core;

import android.app.Activity;
import android.app.LocalActivityManager;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TabHost;

import java.util.ArrayList;

import app.common.AppConfig;
import app.common.AppInfo;
import app.common.BaseActivity;
import app.common.NetworkUtil;
import app.dialog.AlertDialogHelper;
import app.model.LectureResponse;
import app.ui.CourseListAdapter;
import app.util.CallCodeParser;
import kr.co.rennovel.common.R;
import kr.co.rennovel.common.activity.main.MainActivity;
import kr.co.rennovel.common.view.HeaderView;
import kr.co.rennovel.common.view.StatusView;
import y.WebViewConfigurer;

// 과목조회 탭 화면: 탭1 목록, 탭2 관심과목, 탭3 신청내역, 탭4 빈자리
public class CoreActivity extends BaseActivity {
    public LocalActivityManager manager;
    public TabHost tabHost;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_core);
        header(this, title(), "N");
        // The manager only works if every lifecycle step below is forwarded to it. The create step
        // must come before tabHost.setup.
        manager = new LocalActivityManager(this, false);
        manager.dispatchCreate(savedInstanceState);
        tabHost = findViewById(android.R.id.tabhost);
        tabHost.setup(manager);
        Class[] tabs = tabs();
        for (int i = 0; i < tabs.length; i++) {
            // Tab tags are tab0, tab1 and so on, while indicator text keys are 1-based, from
            // title_core_tab1 to title_core_tab4.
            tabHost.addTab(tabHost.newTabSpec("tab" + i).setIndicator(AppConfig.texts.getText("title_core_tab" + (i + 1)))
                    .setContent(new Intent(this, tabs[i])));
        }
    }

    // 머리 제목과 탭 화면들 (관심과목 화면이 바꾼다)
    public String title() {
        return AppConfig.texts.getText("title_core");
    }

    public Class[] tabs() {
        // searchJSP 둘째 자리: 탭2를 웹으로
        return new Class[] { CoreActivityTab1.class, CallCodeParser.isYesAt(1, AppConfig.pageConfig.get("searchJSP")) ? CoreActivityTab2Web.class : CoreActivityTab2.class,
                CoreActivityTab3.class, CoreActivityTab4.class };
    }

    @Override
    protected void onResume() {
        super.onResume();
        manager.dispatchResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        manager.dispatchPause(isFinishing());
    }

    @Override
    protected void onDestroy() {
        // The embedded tab activities are destroyed before the host itself.
        manager.dispatchDestroy(isFinishing());
        super.onDestroy();
    }

    // 머리 제목; homeBtnYN "Y" 이면 뒤로 단추가 메인 메뉴로 간다
    public static void header(final Activity a, String title, String homeBtnYN) {
        HeaderView header = a.findViewById(R.id.header);
        header.setVisibility(View.VISIBLE);
        header.showHeaderTitle(title, true, true);
        // With any other value the back button keeps HeaderView's own handler.
        if ("Y".equals(homeBtnYN)) header.backButton.setOnClickListener(v -> {
            a.startActivity(new Intent(a, MainActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP));
            a.finish();
        });
    }

    // 로그인한 대학 서버의 주소 (세션 key 포함)
    public static String url(String path) {
        AppInfo info = AppInfo.getInstance();
        // Fails if no ConfigResponse has been stored yet, so this is usable only after a
        // successful login.
        return NetworkUtil.buildUrl(info.getConfig().getWebRequest(info.getConfigResponse().serverKey), path);
    }

    // 웹 화면: 페이지의 window.swit.onSwitCall 을 bridge 가 받는다
    public static void web(WebView webView, Object bridge, String path) {
        webView.setVisibility(View.VISIBLE);
        WebViewConfigurer.configure(webView);
        // The interface name must match the window.swit object that the page calls.
        webView.addJavascriptInterface(bridge, "swit");
        webView.loadUrl(url(path));
    }

    // 탭2~4의 강의 목록 (CourseListAdapter viewType 0~2)
    public static CourseListAdapter lectures(BaseActivity tab, int viewType) {
        // viewType selects the row style. Tabs 2 to 4 pass 0 to 2.
        CourseListAdapter adapter = new CourseListAdapter(tab, R.layout.list_row_label, new ArrayList(), viewType);
        adapter.host = tab;
        adapter.layoutRes = R.layout.list_row_label;
        ((ListView) tab.findViewById(R.id.list)).setAdapter(adapter);
        return adapter;
    }

    // 받은 강의를 목록에 (없으면 상태 2)
    public static void fill(CourseListAdapter adapter, StatusView status, LectureResponse response) {
        // Rows are appended, so callers clear the adapter before a reload, as
        // CoreActivityTab2.reload does.
        for (int i = 0; i < response.size(); i++) adapter.add(response.getLecture(i));
        adapter.notifyDataSetChanged();
        // State 0 when rows arrived and 2 when the answer was empty. For example, size 3 gives 0.
        status.setState(response.size() > 0 ? 0 : 2);
    }

    // 응답 없음: 상태 3 과 재접속/취소 창 (listener 는 부른 쪽이 단다; 신청 응답은 status 없이)
    public static AlertDialogHelper reconnect(Activity a, StatusView status) {
        // A null status is allowed, and only the dialog is built then.
        if (status != null) status.setState(3);
        AlertDialogHelper alert = AlertDialogHelper.create(a, AppConfig.texts.getText("alert_msg_07"));
        alert.setPositiveButton(AppConfig.texts.getText("text_reconnect"));
        alert.setNegativeButton(AppConfig.texts.getText("text_cancel"));
        return alert;
    }
}
