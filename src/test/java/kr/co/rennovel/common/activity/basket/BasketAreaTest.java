/*
 * Tests for the wish-list area against the stub server: opening it from the main menu, drilling
 * from category lists down to lecture detail or a web page, and adding and removing lectures. Each
 * test first waits for port 18480 to be free, starts the shared server and logs in. Robolectric
 * does not chain screens, so each screen is built by hand from the intent the previous screen
 * started. The tearDown call waits for background requests before stopping the server.
 */
package kr.co.rennovel.common.activity.basket;

import static kr.co.rennovel.common.TestSupport.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;

import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import app.action.MessageEntry;
import app.common.AppConfig;
import app.model.Lecture;
import kr.co.rennovel.common.R;
import kr.co.rennovel.common.TestSupport;
import kr.co.rennovel.common.activity.core.CoreActivityTab2;
import kr.co.rennovel.common.activity.main.MainActivity;

// 관심과목 영역: 메뉴 -> 분류 목록, 하위 목록 -> 상세(웹), 담기/빼기 (스텁 서버)
@RunWith(RobolectricTestRunner.class)
public class BasketAreaTest {
	@Before
	public void setUp() throws Exception {
		// The loop ends when start succeeds. A BindException means the port is still taken; after
		// about 1200 retries of 100 ms, roughly two minutes, the exception is rethrown.
		for (int i = 0;; i++) try { // 다른 시험이 18480 을 쓰는 동안은 기다린다
			TestSupport.startServer();
			break;
		} catch (java.net.BindException e) {
			if (i > 1200) throw e;
			Thread.sleep(100);
		}
		TestSupport.login("20250001", "pass1234");
	}

	@After
	public void tearDown() throws Exception {
		// settle runs before stop so that requests still in flight finish against a live server
		// and their replies are handled in this test.
		TestSupport.settle();
		TestSupport.server.stop();
	}

	/**
	 * setup() takes the activity through create, start and resume, so the screen's first load has
	 * already been requested when this returns.
	 */
	static <T extends Activity> T open(Class<T> c, Intent it) {
		return Robolectric.buildActivity(c, it).setup().get();
	}

	/**
	 * The single-element array lets the lambda store the intent it consumes. The regex strips
	 * everything up to the last dot, so ".basket.BasketActivity" is compared as "BasketActivity".
	 * If no screen starts within the wait, it[0] is null and the assertion throws.
	 */
	static Intent next(Activity a, String screen) throws Exception {
		Intent[] it = new Intent[1];
		idleUntil(() -> (it[0] = shadowOf(a).getNextStartedActivity()) != null);
		assertEquals(screen, it[0].getComponent().getShortClassName().replaceAll(".*\\.", ""));
		return it[0];
	}

	@Test
	public void basketMenuOpensCategoryList() throws Exception {
		((Map) AppConfig.actions.target).put("timeCheck_useYN", new MessageEntry("N", "N"));
		MainActivity main = open(MainActivity.class, null);
		MainActivity.startMenuAction(main, 3);
		BasketActivity basket = open(BasketActivity.class, next(main, "BasketActivity"));
		// The tab host does not show its tab screens here, so the first tab's screen is built from
		// the intent in its "tab0" spec.
		Intent tab = shadowOf(shadowOf(basket.tabHost).getSpecByTag("tab0")).getContentAsIntent();
		BasketActivityTab1 tab1 = open(BasketActivityTab1.class, tab);
		// Four category rows and status state 0 together mean the server's answer was loaded and
		// shown.
		assertTrue(idleUntil(() -> tab1.listAdapter.getCount() == 4 && tab1.statusView.state == 0));
		assertEquals("교양필수", ((Map) tab1.listAdapter.getItem(0)).get("name"));
	}

	@Test
	public void drillDownReachesDetailOrWeb() throws Exception {
		BasketActivityTab1 tab1 = open(BasketActivityTab1.class, null);
		// load(1) switches to the second tab. The wait checks both the selected tab and the row
		// count so that rows left from tab 0 are not mistaken for the new list.
		tab1.load(1);
		idleUntil(() -> tab1.selectedTab == 1 && tab1.listAdapter.getCount() == 3);
		// performItemClick takes the position and id; no row view is needed, so null is passed.
		tab1.listView.performItemClick(null, 0, 0);
		Intent toSub = next(tab1, "BasketActivityTab1Sub");
		assertEquals("N", toSub.getStringExtra("homeBtnYN")); // 관심과목의 홈 단추 설정(homeButtonYN1) 두 번째 자리
		BasketActivityTab1Sub sub = open(BasketActivityTab1Sub.class, toSub);
		idleUntil(() -> sub.listAdapter.getCount() == 2);
		sub.listView.performItemClick(null, 0, 0);
		BasketActivityTab1Detail detail = open(BasketActivityTab1Detail.class, next(sub, "BasketActivityTab1Detail"));
		assertTrue(idleUntil(() -> detail.listAdapter.getCount() == 4));
		assertEquals("D", detail.response.getLecture(2).btnFirst); // CSE201@01 은 이미 담겨 있다
		// With the first character of basketJSP set to "Y", a click in tab 0 opens a web detail
		// page instead of the native detail list. The test sets it back to "NNN" at the end.
		AppConfig.pageConfig.put("basketJSP", "YNN");
		tab1.load(0);
		idleUntil(() -> tab1.selectedTab == 0 && tab1.listAdapter.getCount() == 4);
		tab1.listView.performItemClick(null, 2, 2);
		BasketActivityTab1DetailWeb web = open(BasketActivityTab1DetailWeb.class, next(tab1, "BasketActivityTab1DetailWeb"));
		// Row 2 of tab 0 carries code C3, which ends up in the loaded page's query.
		assertTrue(shadowOf((android.webkit.WebView) web.findViewById(R.id.webview)).getLastLoadedUrl().contains("/basket?attribute=jsp_detail&code=C3"));
		AppConfig.pageConfig.put("basketJSP", "NNN");
	}

	// 줄을 누르고 확인: 담기(B)/빼기(D) 후 목록을 다시 읽는다
	static void act(BasketActivityTab1Detail detail, int row, String after) throws Exception {
		((ListView) detail.findViewById(R.id.list)).performItemClick(null, row, row);
		// The click posts the confirmation dialog, so the looper is run before the latest dialog
		// is read.
		shadowOf(Looper.getMainLooper()).idle();
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// The list reloads after the server call, and the row's btnFirst flips between B (can add)
		// and D (can remove). Waiting for the expected letter shows that the reload came after the
		// change.
		assertTrue(idleUntil(() -> detail.listAdapter.getCount() == 4 && after.equals(detail.response.getLecture(row).btnFirst)));
	}

	/**
	 * The list is waited on until it has any rows, and two lectures are always present, so a count
	 * of 0 means the lecture is absent rather than not yet loaded.
	 */
	static int wishList(String lecture) throws Exception {
		CoreActivityTab2 tab2 = open(CoreActivityTab2.class, null);
		idleUntil(() -> tab2.adapter.getCount() > 0); // CSE201, MAT101 은 늘 있다
		int n = 0;
		for (int i = 0; i < tab2.adapter.getCount(); i++) if (lecture.equals(((Lecture) tab2.adapter.getItem(i)).lectCd)) n++;
		return n;
	}

	@Test
	public void lectureButtonChangesWishList() throws Exception {
		// The detail screen is opened directly for category C3, with no list screens before it.
		BasketActivityTab1Detail detail = open(BasketActivityTab1Detail.class, new Intent().putExtra("CODE", "C3").putExtra("upperName", "전공필수"));
		idleUntil(() -> detail.listAdapter.getCount() == 4);
		// Trace for CSE101: 0 rows, add gives D and the confirmation message, then 1 row; remove
		// gives B, then 0 rows.
		assertEquals(0, wishList("CSE101"));
		act(detail, 0, "D");
		assertEquals("관심과목에 담았습니다.", shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getMessage().toString());
		assertEquals(1, wishList("CSE101"));
		act(detail, 0, "B");
		assertEquals(0, wishList("CSE101"));
	}
}
