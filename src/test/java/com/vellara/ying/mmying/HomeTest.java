/*
 * Robolectric tests drive the signed-in home screen: its company list grouped by letter,
 * pull-to-refresh, search, the links to other screens, the auto-advancing banner and the section
 * indexer behind the letter bar. Each screen test signs in as user 1 and then polls with
 * waitUntil, because list and banner data arrive asynchronously from the test server. The
 * companies helper flattens the nested adapters so a whole list can be compared in one assertion.
 */
package com.vellara.ying.mmying;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.vellara.ying.mmying.ui.AdvertiseActivity;
import com.vellara.ying.mmying.ui.CommunityActivity;
import com.vellara.ying.mmying.ui.JobActivity;
import com.vellara.ying.mmying.ui.MainActivity;
import com.vellara.ying.mmying.ui.MySectionIndexer;
import com.vellara.ying.mmying.ui.PersonCenterActivity;
import com.vellara.ying.mmying.view.PullToRefreshView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** The home screen, its banner, its companies by letter and the rules it rests on. */
public class HomeTest extends AppTest {

	/** The company names shown, letter group by letter group. */
	static List<String> companies(ListView list) {
		// Each row of the outer list is one letter group holding a grid. Views are built fresh
		// with a null convertView, so the names come from the adapters' data in adapter order, not
		// from the rows on screen.
		List<String> names = new ArrayList<>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			GridView grid = (GridView) list.getAdapter().getView(i, null, list).findViewById(R.id.brand_letter_gridview);
			for (int j = 0; j < grid.getAdapter().getCount(); j++) {
				names.add(((TextView) grid.getAdapter().getView(j, null, grid).findViewById(R.id.school_name)).getText().toString());
			}
		}
		return names;
	}

	@Test
	public void homeListsTheSchoolsCompaniesAndSearchNarrowsThem() {
		signIn("1", "13800000001", "10001", "123456");
		MainActivity home = launch(MainActivity.class);
		ListView list = home.findViewById(R.id.brand_lsitview);
		// Three letter groups hold the four companies below, so one group holds two of them.
		waitUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == 3);
		assertEquals(List.of("安远物流集团", "华信科技有限公司", "海纳数据服务公司", "明德教育咨询"), companies(list));
		assertEquals(View.VISIBLE, home.findViewById(R.id.brand_letterlistview).getVisibility());

		// The adapter object is kept so the wait below can tell a reloaded list, which has a new
		// adapter, from the old one even though the count stays 3.
		Object before = list.getAdapter(); // a pull reloads the list
		PullToRefreshView pull = home.findViewById(R.id.storehome_main_pull_refresh_view);
		long t = SystemClock.uptimeMillis();
		// The finger goes down at y 10, moves to 60 and then 400, and lifts: a 390 px downward
		// drag at x 100, with every event stamped with the same time.
		for (int[] e : new int[][]{{MotionEvent.ACTION_DOWN, 10}, {MotionEvent.ACTION_MOVE, 60}, {MotionEvent.ACTION_MOVE, 400}, {MotionEvent.ACTION_UP, 400}}) {
			pull.dispatchTouchEvent(MotionEvent.obtain(t, t, e[0], 100, e[1], 0));
		}
		waitUntil(() -> list.getAdapter() != before && list.getAdapter().getCount() == 3);

		((EditText) home.findViewById(R.id.content)).setText("华信");
		home.findViewById(R.id.search_school).performClick();
		// The text typed into content narrows the list to the single group that holds the one
		// matching company.
		waitUntil(() -> list.getAdapter().getCount() == 1);
		assertEquals(List.of("华信科技有限公司"), companies(list));

		GridView grid = (GridView) list.getAdapter().getView(0, null, list).findViewById(R.id.brand_letter_gridview);
		// Tapping the first company tile starts its job screen, with the company id passed as a
		// string extra.
		grid.getAdapter().getView(0, null, grid).performClick();
		Intent company = nextStarted(home);
		assertEquals(JobActivity.class.getName(), company.getComponent().getClassName());
		assertEquals("1", company.getStringExtra("companyId"));

		home.findViewById(R.id.back_btn).performClick();
		assertEquals(CommunityActivity.class.getName(), nextStarted(home).getComponent().getClassName());
		home.findViewById(R.id.personCenter).performClick();
		assertEquals(PersonCenterActivity.class.getName(), nextStarted(home).getComponent().getClassName());
	}

	@Test
	public void bannerShowsAdvancesAndATapOpensTheAdvertisement() {
		signIn("1", "13800000001", "10001", "123456");
		// The controller is kept instead of using launch, so the test can take the activity
		// through pause, stop and destroy at the end.
		ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
		MainActivity home = c.get();
		ViewPager pager = home.findViewById(R.id.circlepager);
		// Two banner pages are served. Once they show, the placeholder image is hidden and the
		// indicator is shown.
		waitUntil(() -> pager.getAdapter().getCount() == 2 && pager.getVisibility() == View.VISIBLE);
		assertEquals(View.GONE, home.findViewById(R.id.default_load_img).getVisibility());
		assertEquals(View.VISIBLE, home.findViewById(R.id.circleindicator).getVisibility());
		assertEquals(0, pager.getCurrentItem());
		// Idling the main looper for five seconds of clock time runs the banner's posted advance,
		// which moves it from page 0 to page 1.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
		assertEquals(1, pager.getCurrentItem());

		// The child at the current index is tapped as the visible page. Its advertisement is then
		// opened with the very intent the home screen started.
		pager.getChildAt(pager.getCurrentItem()).performClick();
		Intent ad = nextStarted(home);
		assertEquals(AdvertiseActivity.class.getName(), ad.getComponent().getClassName());
		AdvertiseActivity screen = launch(AdvertiseActivity.class, ad);
		assertEquals("简历填写指南：完善简历可提高投递成功率。",
				((TextView) screen.findViewById(R.id.content)).getText().toString());
		c.pause().stop().destroy(); // a left home no longer rotates its banner
		// The private handler is read by reflection. No pending message with what 0 means the
		// rotation was removed when the screen went away.
		assertFalse(((Handler) ReflectionHelpers.getField(home, "handler")).hasMessages(0));
	}

	@Test
	public void sectionIndexerMapsSectionsAndRowsBothWays() {
		// Four sections with 2, 0, 1 and 3 rows give six rows, numbered 0 to 5.
		MySectionIndexer ix = new MySectionIndexer(new String[]{"A", "B", "C", "D"}, new int[]{2, 0, 1, 3});
		// Section starts are running sums: A at 0, B at 2, C also at 2 because B is empty, and D
		// at 3. Sections -1 and 4 lie outside the range and give -1.
		int[] starts = {-1, 0, 2, 2, 3, -1}; // sections -1..4
		for (int s = -1; s <= 4; s++) {
			assertEquals(starts[s + 1], ix.getPositionForSection(s));
		}
		// Row 2 maps to section 2, not to the empty B that starts at the same place. Rows 3 to 5
		// are D, and rows -1 and 6 lie outside the six rows and give -1.
		int[] sections = {-1, 0, 0, 2, 3, 3, 3, -1}; // rows -1..6
		for (int p = -1; p <= 6; p++) {
			assertEquals(sections[p + 1], ix.getSectionForPosition(p));
		}
	}
}
