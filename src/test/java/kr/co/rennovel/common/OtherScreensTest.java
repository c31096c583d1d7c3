/*
 * Robolectric tests for the web and list screens outside enrollment, run against the shared stub
 * server with a fresh login before each test. Screens are opened directly with start or through a
 * main-menu action with menu. url reads what a web view loaded, switCall imitates the page calling
 * the swit bridge, and confirm presses the positive button of the newest real alert. Expected URLs
 * embed the session key from setUp, so each test relies on that login succeeding.
 */
package kr.co.rennovel.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import java.lang.reflect.Method;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import app.common.AppConfig;
import app.common.AppInfo;
import kr.co.rennovel.common.activity.common.TimetableActivity;
import kr.co.rennovel.common.activity.common.TimetableActivityWeb;
import kr.co.rennovel.common.activity.core.MainHybridActivity;
import kr.co.rennovel.common.activity.core.SpareActivity;
import kr.co.rennovel.common.activity.main.LoginActivity;
import kr.co.rennovel.common.activity.main.MainActivity;
import kr.co.rennovel.common.activity.main.SugangFindWeb;
import kr.co.rennovel.common.activity.notice.NoticeActivity;

// 빈자리, 공지, 하이브리드 메뉴, 시간표, 수강 찾기 웹 화면 (스텁 서버, 20250001 로그인; 하이브리드 메뉴는 20250002)
@RunWith(RobolectricTestRunner.class)
public class OtherScreensTest {
    /**
     * Session key from the latest login; hybridMenuOpensPageOfSearchIdx replaces it after its
     * second login.
     */
    String key;

    @Before
    public void setUp() throws Exception {
        // The server must be running before login, which requests from it.
        TestSupport.startServer();
        key = TestSupport.login("20250001", "pass1234").key;
    }

    @After
    public void tearDown() throws Exception {
        // Settle runs first, while the server is still up.
        TestSupport.settle();
        TestSupport.server.stop();
    }

    static <T extends Activity> T start(Class<T> c, String... extras) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), c);
        // Extras are read as name, value pairs; an odd count throws ArrayIndexOutOfBoundsException
        // at the last name.
        for (int i = 0; i < extras.length; i += 2) intent.putExtra(extras[i], extras[i + 1]);
        // setup drives the activity through create, start and resume before it is returned.
        return Robolectric.buildActivity(c, intent).setup().get();
    }

    // 메인 메뉴 which 가 연 화면 (메뉴 동작만, MainActivity 의 onCreate 없이)
    static <T extends Activity> T menu(int which, Class<T> c) throws Exception {
        // get without setup leaves MainActivity uncreated, so only the menu action runs.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).get();
        MainActivity.startMenuAction(main, which);
        Intent[] it = new Intent[1];
        // Waits until the menu action has started an activity; the lambda stores that intent for
        // the checks below.
        assertTrue(TestSupport.idleUntil(() -> (it[0] = shadowOf(main).getNextStartedActivity()) != null));
        assertEquals(c.getName(), it[0].getComponent().getClassName());
        // The captured intent is replayed to build the target screen with its extras.
        return Robolectric.buildActivity(c, it[0]).setup().get();
    }

    static String url(Activity a) {
        return shadowOf((WebView) a.findViewById(R.id.webview)).getLastLoadedUrl();
    }

    // 페이지처럼 swit.onSwitCall(code, message) 를 부르고, 뜬 알림의 확인을 누른다
    static void switCall(Activity a, String code, String message) throws Exception {
        // Robolectric's shadow web view records interfaces added with addJavascriptInterface, so
        // the bridge registered as swit can be fetched by name.
        Object bridge = shadowOf((WebView) a.findViewById(R.id.webview)).getJavascriptInterface("swit");
        Method m = bridge.getClass().getMethod("onSwitCall", String.class, String.class);
        // The annotation is checked because the web view exposes only annotated methods to page
        // script.
        assertNotNull(m.getAnnotation(JavascriptInterface.class));
        m.invoke(bridge, code, message);
        confirm();
    }

    // 뜬 알림의 확인을 누르고 그 글을 돌려준다
    static String confirm() throws Exception {
        // Waits past any loading ProgressDialog, which is also an AlertDialog, until a real alert
        // is showing.
        assertTrue(TestSupport.idleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing()
                && !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog))); // 로딩 표시가 아닌 알림
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling the main looper lets whatever the click posted run before the caller checks its
        // effects.
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(d).getMessage().toString();
    }

    @Test
    public void spareShowsServerVacancies() throws Exception {
        SpareActivity a = menu(5, SpareActivity.class);
        // Waits for the asynchronous list load before counting rows.
        assertTrue(TestSupport.idleUntil(() -> a.adapter.getCount() > 0));
        String rows = "";
        for (int i = 0; i < a.adapter.getCount(); i++) rows += a.adapter.getItem(i) + "\n";
        assertEquals(7, a.adapter.getCount()); // 9 강의 중 정원이 찬 CSE101-02, ENG101-01 빼고
        // Each row is code-section and name, then lecturer and times with the seat counts, as
        // fill-style formatting produces.
        assertTrue(rows.contains("CSE301-01 운영체제\n이영희 화5-6 목5  정원 30 / 잔여 1"));
    }

    @Test
    public void noticeShowsServerPageAnd200Closes() throws Exception {
        NoticeActivity a = menu(1, NoticeActivity.class);
        // The screen appends the session key as the last query parameter.
        assertEquals("http://127.0.0.1:18480/univ01/notice?attribute=jsp_notice&key=" + key, url(a));
        // Fetches the page separately to check its content, since Robolectric's web view does not
        // run the page.
        String page = TestSupport.fetch(url(a));
        assertTrue(page.contains("2025학년도 1학기 수강신청 안내") && page.contains("swit.onSwitCall('200','')"));
        // Confirming a code 200 alert finishes the screen.
        switCall(a, "200", "");
        assertTrue(a.isFinishing());
    }

    @Test
    public void hybridMenuOpensPageOfSearchIdx() throws Exception {
        // The second login picks a user whose settings give the hybrid menu; key is updated so the
        // expected URL matches.
        key = TestSupport.login("20250002", "pass5678").key; // main_hybrid_type 1: mainHybrid1 YNNNN
        MainHybridActivity a = menu(1, MainHybridActivity.class);
        assertEquals("http://127.0.0.1:18480/univ01/main?attribute=jsp_main&search_idx=1&key=" + key, url(a));
        assertTrue(TestSupport.fetch(url(a)).contains("2025학년도 1학기 수강신청 안내")); // 공지
    }

    @Test
    public void timetableTapShowsSelectedName() throws Exception {
        TimetableActivity a = start(TimetableActivity.class);
        assertTrue(TestSupport.idleUntil(() -> a.items != null));
        // Position 23 (3*6+5) is tapped first; position 1 then holds no lecture, leaving only the
        // label prefix.
        a.gridView.performItemClick(null, 3 * 6 + 5, 0); // 3교시 금요일: KOR101 글쓰기 (금3-4)
        assertEquals("선택: 글쓰기", a.selectedText.getText().toString());
        a.gridView.performItemClick(null, 1, 0);
        assertEquals("선택:", a.selectedText.getText().toString());
    }

    @Test
    public void timetableReconnectsAnd999GoesToLogin() throws Exception {
        // Stopping the server first makes the initial load fail and raise the reconnect alert.
        TestSupport.server.stop();
        TimetableActivity a = start(TimetableActivity.class);
        assertTrue(TestSupport.idleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null));
        // Restarted before confirm, so the retry that confirm triggers reaches a running server.
        TestSupport.startServer();
        assertEquals(AppConfig.texts.getText("alert_msg_07"), confirm()); // 재접속: 다시 읽는다
        assertTrue(TestSupport.idleUntil(() -> a.items != null));
        // An unknown key makes the stub answer 999, which must send the next screen to login.
        AppInfo.getInstance().getConfigResponse().key = "expired";
        TimetableActivity b = start(TimetableActivity.class);
        assertEquals("세션이 만료되었습니다. 다시 로그인해 주세요.", confirm());
        // Both the login launch and the finishing of the old screen are checked.
        assertEquals(LoginActivity.class.getName(), shadowOf(b).getNextStartedActivity().getComponent().getClassName());
        assertTrue(b.isFinishing());
    }

    @Test
    public void findWebLoadsSearchUrl() throws Exception {
        SugangFindWeb a = start(SugangFindWeb.class, "univ", "univ01", "filler", "20250001");
        // The expected URL is the configured search URL plus univ, filler and device=android, in
        // that order.
        assertEquals(AppInfo.getInstance().getConfig().sugangSearchUrl + "&univ=univ01&filler=20250001&device=android", url(a));
        assertTrue(url(a).startsWith("http://127.0.0.1:18480/univ01/find?attribute=search&"));
        // Adds a q parameter to check the search results the page returns.
        assertTrue(TestSupport.fetch(url(a) + "&q=CSE").contains("자료구조"));
    }

    @Test
    public void each999LeadsToLogin() throws Exception {
        // First checks that the stub answers a bad key with a 999 call, so the bridge calls below
        // match what real pages send.
        assertTrue(TestSupport.fetch("http://127.0.0.1:18480/univ01/notice?attribute=jsp_notice&key=x").contains("swit.onSwitCall('999',"));
        // Four web screens, each started with the extras it needs; SugangFindWeb gets an empty
        // filler.
        Activity[] pages = { start(NoticeActivity.class), start(MainHybridActivity.class, "search_idx", "1"),
                start(TimetableActivityWeb.class), start(SugangFindWeb.class, "univ", "univ01", "filler", "") };
        for (Activity a : pages) {
            // Every screen must handle 999 the same way, whichever bridge class it registers.
            switCall(a, "999", "세션이 만료되었습니다.");
            assertEquals(LoginActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
            assertTrue(a.isFinishing());
        }
    }
}
