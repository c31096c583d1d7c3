/*
 * Drives the app from its launcher entry to the main screen against the stub server, then saves a
 * picture of that screen. It starts the shared stub server and checks that the launcher intent
 * targets the login screen. It fills in an account, presses login, and pumps the main looper until
 * the login screen has asked to start the next screen. The main screen is built from that same
 * intent, drawn into a bitmap once its window has a width, and written as a PNG. The finally block
 * always waits for app threads to drain before stopping the server, so late replies cannot land in
 * another test.
 */
package kr.co.rennovel.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaPlayer;

import kr.co.rennovel.common.activity.main.LoginActivity;
import kr.co.rennovel.common.activity.main.MainActivity;

// 앱 시작: 스텁 서버, 로그인 화면(런처)에서 20250001 로 로그인, 도착한 메인 화면을 build.dir/StartApp.png 로
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {
    @Test
    public void start() throws Exception {
        TestSupport.startServer();
        // Every media source reports a 60000 ms duration, so the main screen's time-alert sound
        // can be opened under Robolectric instead of failing to load.
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(60000, 0)); // 시각 알림음
        try {
            Context app = RuntimeEnvironment.getApplication();
            Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
            assertEquals(LoginActivity.class.getName(), launch.getComponent().getClassName());
            LoginActivity login = Robolectric.buildActivity(LoginActivity.class, launch).setup().get();
            login.idText.setText("20250001");
            login.pwdText.setText("pass1234");
            login.loginButton.performClick();
            // idleUntil gives up after about 10 seconds and returns false, so a login that never
            // leaves the screen fails here. The peek leaves the intent queued for the
            // getNextStartedActivity call below.
            assertTrue(TestSupport.idleUntil(() -> shadowOf(login).peekNextStartedActivity() != null));
            Intent next = shadowOf(login).getNextStartedActivity();
            assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
            MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
            // The decor view has zero width until layout has run, and createBitmap would throw on
            // a zero size, so the looper is pumped until a width exists.
            TestSupport.idleUntil(() -> main.getWindow().getDecorView().getWidth() > 0);
            View screen = main.getWindow().getDecorView();
            Bitmap shot = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
            screen.draw(new Canvas(shot));
            // Without a build.dir system property, the file goes to "target" relative to the
            // working directory.
            File png = new File(System.getProperty("build.dir", "target"), "StartApp.png");
            try (OutputStream out = new FileOutputStream(png)) {
                shot.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("StartApp: " + png.getAbsolutePath());
        } finally {
            TestSupport.settle();
            TestSupport.server.stop();
        }
    }
}
