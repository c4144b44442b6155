/*
 * Tests the circle screen against the StubServer, with user 1 signed in and the circle launched
 * fresh before each test. Helpers find a tab's fragment by its class-name tag, looking also in the
 * school tab's child fragments. They wait until its list shows an exact row count, and this is how
 * tests keep step with loads that run on other threads. The tests cover the order and content of
 * posts and publishing through the post screen with the reload it causes. They also cover opening
 * recruiting and activity rows, tabs keeping their list views, and paging with a failed page and
 * an empty one. The last tests check what the post screen refuses and how the application tracks
 * screens and its open flag.
 */
package com.vellara.ying.mmying;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.vellara.ying.mmying.sharepref.SharePref;
import com.vellara.ying.mmying.ui.CommunityActivity;
import com.vellara.ying.mmying.ui.CommunityDynamicFragment;
import com.vellara.ying.mmying.ui.HdxqActivity;
import com.vellara.ying.mmying.ui.JobDetailActivity;
import com.vellara.ying.mmying.ui.PushCommentActivity;
import com.vellara.ying.mmying.ui.SchoolDynamicFragment;
import com.vellara.ying.mmying.ui.XyhdDynamicFragment;
import com.vellara.ying.mmying.ui.ZpscDynamicFragment;
import com.vellara.ying.mmying.view.PullToRefreshView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/** The school circle (posts, publishing, campus recruiting and activities) and the process that tracks its screens. */
public class CommunityTest extends AppTest {

	/**
	 * Launched in open. One paging test launches it again after adding posts, so the first page is
	 * loaded with them.
	 */
	private CommunityActivity circle;

	@Before
	public void open() {
		signIn("1", "13800000001", "10001", "123456");
		circle = launch(CommunityActivity.class);
	}

	/** The fragment tagged with the class name, in the circle or in its school tab. */
	private Fragment fragment(Class<?> tab) {
		FragmentManager m = circle.getSupportFragmentManager();
		Fragment f = m.findFragmentByTag(tab.getName());
		Fragment school = m.findFragmentByTag(SchoolDynamicFragment.class.getName());
		// The recruiting and activity tabs live in the school fragment's child manager. A
		// top-level match comes first, and the result is null while neither fragment exists.
		return f != null || school == null ? f : school.getChildFragmentManager().findFragmentByTag(tab.getName());
	}

	/** The list of the fragment tagged with the class name, once it shows rows. */
	private ListView list(Class<?> tab, int rows) {
		ListView[] l = new ListView[1];
		waitUntil(() -> {
			Fragment f = fragment(tab);
			l[0] = f == null || f.getView() == null ? null : (ListView) f.getView().findViewById(R.id.list_view);
			// Four checks: the list exists; it is shown, which rules out hidden tabs; the adapter
			// holds exactly the expected rows; and at least one row is laid out, so getChildAt(0)
			// can be read. Because the count must match exactly, extra rows also keep the wait
			// from passing.
			return l[0] != null && l[0].isShown() && l[0].getCount() == rows && l[0].getChildCount() > 0;
		});
		return l[0];
	}

	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	private void click(int id) {
		circle.findViewById(id).performClick();
	}

	/** Publishes through the post screen the circle opens, delivering its result to the circle. */
	private void push(String text) {
		click(R.id.img);
		// The circle opens the post screen for a result, which Robolectric does not start. The
		// test launches it from the captured intent and later hands the result back with
		// receiveResult, and that result is what sets off the circle's reload.
		IntentForResult started = shadowOf(circle).getNextStartedActivityForResult();
		PushCommentActivity push = launch(PushCommentActivity.class, started.intent);
		((EditText) push.findViewById(R.id.content)).setText(text);
		push.findViewById(R.id.publish).performClick();
		// The screen finishes only after the publish request succeeds, so this waits for the reply
		// from the other thread.
		waitUntil(push::isFinishing);
		assertEquals(Activity.RESULT_OK, shadowOf(push).getResultCode());
		shadowOf(circle).receiveResult(started.intent, Activity.RESULT_OK, null);
	}

	@Test
	public void postsOfTheSchoolShowNewestFirst() {
		ListView l = list(CommunityDynamicFragment.class, 2);
		assertEquals("有没有同学一起去双选会？", text(l.getChildAt(0), R.id.content));
		assertEquals("李晓雪", text(l.getChildAt(0), R.id.name));
		assertEquals("2015-03-14", text(l.getChildAt(0), R.id.time));
		assertEquals("华信科技的面试感觉不错，大家加油！", text(l.getChildAt(1), R.id.content));
	}

	@Test
	public void aPublishedPostShowsAfterTheReload() {
		list(CommunityDynamicFragment.class, 2);
		push("  周五一起去双选会  ");
		// Three rows: the two posts from before plus the new one, which comes first, shows the
		// signed-in user's name, and has its content without the surrounding spaces.
		View row = list(CommunityDynamicFragment.class, 3).getChildAt(0);
		assertEquals("周五一起去双选会", text(row, R.id.content));
		assertEquals("张明", text(row, R.id.name));
	}

	@Test
	public void aRecruitingRowOpensItsJob() {
		click(R.id.school_dynamic);
		ListView l = list(ZpscDynamicFragment.class, 3);
		assertEquals("华信科技招聘Android开发工程师", text(l.getChildAt(0), R.id.school_name));
		l.getChildAt(0).performClick();
		Intent job = nextStarted(circle);
		assertEquals(JobDetailActivity.class.getName(), job.getComponent().getClassName());
		assertEquals("1", job.getStringExtra("jobId"));
	}

	@Test
	public void anActivityOpensItsDetail() {
		click(R.id.school_dynamic);
		list(ZpscDynamicFragment.class, 3);
		click(R.id.xyhd);
		list(XyhdDynamicFragment.class, 2).getChildAt(0).performClick();
		HdxqActivity detail = launch(HdxqActivity.class, nextStarted(circle));
		assertEquals("春季双选会", ((TextView) detail.findViewById(R.id.title)).getText().toString());
		assertEquals("体育馆", ((TextView) detail.findViewById(R.id.address)).getText().toString());
	}

	@Test
	public void tabSwitchingKeepsEachListAlsoAfterPublishing() {
		click(R.id.school_dynamic);
		ListView zpsc = list(ZpscDynamicFragment.class, 3);
		click(R.id.xyhd);
		ListView xyhd = list(XyhdDynamicFragment.class, 2);
		assertFalse(zpsc.isShown());
		click(R.id.zpsc);
		// assertSame shows that coming back to a tab brings back the same ListView, so switching
		// tabs shows and hides fragments instead of building them again.
		assertSame(zpsc, list(ZpscDynamicFragment.class, 3));
		click(R.id.community_dynamic);
		push("第一条");
		push("第二条"); // each publish reloads the posts, and only them
		// Two posts from before plus the two just published.
		list(CommunityDynamicFragment.class, 4);
		click(R.id.school_dynamic);
		assertSame(zpsc, list(ZpscDynamicFragment.class, 3));
		click(R.id.xyhd);
		assertSame(xyhd, list(XyhdDynamicFragment.class, 2));
	}

	@Test
	public void aPullDownDuringALoadMoreLeavesPagingWorking() throws Exception {
		int[] tabs = {R.id.community_dynamic, R.id.school_dynamic, R.id.xyhd};
		Class<?>[] lists = {CommunityDynamicFragment.class, ZpscDynamicFragment.class, XyhdDynamicFragment.class};
		int[] rows = {2, 3, 2};
		for (int i = 0; i < tabs.length; i++) {
			click(tabs[i]);
			ListView l = list(lists[i], rows[i]);
			scrollToEnd(l); // page 2 is asked for, and page 1 again before it answers
			((PullToRefreshView.OnHeaderRefreshListener) fragment(lists[i])).onHeaderRefresh(null);
			// A real sleep, so that both pending requests can answer on their own threads before
			// the row count is checked.
			Thread.sleep(1000);
			list(lists[i], rows[i]);
			scrollToEnd(l); // paging goes on: page 2 is asked for again
			// A loading dialog showing after this scroll means a request for the next page went
			// out, so the earlier interrupted load did not stop paging.
			assertTrue(ShadowDialog.getLatestDialog().isShowing());
			// The request must end before the next tab, or its dialog could be taken for that
			// tab's load.
			waitUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
		}
	}

	@Test
	public void aPostIsRefusedWhenEmptyUnknownOrUnsent() {
		PushCommentActivity push = launch(PushCommentActivity.class);
		EditText content = push.findViewById(R.id.content);
		content.setText("   ");
		push.findViewById(R.id.publish).performClick();
		assertEquals("内容不能为空", ShadowToast.getTextOfLatestToast()); // at once: nothing was sent
		// Replaces the saved session with a user id the server does not know. The screen already
		// open sends that user on the next publish, and the server answers with the user-unknown
		// toast.
		signIn("99", "13800000099", "10001", "123456");
		content.setText("你好");
		push.findViewById(R.id.publish).performClick();
		waitUntil(() -> "用户不存在".equals(ShadowToast.getTextOfLatestToast()));
		// With the server stopped the request cannot connect, so the expected result is the
		// failure toast while the screen stays open.
		server.stop();
		push.findViewById(R.id.publish).performClick();
		waitUntil(() -> "发布失败".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(push.isFinishing());
	}

	/** Scrolls the list to its last row and lets it come to rest, as a finger would. */
	private static void scrollToEnd(ListView l) {
		// setSelection jumps to the last row, the wait lets layout catch up, and then the list's
		// registered scroll listener, read from a private AbsListView field, is told the list is
		// idle.
		l.setSelection(l.getCount() - 1);
		waitUntil(() -> l.getLastVisiblePosition() == l.getCount() - 1);
		AbsListView.OnScrollListener s = ReflectionHelpers.getField(l, "mOnScrollListener");
		s.onScrollStateChanged(l, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
	}

	private void publish(int count) throws Exception {
		for (int i = 0; i < count; i++) {
			// Sends posts straight to the StubServer's publish endpoint as user 1 of school 10001,
			// without using the screens. Each send must get 200.
			HttpURLConnection c = (HttpURLConnection) new URL(server.base() + "Bus300201").openConnection();
			c.setDoOutput(true);
			try (OutputStream o = c.getOutputStream()) {
				// URLEncoder turns the text into ASCII, so getBytes with the default charset sends
				// the same bytes on any platform.
				o.write(("userId=1&schoolCode=10001&content=" + URLEncoder.encode("帖子" + i, "UTF-8")).getBytes());
			}
			assertEquals(200, c.getResponseCode());
		}
	}

	@Test
	public void postPagingRetriesAFailedPageAndStopsAtAnEmptyOne() throws Exception {
		publish(10);
		// The two posts from before plus ten new ones make twelve. The fresh launch shows ten, so
		// page 2 should bring the other two.
		circle = launch(CommunityActivity.class);
		ListView l = list(CommunityDynamicFragment.class, 10);
		String live = server.base();
		// Nothing listens on port 1 of the loopback address, so the page-2 request fails to
		// connect.
		System.setProperty("zpol.server", "http://127.0.0.1:1/zpol/");
		scrollToEnd(l); // page 2 fails: rolled back, so the next scroll asks for it again
		waitUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
		System.setProperty("zpol.server", live);
		scrollToEnd(l);
		list(CommunityDynamicFragment.class, 12);
		scrollToEnd(l); // page 3 is empty: the end, no further request
		waitUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
		// A fourth scroll after the empty page must start no load: no dialog shows and the list
		// still has twelve rows.
		scrollToEnd(l);
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		assertEquals(12, l.getCount());
	}

	@Test
	public void theApplicationSetsUpImagesTracksScreensAndMarksTheEnd() {
		// The application keeps a static list of its live screens: a screen is in it after
		// creation and gone after destroy. Its open flag reads true while it runs and false after
		// onTerminate.
		CCApplication app = (CCApplication) RuntimeEnvironment.getApplication();
		assertTrue(ImageLoader.getInstance().isInited());
		ActivityController<PushCommentActivity> c = Robolectric.buildActivity(PushCommentActivity.class).setup();
		assertTrue(CCApplication.activitys.contains(c.get()));
		c.destroy();
		assertFalse(CCApplication.activitys.contains(c.get()));
		assertTrue(new SharePref(app).getAppOpenOrClose());
		app.onTerminate();
		assertFalse(new SharePref(app).getAppOpenOrClose());
	}
}
