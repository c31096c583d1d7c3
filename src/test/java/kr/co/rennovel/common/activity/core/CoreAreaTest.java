/*
 * Tests for the course search area against the stub server: the category tabs, drill-down lists,
 * lecture detail, the wish-list, registered and vacancy tabs, and the error paths back to login.
 * Every test starts the shared server with a busy-port retry and logs in. Screens are built one by
 * one from the intents their predecessors started. config writes table settings into AppConfig for
 * a test, and several tests set them back at the end. tearDown waits for app threads before
 * stopping the server.
 */
package kr.co.rennovel.common.activity.core;

import static kr.co.rennovel.common.TestSupport.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.HashMap;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import app.action.LabelEntry;
import app.action.MessageEntry;
import app.common.AppConfig;
import app.common.AppInfo;
import app.ui.WebBridge;
import app.ui.adapter.LectureListAdapter;
import kr.co.rennovel.common.R;
import kr.co.rennovel.common.TestSupport;
import kr.co.rennovel.common.activity.main.LoginActivity;
import kr.co.rennovel.common.activity.main.MainActivity;

// 과목조회 영역: 탭1 목록, 하위 목록, 상세, 탭2~4 (스텁 서버)
@RunWith(RobolectricTestRunner.class)
public class CoreAreaTest {
	// 다른 시험이 18480 을 쓰는 동안은 기다린다
	static void start() throws Exception {
		// A BindException means another test still holds port 18480. The call retries every 100 ms
		// for about two minutes before rethrowing. It is also used mid-test to bring a stopped
		// server back.
		for (int i = 0;; i++) try {
			TestSupport.startServer();
			return;
		} catch (java.net.BindException e) {
			if (i > 1200) throw e;
			Thread.sleep(100);
		}
	}

	@Before
	public void setUp() throws Exception {
		start();
		TestSupport.login("20250001", "pass1234");
	}

	@After
	public void tearDown() throws Exception {
		TestSupport.settle();
		TestSupport.server.stop();
	}

	/**
	 * The stored key gets a "0" suffix. For example, config("index_bar0_yn", "Y") writes the entry
	 * "index_bar0_yn0", with the same value in both fields of the LabelEntry.
	 */
	static void config(String key, String value) {
		((Map) AppConfig.tableConfig.target).put(key + "0", new LabelEntry(value, value));
	}

	static <T extends Activity> T open(Class<T> c, Intent it) {
		return Robolectric.buildActivity(c, it).setup().get();
	}

	/**
	 * The method waits until a dialog is actually showing, presses its positive button, then runs
	 * the looper so the work posted by the button's handler runs before the caller checks the
	 * result.
	 */
	static void confirm() throws Exception {
		idleUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * The intent is consumed. The result is null when nothing has been started, which
	 * xRowDoesNothing relies on.
	 */
	static Intent next(Activity a) {
		return shadowOf(a).getNextStartedActivity();
	}

	@Test
	public void searchMenuOpensCourseList() throws Exception {
		((Map) AppConfig.actions.target).put("timeCheck_useYN", new MessageEntry("N", "N"));
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		MainActivity.startMenuAction(main, 2);
		Intent[] it = new Intent[1];
		// Each round consumes whatever intent is queued. Intents for other screens are dropped
		// until one for CoreActivity appears.
		idleUntil(() -> (it[0] = next(main)) != null && it[0].getComponent().getClassName().endsWith("CoreActivity"));
		CoreActivity core = open(CoreActivity.class, it[0]);
		// Robolectric 의 TabHost 는 탭 화면을 띄우지 않는다: 첫 탭의 Intent 로 띄운다
		Intent tab = shadowOf(shadowOf(core.tabHost).getSpecByTag("tab0")).getContentAsIntent();
		CoreActivityTab1 tab1 = open(CoreActivityTab1.class, tab);
		idleUntil(() -> tab1.listAdapter.getCount() == 4);
		assertEquals("교양필수", ((Map) tab1.listAdapter.getItem(0)).get("name"));
		assertEquals(0, tab1.statusView.state);
	}

	@Test
	public void majorButtonFromServerOrWeb() throws Exception {
		CoreActivityTab1 tab1 = open(CoreActivityTab1.class, null);
		idleUntil(() -> tab1.listAdapter.getCount() == 4);
		// With the local sqlite.db deleted and outer_dbms1_yn on, tab 1 is still expected to fill
		// its three rows.
		tab1.getFilesDir().toPath().resolve("sqlite.db").toFile().delete();
		config("outer_dbms1_yn", "Y");
		tab1.load(1);
		assertTrue(idleUntil(() -> tab1.listAdapter.getCount() == 3 && tab1.selectedTab == 1));
		// The second character of buttonHybridYN is "Y", so loading tab index 1 swaps the list for
		// a web view. The URL then carries page=0 and search_idx=2.
		config("buttonHybridYN", "NYNN");
		tab1.load(1);
		assertEquals(View.VISIBLE, tab1.webView.getVisibility());
		assertEquals(View.GONE, tab1.listView.getVisibility());
		assertTrue(shadowOf(tab1.webView).getLastLoadedUrl().matches(".*jsp_topButtonList.*&page=0&search_idx=2"));
		config("outer_dbms1_yn", "N");
		config("buttonHybridYN", "NNNN");
	}

	@Test
	public void drillDownEndsInLectures() throws Exception {
		CoreActivityTab1 tab1 = open(CoreActivityTab1.class, null);
		tab1.load(1);
		idleUntil(() -> tab1.selectedTab == 1 && tab1.listAdapter.getCount() == 3);
		tab1.listView.performItemClick(null, 0, 0);
		Intent it = next(tab1);
		// The first drill-down step passes table code 10. The sub list then passes table code 11
		// with the chosen row's select parameter "E@E1", which leads to a detail list of four
		// lectures.
		assertEquals("10", it.getStringExtra("tableCode"));
		CoreActivityTab1Sub sub = open(CoreActivityTab1Sub.class, it);
		idleUntil(() -> sub.listAdapter.getCount() == 2);
		sub.listView.performItemClick(null, 0, 0);
		it = next(sub);
		assertEquals("11", it.getStringExtra("tableCode"));
		assertEquals("E@E1", it.getStringExtra("selectParam"));
		CoreActivityTab1Detail detail = open(CoreActivityTab1Detail.class, it);
		assertTrue(idleUntil(() -> detail.listAdapter.getCount() == 4));
	}

	@Test
	public void xRowDoesNothing() throws Exception {
		// The sub list is opened directly with select parameter H. Its third row is marked "X" in
		// skip_subject, and clicking that row must start no screen.
		Intent it = new Intent().putExtra("tableCode", "10").putExtra("selectParam", "H").putExtra("searchMode", app.search.SearchMode.MAJOR);
		CoreActivityTab1Sub sub = open(CoreActivityTab1Sub.class, it);
		idleUntil(() -> sub.listAdapter.getCount() == 3);
		sub.listView.performItemClick(null, 2, 2);
		assertEquals("X", ((Map) sub.listAdapter.getItem(2)).get("skip_subject"));
		assertNull(next(sub));
	}

	@Test
	public void sectionBarMovesList() throws Exception {
		// Turning index_bar0_yn on gives the footer a section bar. It has one button per section,
		// and pressing the second one moves the list selection to position 2.
		config("index_bar0_yn", "Y");
		CoreActivityTab1 tab1 = open(CoreActivityTab1.class, null);
		idleUntil(() -> tab1.listAdapter.getCount() == 4);
		ViewGroup bar = (ViewGroup) tab1.footerView;
		assertEquals(View.VISIBLE, bar.getVisibility());
		assertEquals(2, bar.getChildCount());
		bar.getChildAt(1).performClick();
		assertEquals(2, tab1.listView.getSelectedItemPosition());
		config("index_bar0_yn", "N");
	}

	// 제 색이 없는 줄은 앞 줄의 색이 아닌 기본색
	@Test
	public void rowWithoutOwnColourTakesDefault() throws Exception {
		CoreActivityTab1 tab1 = open(CoreActivityTab1.class, null);
		// A separate adapter is filled by hand. Each getView call passes a null convertView, so
		// row 1 gets a new view, and it must show white rather than row 0's #FFF8E1.
		LectureListAdapter rows = new LectureListAdapter(tab1, R.layout.list_row_label);
		rows.add(new HashMap<>(Map.of("code_disp", "C1", "name", "교양필수", "bgcolor", "#FFF8E1")));
		rows.add(new HashMap<>(Map.of("code_disp", "C2", "name", "교양선택")));
		assertEquals(Color.parseColor("#FFF8E1"), ((ColorDrawable) rows.getView(0, null, tab1.listView).getBackground()).getColor());
		assertEquals(Color.WHITE, ((ColorDrawable) rows.getView(1, null, tab1.listView).getBackground()).getColor());
	}

	/**
	 * This intent opens the detail list for code E1 that the stub server answers with four
	 * lectures.
	 */
	static Intent leaf() {
		return new Intent().putExtra("CODE", "E1").putExtra("upperName", "컴퓨터공학과");
	}

	@Test
	public void detailOffersReconnect() throws Exception {
		// With the server down, the detail screen reaches status 3. After the server restarts and
		// the dialog is confirmed, the reload must give four rows and status 0.
		TestSupport.server.stop();
		CoreActivityTab1Detail detail = open(CoreActivityTab1Detail.class, leaf());
		idleUntil(() -> detail.statusView.state == 3);
		start();
		confirm();
		assertTrue(idleUntil(() -> detail.listAdapter.getCount() == 4 && detail.statusView.state == 0));
	}

	@Test
	public void serverErrorLeadsToLogin() throws Exception {
		// Setting the session key to "expired" makes the detail request fail, and confirming the
		// resulting dialog starts the login screen.
		AppInfo.getInstance().getConfigResponse().key = "expired";
		CoreActivityTab1Detail detail = open(CoreActivityTab1Detail.class, leaf());
		confirm();
		assertEquals(LoginActivity.class.getName(), next(detail).getComponent().getClassName());
	}

	@Test
	public void webPageErrorLeadsToLogin() throws Exception {
		CoreActivityTab1 tab1 = open(CoreActivityTab1.class, null);
		// A web page reporting code "999" through the bridge leads, after confirmation, to the
		// login screen.
		new WebBridge(tab1).onSwitCall("999", "다시 로그인해 주세요.");
		confirm();
		assertEquals(LoginActivity.class.getName(), next(tab1).getComponent().getClassName());
	}

	@Test
	public void wishListCredits() throws Exception {
		CoreActivityTab2 tab2 = open(CoreActivityTab2.class, null);
		// The first account has two wish-list lectures whose totals form one credit/hour pair.
		assertTrue(idleUntil(() -> tab2.adapter.getCount() == 2));
		assertEquals("6학점 / 6시간", tab2.creditView.getText().toString());
		TestSupport.login("20250002", "pass5678"); // 관심과목 EEE101 은 학점/시간이 두 가지, 뒤에 담은 MAT101 은 한 가지
		// The second account's wish-list gets MAT101@01 through a direct server call, not through
		// the UI. The credit line then shows two pairs joined by ", ", one for each combination.
		TestSupport.fetch(CoreActivity.url("/basket?attribute=basketAdd&param=MAT101@01"));
		CoreActivityTab2 two = open(CoreActivityTab2.class, null);
		assertTrue(idleUntil(() -> two.adapter.getCount() == 2));
		assertEquals("6학점 / 7시간, 1학점 / 2시간", two.creditView.getText().toString());
	}

	@Test
	public void registeredAndVacancyTabs() throws Exception {
		CoreActivityTab3 tab3 = open(CoreActivityTab3.class, null);
		CoreActivityTab4 tab4 = open(CoreActivityTab4.class, null);
		// Both tabs load at the same time; the wait ends only when both lists are full, with 1
		// registered row and 7 vacancy rows.
		assertTrue(idleUntil(() -> tab3.adapter.getCount() == 1 && tab4.adapter.getCount() == 7));
		TextView row = (TextView) tab3.adapter.getView(0, null, tab3.findViewById(R.id.list));
		// The row text is built as code-section and name, then a new line with instructor and
		// time.
		assertEquals("KOR101-01 글쓰기\n정수진 금3-4", row.getText().toString());
		assertEquals(Color.parseColor("#212121"), row.getCurrentTextColor()); // 강의의 글자색
		assertEquals(0, tab4.loadingView.state);
	}
}
