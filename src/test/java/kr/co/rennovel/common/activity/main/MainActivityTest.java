/*
 * Tests for the main screen after a real login through the stub server: header, greeting and menu
 * rows, a double tap on the menu, the retry dialog while the server is down, the server clock, the
 * timed sound, session timeout and the exit confirmation. Each main screen is built through start
 * and kept in a shared list, so tearDown can take every one through pause, stop and destroy.
 * idleFor moves the main looper's clock forward, which runs timer-driven work such as clock
 * retries without waiting in real time.
 */
package kr.co.rennovel.common.activity.main;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import java.io.IOException;
import java.net.ServerSocket;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.TimeZone;
import java.util.Timer;
import java.util.TimerTask;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import app.action.MessageEntry;
import app.common.AppConfig;
import app.common.AppInfo;
import app.model.ListItemVo;
import app.model.WebRequest;
import kr.co.rennovel.common.TestSupport;
import kr.co.rennovel.common.activity.core.CoreActivity;
import kr.co.rennovel.common.view.HeaderView;

// 메인 화면: 머리/인사/메뉴, 메뉴 두 번 누르기, 서버 점검 재접속, 서버 시간, 알림음, 종료 확인
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    @Before
    public void setUp() throws Exception {
        TestSupport.startServer();
        TestSupport.login("20250001", "pass1234");
    }

    /**
     * The list is static and emptied in every tearDown, so it only holds the screens of the
     * current test.
     */
    static final List<ActivityController<MainActivity>> started = new ArrayList<>();

    @After
    public void tearDown() throws Exception {
        TestSupport.settle();
        // settle runs first so pending replies are handled. Destroying the screens then ends their
        // repeating work before the server stops.
        for (ActivityController<MainActivity> c : started) c.pause().stop().destroy(); // 시계, 세션 스레드도 멈춘다
        started.clear();
        TestSupport.server.stop();
    }

    static MainActivity start() {
        started.add(Robolectric.buildActivity(MainActivity.class).setup());
        return started.get(started.size() - 1).get();
    }

    // 메뉴 줄마다 아이콘 끝자리(메뉴 번호)
    static String menu(MainActivity a) {
        ListView list = a.findViewById(2131165348);
        String s = "";
        for (int i = 0; i < list.getCount(); i++) s += ((ListItemVo) list.getItemAtPosition(i)).icon.substring(9);
        return s;
    }

    /**
     * Robolectric's main looper runs on a controlled clock. This advances it by the given
     * milliseconds and runs every task that falls due along the way.
     */
    static void idleFor(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    @Test
    public void showsTitleGreetingAndMenuRows() throws Exception {
        MainActivity a = start();
        assertEquals("한빛대학교", ((HeaderView) a.findViewById(2131165305)).titleView.getText().toString());
        assertTrue(((TextView) a.findViewById(2131165487)).getText().toString().startsWith("김민준 \n컴퓨터공학과"));
        assertEquals("12345", menu(a));
        ListView list = a.findViewById(2131165348);
        TextView row = list.getAdapter().getView(1, null, list).findViewById(kr.co.rennovel.common.R.id.text);
        assertTrue(row.getText().toString().startsWith("강의검색 \n개설 강의"));
        AppInfo.getInstance().getConfigResponse().mainType = "2"; // mainSeq2 "0X331"
        // With mainType "2", the menu is read from the mainSeq2 setting and gives "1442".
        assertEquals("1442", menu(start()));

        // 머리 그림은 화면을 붙잡지 않고 받는다: 답하지 않는 그림 서버(4초 뒤 닫힌다)라도 화면이 바로 뜨고, 받지 못하면 제목
        WebRequest wr = AppInfo.getInstance().getConfig().getWebRequest("univ01");
        // The server socket is never accepted, so a header image request to it gets no answer. A
        // daemon timer closes it after 4 seconds.
        ServerSocket slow = new ServerSocket(0);
        new Timer(true).schedule(new TimerTask() {
            public void run() { try { slow.close(); } catch (IOException e) {} }
        }, 4000);
        String url = wr.serverUrl;
        wr.serverUrl = "http://127.0.0.1:" + slow.getLocalPort();
        wr.headerImage = "logo.png";
        long t = System.currentTimeMillis();
        HeaderView header = start().findViewById(2131165305);
        // The server address is restored right after the screen is built, so only that screen's
        // header request goes to the silent socket.
        wr.serverUrl = url;
        wr.headerImage = "";
        // Building the screen has to return in under 2.5 seconds, well before the socket closes at
        // 4 seconds, so the image load is not blocking it.
        assertTrue(System.currentTimeMillis() - t < 2500);
        slow.close();
        // After the image request fails, the header falls back to showing the text title.
        assertTrue(TestSupport.idleUntil(() -> header.titleView.getVisibility() == View.VISIBLE));
        assertEquals("한빛대학교", header.titleView.getText().toString());
    }

    @Test
    public void doubleTapStartsOneAction() throws Exception {
        MainActivity a = start();
        ListView list = a.findViewById(2131165348);
        idleFor(2000);
        list.performItemClick(null, 1, 1);
        list.performItemClick(null, 1, 1);
        assertTrue(TestSupport.idleUntil(() -> shadowOf(a).peekNextStartedActivity() != null));
        assertEquals(CoreActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        // The two taps come back to back. Waiting half a second and running the looper again
        // proves that the second tap started nothing.
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(a).getNextStartedActivity());
    }

    @Test
    public void serverCheckOffersRetry() throws Exception {
        TestSupport.server.stop();
        start();
        // Pressing retry while the server is still stopped must produce a new dialog. After the
        // restart, the last press must produce none, which assertSame checks.
        AlertDialog d = retryDialog(null);
        d.getButton(AlertDialog.BUTTON_POSITIVE).performClick(); // 아직 꺼져 있으면 다시 묻는다
        d = retryDialog(d);
        TestSupport.startServer();
        d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Thread.sleep(1000);
        shadowOf(Looper.getMainLooper()).idle();
        assertSame(d, ShadowAlertDialog.getLatestAlertDialog());
    }

    static AlertDialog retryDialog(AlertDialog before) throws Exception {
        // The wait ends only on a dialog other than the one passed in; null is passed for the
        // first dialog.
        assertTrue(TestSupport.idleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != before));
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(AppConfig.texts.getText("alert_msg_07"), shadowOf(d).getMessage().toString());
        return d;
    }

    @Test
    public void clockShowsServerTimeAfterStaleAnswer() throws Exception {
        HashMap<String, MessageEntry> config = (HashMap<String, MessageEntry>) AppConfig.actions.target;
        // A negative limit makes every time reply count as late, so the screen keeps retrying.
        // Once at least two retries have happened, the limit becomes 1.0 and a reply is accepted.
        config.put("timeCheck_checkElpasedTime", new MessageEntry("-1", "-1")); // 모든 응답이 늦음
        MainActivity a = start();
        assertTrue(TestSupport.idleUntil(() -> {
            idleFor(100);
            return a.retryCount >= 2;
        }));
        config.put("timeCheck_checkElpasedTime", new MessageEntry("1.0", "1.0"));
        assertTrue(TestSupport.idleUntil(() -> {
            idleFor(200);
            return a.timeCheckView.getText().toString().startsWith("서버시간 ");
        }));
        // substring(5) drops the prefix "서버시간 " (four letters and a space). The shown time must
        // lie within 3 seconds of real time.
        long shown = a.dateFormat.parse(a.timeCheckView.getText().toString().substring(5)).getTime();
        assertTrue(Math.abs(System.currentTimeMillis() - shown) < 3000);
    }

    @Test
    public void clockRetriesAfterDelayWhileServerIsDown() throws Exception {
        TestSupport.server.stop();
        MainActivity a = start();
        SharedPreferences p = a.getSharedPreferences("SaveUserInfo", 0);
        // The timeRetry preference is set once the first time request ends without an answer.
        assertTrue(TestSupport.idleUntil(() -> p.getBoolean("timeRetry", false))); // 첫 요청이 답 없이 끝남
        idleFor(400); // timeCheck_delay 0.5초 전
        // Trace with timeCheck_delay at 0.5 s: 400 ms in, the count is still 1; after 100 ms more
        // it reaches 2.
        assertEquals(1, a.retryCount);
        idleFor(100);
        assertEquals(2, a.retryCount);
        TestSupport.startServer(); // 마지막(세 번째) 시도 전에 돌아온다
        assertTrue(TestSupport.idleUntil(() -> {
            idleFor(200);
            return a.timeCheckView.getText().toString().startsWith("서버시간 ");
        }));
    }

    @Test
    public void soundStartsAtSetTime() throws Exception {
        SimpleDateFormat f = new SimpleDateFormat("HH:mm:ss");
        f.setTimeZone(TimeZone.getTimeZone("Asia/Seoul"));
        // The target is two seconds ahead, rounded down to a whole second because the stored time
        // has second precision. For example, now at 10:00:00.700 gives 10:00:02.000, stored as
        // "10:00:02" in Seoul time.
        long at = (System.currentTimeMillis() + 2000) / 1000 * 1000;
        SharedPreferences p = RuntimeEnvironment.getApplication().getSharedPreferences("SaveUserInfo", 0);
        p.edit().putBoolean("soundName", true).putString("soundPlayTime", f.format(at)).commit();
        MainActivity a = start();
        assertTrue(TestSupport.idleUntil(() -> {
            idleFor(200);
            return a.soundPlayer != null && a.soundPlayer.isPlaying();
        }));
        // The sound must not start before the set time.
        assertTrue(System.currentTimeMillis() >= at);
    }

    @Test
    public void sessionTimeoutReturnsToLogin() throws Exception {
        MainActivity a = start();
        // The timeout is set to 0 after the screen has started. The screen must then finish, open
        // the login screen and mark the session logged out.
        AppConfig.timeout = 0; // 세션 스레드가 만료 방송을 보낸다
        assertTrue(TestSupport.idleUntil(a::isFinishing));
        assertEquals(LoginActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        assertFalse(AppInfo.getInstance().getConfigResponse().loggedIn);
    }

    @Test
    public void backThenConfirmFinishes() throws Exception {
        MainActivity a = start();
        // Back shows the alert_msg_15 question, and the screen finishes only after its positive
        // button is pressed.
        a.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(AppConfig.texts.getText("alert_msg_15"), shadowOf(d).getMessage().toString());
        d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(a.isFinishing());
    }
}
