/*
 * Tests for the login screen against the stub server. Each test builds a fresh login screen and
 * drives it through its text fields and buttons. The cases cover success, empty fields, a wrong
 * password, a stopped server with retry, no network, a saved id, a broken resource package, and
 * the access gate. dialog waits past the loading window to the first real alert, and reachedMain
 * waits for the main screen's start intent without consuming it. tearDown waits for the screen's
 * threads before stopping the server.
 */
package kr.co.rennovel.common.activity.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import app.common.AppConfig;
import app.common.AppInfo;
import app.ui.BackgroundTask;
import kr.co.rennovel.common.TestSupport;
import server.StubServer;

// 로그인: 통과, 빈 칸, 틀린 비밀번호, 서버 없음(재접속), 아이디 저장, 바뀐 리소스, 접속 관문
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {
    /**
     * A new instance is built for each test in setUp.
     */
    LoginActivity act;

    @Before
    public void setUp() throws Exception {
        TestSupport.startServer();
        act = Robolectric.buildActivity(LoginActivity.class).setup().get();
    }

    @After
    public void tearDown() throws Exception {
        TestSupport.settle();
        TestSupport.server.stop();
    }

    /**
     * The helper only sets the fields and clicks; callers wait for the outcome through dialog or
     * reachedMain.
     */
    void login(String id, String pwd) {
        act.idText.setText(id);
        act.pwdText.setText(pwd);
        act.loginButton.performClick();
    }

    /**
     * The loading window is also an alert dialog, so it is skipped. After the wait, whatever
     * dialog is latest is returned.
     */
    static AlertDialog dialog() throws InterruptedException {
        TestSupport.idleUntil(() -> {
            Dialog d = ShadowAlertDialog.getLatestAlertDialog();
            return d != null && !(d instanceof ProgressDialog) && d.isShowing();
        });
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    static String message(AlertDialog d) {
        return shadowOf(d).getMessage().toString();
    }

    /**
     * peek leaves the intent in place, so a test can still consume it afterwards.
     */
    boolean reachedMain() throws InterruptedException {
        return TestSupport.idleUntil(() -> {
            Intent i = shadowOf(act).peekNextStartedActivity();
            return i != null && MainActivity.class.getName().equals(i.getComponent().getClassName());
        });
    }

    @Test
    public void goodAccountReachesMainWithConfig() throws Exception {
        login("20250001", "pass1234");
        assertTrue(reachedMain());
        assertTrue(act.isFinishing());
        assertTrue(AppInfo.getInstance().getConfigResponse().loggedIn);
        assertEquals("univ01", AppInfo.getInstance().getConfigResponse().serverKey);
        // A non-empty bgcolor_main shows that the downloaded settings were loaded into AppConfig.
        assertFalse("".equals(AppConfig.actions.getMessage("bgcolor_main")));
        assertTrue(new File(act.getFilesDir(), "sqlite.db").length() > 0);
    }

    @Test
    public void emptyFieldsRefusedBeforeRequest() throws Exception {
        login("", "pass1234");
        // Each empty field has its own message, and loginInfo staying null shows that no request
        // was sent.
        assertEquals(LoginActivity.text("alert_msg_01"), message(dialog()));
        login("20250001", "");
        assertEquals(LoginActivity.text("alert_msg_02"), message(dialog()));
        assertNull(act.loginInfo);
    }

    @Test
    public void wrongPasswordShowsServerMessage() throws Exception {
        login("20250001", "wrong");
        AlertDialog d = dialog();
        assertEquals("아이디 또는 비밀번호가 올바르지 않습니다.", message(d)); // 서버(state.txt msg login)의 글
        // Confirming the server's message clears the password field and keeps the login screen
        // open, still logged out.
        d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("", act.pwdText.getText().toString());
        assertFalse(act.isFinishing());
        assertFalse(AppInfo.getInstance().getConfigResponse().loggedIn);
    }

    @Test
    public void serverDownOffersReconnect() throws Exception {
        TestSupport.server.stop();
        login("20250001", "pass1234");
        AlertDialog d = dialog();
        // A stopped server gives alert_msg_07. The server is restarted before the positive button
        // is pressed, so the retry reaches the main screen.
        assertEquals(LoginActivity.text("alert_msg_07"), message(d));
        TestSupport.startServer();
        d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertTrue(reachedMain());
    }

    @Test
    public void noNetworkClosesLoginOnConfirm() throws Exception {
        ConnectivityManager cm = (ConnectivityManager) act.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, the check fails before any request is sent, so loginInfo stays
        // null, and confirming closes the login screen.
        shadowOf(cm).setActiveNetworkInfo(null);
        login("20250001", "pass1234");
        AlertDialog d = dialog();
        assertEquals(LoginActivity.text("alert_msg_08"), message(d));
        assertNull(act.loginInfo);
        d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(act.isFinishing());
    }

    @Test
    public void savedIdFilledOnNextStart() throws Exception {
        // With save-id checked, the next login screen opens with the id filled in and the password
        // empty.
        act.saveIdBox.setChecked(true);
        login("20250002", "pass5678");
        assertTrue(reachedMain()); // 로그인이 시작한 내려받기까지 끝난 뒤
        // The main-screen intent from the first screen is consumed so it does not mix with the
        // second screen's intents.
        shadowOf(act).getNextStartedActivity();
        LoginActivity next = Robolectric.buildActivity(LoginActivity.class).setup().get();
        assertEquals("20250002", next.idText.getText().toString());
        assertEquals("", next.pwdText.getText().toString());
        // The find button opens SugangFindWeb with the university key and the saved id as extras.
        next.findButton.performClick();
        Intent find = shadowOf(next).getNextStartedActivity();
        assertEquals(SugangFindWeb.class.getName(), find.getComponent().getClassName());
        assertEquals("univ01", find.getStringExtra("univ"));
        assertEquals("20250002", find.getStringExtra("filler"));
    }

    // 받은 리소스 묶음에 파일이 빠져 읽지 못하면 내려받기 실패와 같다: 받은 날짜와 파일을 남기지 않는다
    @Test
    public void unreadableResourcePackageIsAFailedDownload() throws Exception {
        // Only config.xml is written into the resource folder, so the package is incomplete. The
        // download task's pre and post steps are run directly with a true result to simulate a
        // finished download.
        File res = new File(act.getFilesDir(), "resource");
        res.mkdirs();
        Files.writeString(res.toPath().resolve("config.xml"), "<items/>");
        BackgroundTask task = new BackgroundTask(act, AppInfo.getInstance().getConfig().getWebRequest("univ01"));
        task.onPreExecute();
        task.onPostExecute(true);
        assertEquals("대학 정보 다운에 실패하였습니다.", ShadowToast.getTextOfLatestToast());
        assertNull(act.getSharedPreferences("SaveResourceInfo", 0).getString("resdate", null));
        assertFalse(res.exists());
    }

    @Test
    public void changedResourceFetchedAgainAndGateBlocksPastCapacity() throws Exception {
        // 서버 데이터의 사본: 관문 용량 1
        TestSupport.server.stop();
        // The shared server is stopped to free port 18480. A copy of stubs/server is then served
        // from a temp folder with the gate capacity lowered from 10000 to 1.
        Path dir = Files.createTempDirectory("stub");
        for (File f : new File("stubs/server").listFiles()) Files.copy(f.toPath(), dir.resolve(f.getName()));
        Files.writeString(dir.resolve("state.txt"), Files.readString(dir.resolve("state.txt")).replace("gate\t10000", "gate\t1"));
        StubServer stub = new StubServer(18480, dir.toFile()).start();
        try {
            // This first login takes the gate's single slot.
            TestSupport.login("20250001", "pass1234");
            // The message file is changed more than a second after the resource was downloaded, so
            // its modification time falls in a later second than the saved download time and the
            // file counts as changed.
            Thread.sleep(1100); // 리소스를 받은 시각(초)보다 뒤에 바꾼다
            Path messages = dir.resolve("messages.txt");
            Files.writeString(messages, Files.readString(messages).replace("접속자가 많아", "사용자가 많아"));
            login("20250002", "pass5678");
            // The new wording in the message shows that the changed resources were downloaded
            // again. The message itself shows that the second login was stopped at the gate and
            // never reached the main screen.
            assertEquals("사용자가 많아 잠시 후 다시 시도해 주세요.", message(dialog()));
            assertFalse(act.isFinishing());
            assertNull(shadowOf(act).peekNextStartedActivity());
        } finally {
            stub.stop();
        }
    }
}
