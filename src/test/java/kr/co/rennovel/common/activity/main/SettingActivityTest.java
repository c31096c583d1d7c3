/*
 * Drives SettingActivity under Robolectric against the local stub server and checks what each
 * setting leaves in the SaveUserInfo preferences, AppConfig and AppInfo. Every test starts the
 * server, logs in and only then builds the activity. tearDown settles pending work before it stops
 * the server. Row tests go through tap, which clicks a menu row and waits for the alert it raises,
 * and ok, which presses the positive button and runs the main looper so the click's effects land
 * before the next step. Chaining next(ok(d)) waits for a dialog other than d, which is how
 * confirmation, result and retry alerts are followed in order.
 */
package kr.co.rennovel.common.activity.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.widget.NumberPicker;

import java.io.File;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import app.common.AppConfig;
import app.common.AppInfo;
import app.common.NetworkUtil;
import kr.co.rennovel.common.TestSupport;

// 설정 화면: 네 행의 알림과 확인, 서버 로그아웃, 세션 시간, 테마, 알림 시각
@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {
    /**
     * Built fresh in setUp for each test; tests that need state read at creation build another
     * activity with setupActivity.
     */
    SettingActivity act;
    /**
     * The same preference store the activity writes, opened by its name so tests can seed values
     * before a tap and read the results after it.
     */
    SharedPreferences pref;

    @Before
    public void setUp() throws Exception {
        TestSupport.startServer();
        TestSupport.login("20250001", "pass1234");
        pref = RuntimeEnvironment.getApplication().getSharedPreferences("SaveUserInfo", 0);
        // Created last so that its onCreate sees the finished login; row visibility, for one, is
        // fixed at creation from AppInfo's config response.
        act = Robolectric.setupActivity(SettingActivity.class);
    }

    @After
    public void tearDown() throws Exception {
        TestSupport.settle();
        TestSupport.server.stop();
    }

    // prev 다음에 뜬 알림 (로딩 표시는 건너뛴다)
    static AlertDialog next(Dialog prev) throws InterruptedException {
        // Polls until the newest alert is showing, is not the loading ProgressDialog and is not
        // prev; with prev null, any showing alert will do. The newest alert is then fetched again
        // and returned.
        TestSupport.idleUntil(() -> {
            Dialog d = ShadowAlertDialog.getLatestAlertDialog();
            return d != null && d != prev && !(d instanceof ProgressDialog) && d.isShowing();
        });
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    AlertDialog tap(int row) throws InterruptedException {
        // next(null) accepts any showing alert, so the alert from an earlier step must already be
        // dismissed before a row is tapped.
        act.menuRows[row].performClick();
        return next(null);
    }

    static AlertDialog ok(AlertDialog d) throws InterruptedException {
        d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Running the main looper lets the click's posted work, such as dismissing the dialog and
        // starting the request, happen before the caller looks for the next dialog; d is returned
        // so that next(ok(d)) can skip it.
        shadowOf(Looper.getMainLooper()).idle();
        return d;
    }

    static String text(AlertDialog d) {
        return shadowOf(d).getMessage().toString();
    }

    void assertLogin() {
        // getNextStartedActivity removes the intent it returns, so this can be checked only once
        // per launch; loggedIn must also have been cleared.
        assertEquals(LoginActivity.class.getName(), shadowOf(act).getNextStartedActivity().getComponent().getClassName());
        assertFalse(AppInfo.getInstance().getConfigResponse().loggedIn);
    }

    @Test
    public void versionRowShowsVersionName() throws Exception {
        assertEquals("버전 1.0", text(tap(0)));
    }

    @Test
    public void logoutThroughStub() throws Exception {
        AlertDialog ask = tap(1);
        assertEquals("로그아웃 하시겠습니까?", text(ask));
        // OK on the question sends the logout; next waits past the question and any loading dialog
        // for the answer.
        AlertDialog answer = next(ok(ask));
        assertEquals("로그아웃 되었습니다.", text(answer));
        ok(answer);
        assertLogin();
    }

    @Test
    public void logoutWithServerStoppedOffersReconnect() throws Exception {
        // Stopped before the tap, so the logout sent after OK cannot connect and the reconnect
        // alert appears instead of an answer.
        TestSupport.server.stop();
        AlertDialog retry = next(ok(tap(1)));
        assertEquals(AppConfig.texts.getText("alert_msg_07"), text(retry));
        // Restarted before OK on the retry alert, so the repeated request reaches the server; its
        // answer is then dismissed in turn before the login check.
        TestSupport.server.start();
        ok(next(ok(retry)));
        assertLogin();
    }

    @Test
    public void resetClearsEverythingAndGoesToLogin() throws Exception {
        // Seeds an id, the dark theme and an alarm time so that each can be seen cleared after the
        // reset.
        pref.edit().putString("id", "20250001").putBoolean("theme", true).putString("soundPlayTime", "07:05:00").commit();
        File files = RuntimeEnvironment.getApplication().getFilesDir();
        ok(tap(2));
        // The id is kept as an empty string rather than removed, since a missing key would return
        // the default null here.
        assertEquals("", pref.getString("id", null));
        assertFalse(pref.getBoolean("theme", true));
        assertFalse(pref.contains("soundPlayTime"));
        // Both the local database file and the resource folder under the app's files directory
        // must be gone.
        assertFalse(new File(files, "sqlite.db").exists());
        assertFalse(new File(files, "resource").exists());
        assertLogin();
    }

    @Test
    public void languageClearsChoiceAndLastRowFlagHidesIt() throws Exception {
        pref.edit().putString("choiceLanguage", "en").commit();
        // With the server key left by the login, row 3 is shown.
        assertEquals(View.VISIBLE, act.menuRows[3].getVisibility());
        ok(tap(3));
        assertFalse(pref.contains("choiceLanguage"));
        assertLogin();
        // Only a newly created activity picks up the changed server key; act itself is not
        // rebuilt.
        AppInfo.getInstance().getConfigResponse().serverKey = "univ02";
        assertEquals(View.GONE, Robolectric.setupActivity(SettingActivity.class).menuRows[3].getVisibility());
    }

    @Test
    public void sliderSavesMinutesAsSeconds() {
        // Progress is in minutes: 20 becomes 20 × 60 = 1200 seconds, both in the timeOut
        // preference and in AppConfig.timeout, while the label shows the minutes.
        act.timeoutBar.setProgress(20);
        assertEquals(1200L, pref.getLong("timeOut", 0));
        assertEquals(1200L, AppConfig.timeout);
        assertEquals("20분", ((android.widget.TextView) act.findViewById(2131165479)).getText().toString());
    }

    @Test
    public void darkThemeSavedAndMainRelaunches() {
        // MainActivity is taken to the stopped state first, so its restart after the theme change
        // runs the path that finishes it and starts a new MainActivity.
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup().pause().stop();
        act.darkModeButton.performClick();
        assertTrue(pref.getBoolean("theme", false));
        assertTrue(NetworkUtil.isDarkTheme);
        main.restart();
        assertTrue(main.get().isFinishing());
        assertEquals(MainActivity.class.getName(), shadowOf(main.get()).getNextStartedActivity().getComponent().getClassName());
        main.destroy();
    }

    @Test
    public void pickersSaveTimeAndShowItAgain() {
        NumberPicker[] pickers = { act.hourPicker, act.minutePicker, act.secondPicker };
        int[] values = { 7, 5, 0 };
        for (int i = 0; i < 3; i++) {
            // setValueInternal with true fires the value-change listener as a user scroll would;
            // NumberPicker.setValue passes false and would not save anything.
            ReflectionHelpers.callInstanceMethod(pickers[i], "setValueInternal",
                    ClassParameter.from(int.class, values[i]), ClassParameter.from(boolean.class, true));
        }
        // Each field is zero-padded to two digits: 7, 5 and 0 give 07:05:00.
        assertEquals("07:05:00", pref.getString("soundPlayTime", null));
        act.findViewById(2131165417).performClick();
        assertTrue(pref.getBoolean("soundName", false));
        // A second activity reads the saved time back into the label, the pickers and their
        // enabled state, so the values must survive a new screen.
        SettingActivity again = Robolectric.setupActivity(SettingActivity.class);
        assertEquals("07 : 05 : 00", again.timeText.getText().toString());
        assertEquals(5, again.minutePicker.getValue());
        assertTrue(again.hourPicker.isEnabled());
    }
}
