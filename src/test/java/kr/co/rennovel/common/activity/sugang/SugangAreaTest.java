/*
 * Runs the course registration screens against the stub server: the list tabs, the category
 * drill-down, the web tabs, the setting action and the main menu entry. It checks the messages and
 * lists the user sees. Every test starts the server through bind, which waits while another test
 * still holds the port, and then logs in. Most tests follow one shape: open builds a screen and
 * row waits for its list to fill and finds a lecture. The click then raises a confirmation, and
 * dialog presses it and returns the result message. next follows an intent a screen started into a
 * new activity, and webAct fetches the web tabs' pages itself and calls their JavaScript bridge.
 */
package kr.co.rennovel.common.activity.sugang;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;


import java.net.BindException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.URL;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import app.common.AppConfig;
import app.common.AppInfo;
import app.ui.CourseListAdapter;
import kr.co.rennovel.common.R;
import kr.co.rennovel.common.activity.common.TimetableActivity;
import kr.co.rennovel.common.TestSupport;
import kr.co.rennovel.common.activity.main.LoginActivity;
import kr.co.rennovel.common.activity.main.MainActivity;

@RunWith(RobolectricTestRunner.class)
public class SugangAreaTest {
	@Before
	public void setUp() throws Exception {
		start();
		TestSupport.login("20250001", "pass1234");
	}

	static void start() throws Exception {
		// Goes through bind so that a port still held by another test's server is waited for
		// rather than failing this test.
		bind(TestSupport::startServer);
	}

	// 다른 시험이 포트를 쓰고 있으면 기다린다
	static <T> T bind(Callable<T> open) throws Exception {
		// Retries only on BindException, sleeping 500 ms between tries; the call made with i = 601
		// is the last, so the wait is bounded at about 601 × 0.5 s, roughly five minutes. Any
		// other exception leaves at once.
		for (int i = 0; ; i++) try {
			return open.call();
		} catch (BindException e) {
			if (i > 600) throw e;
			Thread.sleep(500);
		}
	}

	@After
	public void tearDown() throws Exception {
		TestSupport.settle();
		TestSupport.server.stop();
		TestSupport.server = null; // 다음 시험은 처음 자료로
	}

	static <T extends Activity> T open(Class<T> c) {
		// setup runs create, start, postCreate and resume and makes the window visible, so a
		// screen's loading has begun when this returns.
		return Robolectric.buildActivity(c).setup().get();
	}

	// 목록이 찰 때까지 기다려 text 가 든 줄의 위치
	static int row(CourseListAdapter a, String text) throws Exception {
		// Fails the test if the adapter stays empty; otherwise gives the first item whose text
		// contains text, or -1 when none does.
		assertTrue(TestSupport.idleUntil(() -> a.getCount() > 0));
		for (int i = 0; i < a.getCount(); i++) if (a.getItem(i).toString().contains(text)) return i;
		return -1;
	}

	// 떠 있는 알림창을 기다려 그 글을 돌려주고, button 을 누른다
	static String dialog(int button) throws Exception {
		// Waits for the newest alert to be showing. Pressing its button is expected to dismiss it,
		// so the next call waits for a new alert instead of reading this one again.
		assertTrue(TestSupport.idleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing()));
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		// Read before the click, which may close the dialog.
		String msg = shadowOf(d).getMessage().toString();
		d.getButton(button).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		return msg;
	}

	// from 이 연 화면(c)을 만든다
	static <T extends Activity> T next(Activity from, Class<T> c) throws Exception {
		// peek waits without consuming the intent; getNextStartedActivity then takes it, so a
		// later check sees only newer launches.
		assertTrue(TestSupport.idleUntil(() -> shadowOf(from).peekNextStartedActivity() != null));
		Intent it = shadowOf(from).getNextStartedActivity();
		assertEquals(c.getName(), it.getComponent().getClassName());
		// The new activity is built from the same intent, so any extras it carries reach its
		// onCreate.
		return Robolectric.buildActivity(c, it).setup().get();
	}

	static String apply(SugangListActivity t, String lecture) throws Exception {
		// Clicking the lecture's row raises a confirmation; the first dialog call accepts it and
		// the second returns the server's answer.
		t.listView.performItemClick(null, row(t.adapter, lecture), 0);
		dialog(AlertDialog.BUTTON_POSITIVE);
		return dialog(AlertDialog.BUTTON_POSITIVE);
	}

	@Test
	public void applyFromTab1ShowsInTab4() throws Exception {
		assertEquals("신청되었습니다.", apply(open(SugangActivityTab1.class), "MAT101-01"));
		// A fresh tab 4 reads its list again, so the lecture shows only if the apply reached the
		// server.
		assertTrue(row(open(SugangActivityTab4.class).adapter, "MAT101-01") >= 0);
	}

	@Test
	public void fullLectureRefused() throws Exception {
		assertEquals("정원이 찼습니다.", apply(open(SugangActivityTab1.class), "CSE101-02"));
	}

	@Test
	public void noAnswerOffersReconnect() throws Exception {
		TestSupport.server.stop();
		// 멈춘 서버 자리: 포트는 잡아 두고(다른 시험이 못 쓰게) 연결은 바로 끊는다
		ServerSocket dead = bind(() -> new ServerSocket(18480, 50, InetAddress.getLoopbackAddress()));
		// Accepting and closing at once makes each request fail quickly; the loop ends when
		// closing dead makes accept throw.
		new Thread(() -> {
			try {
				while (true) dead.accept().close();
			} catch (Exception e) {
			}
		}).start();
		SugangActivityTab1 t = open(SugangActivityTab1.class);
		// Waits until the screen's status view reaches state 3 before the server comes back.
		assertTrue(TestSupport.idleUntil(() -> t.statusView.state == 3));
		// The port is freed first so that start can bind again; bind covers the moment before it
		// is released.
		dead.close();
		start();
		// The alert offers a reconnect; pressing OK retries against the restarted server, and the
		// list then fills.
		assertEquals(AppConfig.texts.getText("alert_msg_07"), dialog(AlertDialog.BUTTON_POSITIVE));
		assertTrue(row(t.adapter, "CSE101-02") >= 0);
	}

	@Test
	public void sessionLostLeadsToLogin() throws Exception {
		// A key the server never issued, so its session lookup fails and it answers with the
		// session error, whose OK leads to the login screen.
		AppInfo.getInstance().getConfigResponse().key = "expired";
		SugangActivityTab1 t = open(SugangActivityTab1.class);
		dialog(AlertDialog.BUTTON_POSITIVE);
		assertEquals(LoginActivity.class.getName(), shadowOf(t).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void menuOpensSugang() throws Exception {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).get(); // 메뉴 동작만 (onCreate 없이)
		// Index 4 is expected to open SugangActivity; next checks the class and builds the
		// activity from the intent.
		MainActivity.startMenuAction(main, 4);
		SugangActivity s = next(main, SugangActivity.class);
		((ViewGroup) s.findViewById(R.id.menu)).getChildAt(0).performClick();
		// Each launch is consumed by getNextStartedActivity, so the second check sees only the
		// intent started by child 5.
		assertEquals(SugangActivityTab1.class.getName(), shadowOf(s).getNextStartedActivity().getComponent().getClassName());
		((ViewGroup) s.findViewById(R.id.menu)).getChildAt(5).performClick();
		assertEquals(TimetableActivity.class.getName(), shadowOf(s).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void applyByCodeInTab2() throws Exception {
		SugangActivityTab2 t = open(SugangActivityTab2.class);
		((EditText) t.findViewById(R.id.code)).setText("EEE101");
		((EditText) t.findViewById(R.id.ban)).setText("01");
		((CheckBox) t.findViewById(R.id.pass)).setChecked(true);
		// The apply uses the typed code and section; with the pass box checked, tab 4 is expected
		// to show 평가 P for that lecture.
		t.findViewById(R.id.apply).performClick();
		dialog(AlertDialog.BUTTON_POSITIVE);
		assertEquals("신청되었습니다.", dialog(AlertDialog.BUTTON_POSITIVE));
		SugangActivityTab4 t4 = open(SugangActivityTab4.class);
		assertTrue(t4.adapter.getItem(row(t4.adapter, "EEE101-01")).toString().contains("평가 P"));
	}

	// 웹 탭 화면에서 lecture 줄의 label 링크를 따라가 답 페이지의 onload 호출을 탭의 브리지로 넘기고, 뜬 글을 돌려준다
	static String webAct(Activity a, String lecture, String label) throws Exception {
		WebView w = a.findViewById(R.id.webview);
		// Robolectric's WebView loads nothing, so the page is fetched directly from the URL the
		// tab last asked for.
		URL page = new URL(shadowOf(w).getLastLoadedUrl());
		// Finds the link labelled label that follows the lecture code; the lazy match keeps it to
		// the nearest such link on the same line.
		Matcher m = Pattern.compile(lecture + "<.*?href=\"([^\"]*)\">" + label + "<").matcher(TestSupport.fetch(page.toString()));
		assertTrue(m.find());
		// The link is resolved against the page URL, and the action page's onload gives the two
		// onSwitCall arguments: for onSwitCall('200','msg') the groups are 200 and msg.
		Matcher r = Pattern.compile("onSwitCall\\('(\\d+)','([^']*)'").matcher(TestSupport.fetch(new URL(page, m.group(1)).toString()));
		assertTrue(r.find());
		Object bridge = shadowOf(w).getJavascriptInterface("swit");
		// The object registered as swit is called by reflection with those arguments, as the
		// page's script would call it, and the alert it raises is returned.
		bridge.getClass().getMethod("onSwitCall", String.class, String.class).invoke(bridge, r.group(1), r.group(2));
		return dialog(AlertDialog.BUTTON_POSITIVE);
	}

	@Test
	public void webTabsApplyChangeAndCancel() throws Exception {
		// Set before the tabs are opened so that they use web pages; AppConfig is static, so the
		// value is put back at the end for later tests.
		AppConfig.pageConfig.put("sugangJSP", "NYNY");
		assertEquals("신청되었습니다.", webAct(open(SugangActivityTab2.class), "MAT101-01", "신청"));
		SugangActivityTab4 t4 = open(SugangActivityTab4.class);
		// The same tab 4 activity is reused, and webAct reads its last loaded URL each time.
		assertEquals("변경되었습니다.", webAct(t4, "MAT101-01", "평가 G"));
		assertEquals("취소되었습니다.", webAct(t4, "MAT101-01", "취소"));
		AppConfig.pageConfig.put("sugangJSP", "NNN");
	}

	@Test
	public void drillDownInTab3AndApply() throws Exception {
		SugangActivityTab3 t = open(SugangActivityTab3.class);
		assertTrue(TestSupport.idleUntil(() -> t.listAdapter.getCount() == 4)); // 교과목 C1~C4
		// load(1) switches the list to the next level, replacing the four entries.
		t.load(1);
		assertTrue(TestSupport.idleUntil(() -> t.listAdapter.getCount() == 3)); // 대학 E, N, H
		int n = 0;
		while (!"N".equals(((Map) t.listAdapter.getItem(n)).get("code"))) n++;
		// Clicks the row whose code is N, wherever the server placed it in the list.
		t.listView.performItemClick(null, n, 0);
		// 자연과학대학 아래는 수학과 하나: 바로 상세로
		SugangActivityTab3Detail d = next(next(t, SugangActivityTab3Sub.class), SugangActivityTab3Detail.class);
		// The detail screen is a SugangListActivity, so the common apply flow works on it.
		assertEquals("신청되었습니다.", apply(d, "MAT101-01"));
	}

	@Test
	public void settingInTab4() throws Exception {
		SugangActivityTab4 t = open(SugangActivityTab4.class);
		// Calls the long-click listener directly on the KOR101-01 글쓰기 row, which starts the
		// setting change.
		t.listView.getOnItemLongClickListener().onItemLongClick(t.listView, null, row(t.adapter, "KOR101-01 글쓰기"), 0);
		dialog(AlertDialog.BUTTON_POSITIVE);
		assertEquals("변경되었습니다.", dialog(AlertDialog.BUTTON_POSITIVE));
		// The list reloads after the change; the count check skips the moment it is empty, and the
		// first item must then show 평가 P.
		assertTrue(TestSupport.idleUntil(() -> t.adapter.getCount() > 0 && t.adapter.getItem(0).toString().contains("평가 P")));
	}
}
