/*
 * Robolectric tests cover the person centre's job lists and settings: collected jobs, applied
 * jobs, paging and refresh of those lists, the settings rows, feedback and logout. Each test
 * starts signed in as user 1. Jobs are put on the server through the app's own ConnectService with
 * add, and the screens are then opened from the person centre or launched directly. The list
 * helpers wait for the screen's loading dialog to close before counting rows, while scrollToEnd
 * and pullDown drive paging and refresh the way a finger would. Some tests switch the signed-in
 * user to 999, which the server refuses, to make a page request fail.
 */
package com.vellara.ying.mmying;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.vellara.ying.mmying.bean.ZwResponse;
import com.vellara.ying.mmying.network.ConnectService;
import com.vellara.ying.mmying.ui.AboutActivity;
import com.vellara.ying.mmying.ui.CompnyNewsActivity;
import com.vellara.ying.mmying.ui.FeedBackActivity;
import com.vellara.ying.mmying.ui.HelpActivity;
import com.vellara.ying.mmying.ui.JobActivity;
import com.vellara.ying.mmying.ui.JobDetailActivity;
import com.vellara.ying.mmying.ui.JobNewsActivity;
import com.vellara.ying.mmying.ui.LicenseActivity;
import com.vellara.ying.mmying.ui.LoginActivity;
import com.vellara.ying.mmying.ui.PersonCenterActivity;
import com.vellara.ying.mmying.ui.SettingActivity;
import com.vellara.ying.mmying.util.SecurityUtils;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;

/** Collected jobs, applied jobs, settings. */
public class MyJobsSettingsTest extends AppTest {

	@Before
	public void signInUser1() {
		signIn("1", "13800000001", "10001", "123456");
	}

	/** Collects (Bus200701) or applies (Bus200601) type 1 through the app's ConnectService. */
	private static void add(String code, String jobIds) throws Exception {
		// Every parameter is encoded with SecurityUtils.encode2Str, so jobIds may be one id or a
		// comma-separated list sent as a single value.
		Map<String, String> p = new HashMap<>();
		p.put("userId", SecurityUtils.encode2Str("1"));
		p.put("jobId", SecurityUtils.encode2Str(jobIds));
		p.put("type", SecurityUtils.encode2Str("1"));
		// A one-slot array lets the callback lambda hand the response back, since a lambda cannot
		// assign a local variable.
		Object[] back = {null};
		ConnectService.instance().connectServiceReturnResponse(RuntimeEnvironment.getApplication(), p,
				ob -> back[0] = ob, ZwResponse.class, code, "test");
		waitUntil(() -> back[0] != null);
		// "000000" is the success code; any other retcode fails the test at once.
		assertEquals("000000", ((ZwResponse) back[0]).getRetcode());
	}

	/** Opens a person-centre entry and launches the screen it starts. */
	private static <T extends Activity> T open(int entry, Class<T> cls) {
		PersonCenterActivity center = launch(PersonCenterActivity.class);
		center.findViewById(entry).performClick();
		Intent next = nextStarted(center);
		assertEquals(cls.getName(), next.getComponent().getClassName());
		// Launching with the started intent carries the person centre's extras over to the new
		// screen.
		return launch(cls, next);
	}

	/** Waits for the screen's requests to end (its loading dialog closes) and checks the row count. */
	private static ListView rows(Activity a, int count) {
		// The closed loading dialog marks the end of the screen's requests. Counting rows before
		// it closes could see the old list.
		waitUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
		ListView list = a.findViewById(R.id.list_view);
		assertEquals(count, list.getAdapter().getCount());
		return list;
	}

	private static View row(ListView list, int i) {
		// A null convertView builds a fresh row from the adapter's data, whatever rows happen to
		// be on screen.
		return list.getAdapter().getView(i, null, list);
	}

	private static String name(ListView list, int i) {
		return ((TextView) row(list, i).findViewById(R.id.jobName)).getText().toString();
	}

	private static Intent clickOpens(Activity a, View v, Class<?> cls) {
		v.performClick();
		Intent next = nextStarted(a);
		assertEquals(cls.getName(), next.getComponent().getClassName());
		return next;
	}

	private static void pullDown(Activity a) {
		ListView list = a.findViewById(R.id.list_view);
		// The list is first brought to its top, and the wait lets layout catch up. Then a 400 px
		// downward drag, from y 100 to 500 at x 50, is dispatched to the pull view.
		list.setSelection(0);
		waitUntil(() -> list.getFirstVisiblePosition() == 0);
		View pull = a.findViewById(R.id.storehome_main_pull_refresh_view);
		long t = SystemClock.uptimeMillis();
		int[][] moves = {{MotionEvent.ACTION_DOWN, 100}, {MotionEvent.ACTION_MOVE, 160},
				{MotionEvent.ACTION_MOVE, 500}, {MotionEvent.ACTION_UP, 500}};
		for (int[] m : moves) {
			pull.dispatchTouchEvent(MotionEvent.obtain(t, t, m[0], 50, m[1], 0));
		}
	}

	private static void scrollToEnd(ListView list) {
		// Selecting the last row and waiting until it is laid out puts the list at its end.
		list.setSelection(list.getCount() - 1);
		waitUntil(() -> list.getLastVisiblePosition() == list.getCount() - 1);
		// The list's own scroll listener is then told the scroll went idle. The tests rely on this
		// call to load the next page.
		shadowOf(list).getOnScrollListener().onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
	}

	@Test
	public void collectedJobsListShowsCollectedAndRemovingEmptiesIt() throws Exception {
		add("Bus200701", "2");
		JobNewsActivity a = open(R.id.sczw, JobNewsActivity.class);
		ListView list = rows(a, 1);
		assertEquals("Java后端工程师", name(list, 0));
		a.findViewById(R.id.tdjl).performClick();
		// With nothing ticked, the remove button only shows this toast.
		assertEquals("您没有选择职位", toast());
		add("Bus200701", "5");
		// The screen learns of job 5 only after a pull reloads the first page. Job 5 then comes
		// first, ahead of job 2.
		pullDown(a);
		list = rows(a, 2);
		assertEquals("UI设计师", name(list, 0));
		assertEquals("5", clickOpens(a, row(list, 0), JobDetailActivity.class).getStringExtra("jobId"));
		// The company part of a row opens the company screen, while the rest of the row opens the
		// job detail.
		assertEquals("1", clickOpens(a, row(list, 1).findViewById(R.id.commpay_layout), JobActivity.class)
				.getStringExtra("companyId"));
		row(list, 0).findViewById(R.id.list_select).performClick();
		row(list, 1).findViewById(R.id.list_select).performClick();
		// Both rows are ticked, so removing them leaves an empty list once the reload's dialog
		// closes.
		a.findViewById(R.id.tdjl).performClick();
		rows(a, 0);
	}

	@Test
	public void appliedJobsListShowsAppliedAndClearingEmptiesIt() throws Exception {
		add("Bus200601", "4");
		CompnyNewsActivity a = open(R.id.tdzw, CompnyNewsActivity.class);
		ListView list = rows(a, 1);
		assertEquals("产品助理", name(list, 0));
		assertEquals("4", clickOpens(a, row(list, 0), JobDetailActivity.class).getStringExtra("jobId"));
		row(list, 0).findViewById(R.id.list_select).performClick();
		a.findViewById(R.id.tdjl).performClick();
		rows(a, 0);
	}

	/** After a scroll, every row on screen shows its own job's education and opens its own company. */
	@Test
	public void appliedJobsRowsOnScreenAfterScrollingShowTheirOwnJob() throws Exception {
		// Twelve ids, leaving out 3 and 13, give ten rows on the first page and two more after
		// scrolling.
		add("Bus200601", "1,2,4,5,6,7,8,9,10,11,12,14"); // job 3 is full
		CompnyNewsActivity a = open(R.id.tdzw, CompnyNewsActivity.class);
		scrollToEnd(rows(a, 10));
		ListView list = rows(a, 12);
		scrollToEnd(list);
		// Index 0 is blank so that each job's digit can index its label directly.
		String[] labels = {"", "专科", "本科", "研究生", "博士生", "其他", "学历不限"};
		String eduOfJob = "22161135216611"; // stubs/data.json, jobs 1 to 14
		// Only rows on screen are checked. After scrolling to the end these are reused row views,
		// so a row still bound to an earlier job would fail here.
		for (int i = 0; i < list.getChildCount(); i++) {
			View row = list.getChildAt(i);
			int jobId = Integer.parseInt(((TextView) row.findViewById(R.id.id)).getText().toString());
			// For example, job 3 reads character 2 of the string, '1', so its row must show the
			// label at index 1.
			assertEquals(labels[eduOfJob.charAt(jobId - 1) - '0'], ((TextView) row.findViewById(R.id.edu)).getText().toString());
			// Only job 14 belongs to company 3; every other listed job belongs to company 1.
			assertEquals(jobId == 14 ? "3" : "1", clickOpens(a, row.findViewById(R.id.commpay_layout), JobActivity.class)
					.getStringExtra("companyId"));
		}
	}

	@Test
	public void settingsRowsOpenTheirScreensAndClearTheImageCache() throws Exception {
		SettingActivity s = open(R.id.setting, SettingActivity.class);
		Class<?>[] screens = {FeedBackActivity.class, LicenseActivity.class, AboutActivity.class, HelpActivity.class};
		int[] ids = {R.id.feedback, R.id.xyys, R.id.about, R.id.help};
		for (int i = 0; i < ids.length; i++) {
			// The four rows are clicked in the same order as the screens they should start.
			clickOpens(s, s.findViewById(ids[i]), screens[i]);
		}
		WebView license = launch(LicenseActivity.class).findViewById(R.id.webView);
		// The license and help pages both load from the test server's base address.
		assertEquals(server.base() + "clientProtocol.html", shadowOf(license).getLastLoadedUrl());
		WebView help = launch(HelpActivity.class).findViewById(R.id.webView);
		assertEquals(server.base() + "clientHelp.html", shadowOf(help).getLastLoadedUrl());
		AboutActivity about = launch(AboutActivity.class);
		assertEquals("校园招聘", ((TextView) about.findViewById(R.id.app_name)).getText().toString());
		assertEquals("版本号：1.0", ((TextView) about.findViewById(R.id.version)).getText().toString());

		// A dummy file is placed in the image loader's disk cache folder. Clearing the cache must
		// delete it and show the success toast.
		File cached = new File(ImageLoader.getInstance().getDiskCache().getDirectory(), "cached-image");
		cached.getParentFile().mkdirs();
		assertTrue(cached.createNewFile());
		s.findViewById(R.id.clear_cache).performClick();
		assertEquals("清除成功", toast());
		assertFalse(cached.exists());
	}

	@Test
	public void feedbackIsRefusedWhenEmptyAndStoredOtherwise() {
		FeedBackActivity a = launch(FeedBackActivity.class);
		a.findViewById(R.id.register_btn).performClick();
		assertEquals("反馈内容不能为空", toast());
		// An empty submission is refused with a toast, and the screen stays open.
		assertFalse(a.isFinishing());
		((EditText) a.findViewById(R.id.content)).setText("希望多些实习岗位");
		a.findViewById(R.id.register_btn).performClick();
		waitUntil(a::isFinishing);
		assertEquals("感谢您的反馈", toast());
		assertEquals(1, server.feedback().size());
		// The server stores one entry holding the signed-in user's id and the text as typed.
		assertArrayEquals(new String[]{"1", "希望多些实习岗位"}, server.feedback().get(0));
	}

	@Test
	public void logoutFinishesEveryScreenAndTheNextStartShowsLogin() {
		AboutActivity other = launch(AboutActivity.class);
		SettingActivity s = launch(SettingActivity.class);
		View logout = s.findViewById(R.id.logout);
		assertEquals(View.VISIBLE, logout.getVisibility());
		clickOpens(s, logout, LoginActivity.class);
		// The About screen was never touched, yet it is finishing too, so logout closes every open
		// screen and not just the settings screen.
		assertTrue(other.isFinishing() && s.isFinishing());
		// A settings screen opened after logout hides the logout row.
		assertEquals(View.GONE, launch(SettingActivity.class).findViewById(R.id.logout).getVisibility());
		assertEquals(LoginActivity.class.getName(), StartTest.startScreen());
	}

	/** Paging rolls back a failed page (later or first), and select-all then remove sends every loaded id. */
	@Test
	public void failedPagesRollBackAndSelectAllRemovesEveryJob() throws Exception {
		add("Bus200701", "1,2,3,4,5,6,7,8,9,10,11,12");
		JobNewsActivity a = launch(JobNewsActivity.class);
		ListView list = rows(a, 10);
		// From here on, the server refuses each request, so the next-page request fails and the
		// list must keep its ten rows.
		signIn("999", "13800000001", "10001", "123456"); // the server refuses an unknown user
		scrollToEnd(list);
		rows(a, 10);
		signIn("1", "13800000001", "10001", "123456");
		// Back as user 1, the same scroll loads page 2, so the failed page was not counted as
		// loaded.
		scrollToEnd(list);
		list = rows(a, 12);
		assertEquals("Android开发工程师", name(list, 11));
		signIn("999", "13800000001", "10001", "123456");
		// A failed pull of the first page keeps the twelve rows already shown.
		pullDown(a);
		rows(a, 12);
		signIn("1", "13800000001", "10001", "123456");
		scrollToEnd(list);
		// Scrolling to the end again still gives twelve rows: after the failed pull, no page is
		// loaded twice.
		rows(a, 12);
		// Select-all ticks every loaded row, so removing sends all twelve ids and the reload finds
		// none.
		a.findViewById(R.id.all_select).performClick();
		a.findViewById(R.id.tdjl).performClick();
		rows(a, 0);
	}

	/** A first page with no list shows no rows, and a pull while the next page loads keeps page 1 and paging goes on. */
	@Test
	public void myJobsTakeAFirstPageWithNoListAndAPullWhileMoreIsLoading() throws Exception {
		String twelve = "1,2,4,5,6,7,8,9,10,11,12,14";
		add("Bus200601", twelve);
		add("Bus200701", twelve);
		for (Class<? extends Activity> cls : List.of(JobNewsActivity.class, CompnyNewsActivity.class)) {
			// The first answer has a null doc instead of a list, and the screen must show no rows
			// rather than fail.
			serve("{\"retcode\":\"000000\",\"retinfo\":\"查询成功\",\"doc\":null}");
			Activity a = launch(cls);
			rows(a, 0);
			System.setProperty("zpol.server", server.base());
			// A pull then loads the real first page of ten.
			pullDown(a);
			ListView list = rows(a, 10);
			CountDownLatch arrived = new CountDownLatch(1), gate = new CountDownLatch(1);
			// The next answer, an empty list, is served with two latches. The test waits on
			// arrived before pulling and counts gate down only after the pull has finished.
			serve("{\"retcode\":\"000000\",\"retinfo\":\"查询成功\",\"doc\":[]}", arrived, gate);
			scrollToEnd(list);
			arrived.await();
			System.setProperty("zpol.server", server.base());
			// This pull lands while the page-2 request is still open, and it must leave the first
			// page of ten.
			pullDown(a);
			rows(a, 10);
			gate.countDown();
			// Once gate is counted down, another scroll to the end brings the list to twelve, so
			// paging still works after a pull that came in the middle of it.
			scrollToEnd(list);
			rows(a, 12);
		}
	}
}
