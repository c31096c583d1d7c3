/*
 * Shared helpers for the Robolectric tests. Every test reuses one static stub server on port
 * 18480. startServer builds it once and restarts it on each call, and the tests stop it in their
 * teardown. login drives the real login screen and clears the dialogs, toasts and start intent it
 * leaves behind. idleUntil is the polling loop the other helpers and tests use to wait for
 * background replies. settle waits for app threads to finish before a test ends.
 */
package kr.co.rennovel.common;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import app.common.AppInfo;
import app.model.ConfigResponse;
import kr.co.rennovel.common.activity.main.LoginActivity;
import server.StubServer;

// 시험 공용: 스텁 서버, 로그인한 세션, 메인 루퍼 기다리기
public final class TestSupport {
	public static StubServer server;

	public static StubServer startServer() throws Exception {
		// The server object is created only on the first call; later calls start the same instance
		// again after a test has stopped it.
		if (server == null) server = new StubServer(18480);
		return server.start();
	}

	// 로그인 화면을 그대로 거친다: 세션, 리소스 묶음 넷, files/sqlite.db, 저장 정보(SaveUserInfo/ResourceInfo/SqliteInfo)
	public static ConfigResponse login(String id, String pwd) throws Exception {
		LoginActivity act = Robolectric.buildActivity(LoginActivity.class).setup().get();
		act.idText.setText(id);
		act.pwdText.setText(pwd);
		act.loginButton.performClick();
		// The login screen finishing is the only sign of success used here; anything else within
		// the idleUntil limit is reported as a failed login for that id.
		if (!idleUntil(act::isFinishing)) throw new IllegalStateException("login failed: " + id);
		// MainActivity 로 가는 intent, 로그인 화면의 로딩 창과 토스트는 부른 시험의 것이 아니다
		shadowOf(act).getNextStartedActivity();
		ShadowDialog.reset();
		ShadowAlertDialog.reset();
		ShadowToast.reset();
		// 메인 화면의 시각 알림음(raw)을 Robolectric 이 열 수 있게 (60초)
		ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(60000, 0));
		return AppInfo.getInstance().getConfigResponse();
	}

	// 백그라운드 요청이 메인 루퍼에 답을 올릴 때까지 (최대 10초)
	public static boolean idleUntil(BooleanSupplier done) throws InterruptedException {
		// 200 rounds with a 50 ms sleep each give roughly 10 seconds. Each round runs the main
		// looper's pending work before checking the condition, so a reply posted by a background
		// thread is handled before the check. The method returns true on the first round where the
		// condition holds.
		for (int i = 0; i < 200; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			if (done.getAsBoolean()) return true;
			Thread.sleep(50);
		}
		return false;
	}

	// 시험이 끝나기 전에: 앱이 띄운 요청/내려받기 스레드(CallCodeParser.send, AsyncTask, NetFunnel, 로그인·메인 화면의 스레드)가
	// 끝나고 그 답이 이 시험의 메인 루퍼에서 처리될 때까지 기다린다. 남은 답은 다음 시험에 올라가 그 시험을 깬다
	public static void settle() throws InterruptedException {
		// The condition is met when the main looper is idle and no other thread has a stack frame
		// from the listed app packages or AsyncTask. Class names containing "Test" are excluded so
		// that test classes in the activity package do not count. The result of idleUntil is
		// ignored, so after about 10 seconds the method returns without an error.
		idleUntil(() -> shadowOf(Looper.getMainLooper()).isIdle() && Thread.getAllStackTraces().entrySet().stream()
				.noneMatch(t -> t.getKey() != Thread.currentThread() && Arrays.stream(t.getValue()).map(StackTraceElement::getClassName)
						.anyMatch(c -> c.matches("(app\\.|netfunnel\\.|android\\.os\\.AsyncTask|kr\\.co\\.rennovel\\.common\\.activity\\.).*") && !c.contains("Test"))));
	}

	// 스텁 서버의 페이지(HTML) 글
	public static String fetch(String url) throws Exception {
		// The whole response body is read and decoded as UTF-8; connection or read errors
		// propagate to the calling test.
		try (InputStream in = new URL(url).openStream()) {
			return new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
	}
}
