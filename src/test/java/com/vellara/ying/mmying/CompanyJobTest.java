/*
 * Drives the company and job screens against the StubServer, mostly as user 2 on company 1, whose
 * jobs tab first loads ten jobs. Static helpers read texts, open a screen with one extra, and
 * either wait for the toast a click causes or read the toast shown at once. This separates checks
 * made on the device from server replies. Two tests start a local server with serve, one of them
 * holding its reply behind a latch, to time a sort or a screen's destruction against a reply still
 * in flight. They then send the app back to the StubServer through the zpol.server property. The
 * paging tests read the fragment's page and isRefreshing fields by reflection.
 */
package com.vellara.ying.mmying;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.vellara.ying.mmying.ui.CompanyNewsActicity;
import com.vellara.ying.mmying.ui.JobActivity;
import com.vellara.ying.mmying.ui.JobDetailActivity;
import com.vellara.ying.mmying.ui.JobNewsFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.concurrent.CountDownLatch;

/** A company's details and jobs, a job's detail, and the rules they rest on. */
public class CompanyJobTest extends AppTest {

	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	static <T extends Activity> T open(Class<T> cls, String key, String id) {
		return launch(cls, new Intent(RuntimeEnvironment.getApplication(), cls).putExtra(key, id));
	}

	/** Company 1 for user 2, on its jobs tab with the first page loaded. */
	static JobActivity jobsTab() {
		signIn("2", "13800000002", "10001", "abc123");
		JobActivity a = open(JobActivity.class, "companyId", "1");
		a.findViewById(R.id.job_n).performClick();
		// The list view exists only once the jobs tab is shown, and ten rows means the first page
		// has arrived.
		waitUntil(() -> a.findViewById(R.id.list_view) != null && ((ListView) a.findViewById(R.id.list_view)).getCount() == 10);
		return a;
	}

	/** Clicks and returns the toast the click leads to. */
	static String tap(View v) {
		// Clears earlier toasts, so toast() waits for one from this click and not an older one.
		ShadowToast.reset();
		v.performClick();
		return toast();
	}

	/** Clicks and returns the toast shown at once, before any request could answer. */
	static String now(View v) {
		ShadowToast.reset();
		// The toast is read with no waiting, so a null result means the click showed nothing
		// before any reply.
		v.performClick();
		return ShadowToast.getTextOfLatestToast();
	}

	static View row(ListView list, int i) {
		// Builds a fresh row from the adapter with no view to reuse, so any position can be read
		// from the adapter's current data, on screen or not.
		return list.getAdapter().getView(i, null, list);
	}

	@Test
	public void companyShowsDetailsAndJobsAndAJobIsCollectedAndApplied() {
		JobActivity a = jobsTab();
		a.findViewById(R.id.company_n).performClick();
		waitUntil(() -> text(a, R.id.name).equals("华信科技有限公司"));
		assertEquals("民营", text(a, R.id.quality));
		assertEquals(4.0f, ((RatingBar) a.findViewById(R.id.score)).getRating(), 0.01);

		ListView list = a.findViewById(R.id.list_view);
		assertEquals("Android开发工程师", text(row(list, 0), R.id.jobName));
		a.findViewById(R.id.money).performClick();
		// Choosing the salary option and then pressing sort reloads the list in the new order. The
		// wait that follows checks the new first row.
		a.findViewById(R.id.sort).performClick();
		waitUntil(() -> text(row(list, 0), R.id.jobName).equals("Java后端工程师"));
		assertEquals("￥9000/月", text(row(list, 0), R.id.jobMoney));
		row(list, 0).findViewById(R.id.list_select).performClick();
		assertEquals("收藏成功", tap(a.findViewById(R.id.collect)));
		row(list, 0).findViewById(R.id.list_select).performClick();
		assertEquals("投递成功", tap(a.findViewById(R.id.tdjl)));

		row(list, 0).performClick();
		Intent detail = nextStarted(a);
		// The new first row's id shows that the detail intent follows the sorted order.
		assertEquals("2", detail.getStringExtra("jobId"));
		JobDetailActivity d = launch(JobDetailActivity.class, detail);
		waitUntil(() -> text(d, R.id.title).equals("Java后端工程师"));
		// The detail screen shows the application made just before as already sent.
		assertEquals("已投递", text(d, R.id.wybm));

		CompanyNewsActicity c = open(CompanyNewsActicity.class, "companyId", "2");
		waitUntil(() -> text(c, R.id.name).equals("海纳数据服务公司"));
		assertEquals("合资", text(c, R.id.quality));
	}

	@Test
	public void jobDetailShowsDialsOpensTheCompanyAndApplies() {
		signIn("2", "13800000002", "10001", "abc123");
		JobDetailActivity d = open(JobDetailActivity.class, "jobId", "4");
		waitUntil(() -> text(d, R.id.title).equals("产品助理"));
		assertEquals("￥面议", text(d, R.id.money));
		assertEquals("学历不限", text(d, R.id.edu));
		assertEquals("1人", text(d, R.id.syNum));
		assertEquals("华信科技有限公司", text(d, R.id.address));

		d.findViewById(R.id.bddh).performClick();
		Intent call = nextStarted(d);
		// The dial button starts a direct call to the company's number. The number comes from the
		// job's data, not from the screen's text.
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:01062000002", call.getDataString());
		d.findViewById(R.id.commpny_layout).performClick();
		Intent company = nextStarted(d);
		assertEquals(JobActivity.class.getName(), company.getComponent().getClassName());
		assertEquals("1", company.getStringExtra("companyId"));

		assertEquals("投递成功", tap(d.findViewById(R.id.wybm)));
		// After applying, the button's text switches to the applied label.
		assertEquals("已投递", text(d, R.id.wybm));
	}

	/** Scrolls the list to its end and lets it come to rest, as the user does to load more. */
	static void scrollToEnd(ListView list) {
		list.setSelection(list.getCount() - 1);
		waitUntil(() -> list.getLastVisiblePosition() == list.getCount() - 1);
		AbsListView.OnScrollListener l = ReflectionHelpers.getField(list, "mOnScrollListener");
		l.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
	}

	@Test
	public void pagingAppendsStopsOnAnEmptyPageAndRollsBackAFailedOne() throws Exception {
		JobActivity a = jobsTab();
		ListView list = a.findViewById(R.id.list_view);
		JobNewsFragment f = (JobNewsFragment) a.getSupportFragmentManager().findFragmentByTag(JobNewsFragment.class.getName());
		// Every request now gets a reply whose retcode is not a success, so the page-2 request
		// fails.
		serve("{\"retcode\":\"000001\",\"retinfo\":\"查询失败\"}");
		scrollToEnd(list);
		waitUntil(() -> !(boolean) ReflectionHelpers.getField(f, "isRefreshing"));
		// page stays at 1 after the failure, so the next scroll asks for page 2 again.
		assertEquals(1, (int) ReflectionHelpers.getField(f, "page"));
		// Sends the app back to the StubServer for the rest of the test.
		System.setProperty("zpol.server", server.base());
		scrollToEnd(list); // page 2 again: the last two jobs
		waitUntil(() -> list.getCount() == 12);
		assertEquals("实习生", text(row(list, 11), R.id.jobName));
		scrollToEnd(list); // page 3 is empty
		waitUntil(() -> !(boolean) ReflectionHelpers.getField(f, "isRefreshing"));
		// The empty page 3 leaves page at 2 and stops paging.
		assertEquals(2, (int) ReflectionHelpers.getField(f, "page"));
		scrollToEnd(list);
		// isRefreshing is read without waiting, so false shows that this scroll started no request
		// at all.
		assertEquals(false, ReflectionHelpers.getField(f, "isRefreshing"));
		assertEquals(12, list.getCount());
	}

	@Test
	public void scoreNeedsAStarAndCollectOrApplyNeedsASelection() {
		JobActivity a = jobsTab();
		// With nothing selected, collect and apply each refuse at once, with different messages.
		assertEquals("请选择职位", now(a.findViewById(R.id.collect)));
		assertEquals("您没有选择职位", now(a.findViewById(R.id.tdjl)));
		// Selecting all rows gives collect something to send, so the next click gets the server's
		// success toast.
		a.findViewById(R.id.all_select).performClick();
		assertEquals("收藏成功", tap(a.findViewById(R.id.collect)));

		a.findViewById(R.id.company_n).performClick();
		waitUntil(() -> text(a, R.id.name).length() > 0);
		// A score with no stars is refused before any request. After three stars are set, the
		// server accepts it.
		assertEquals("请选择星级评价", now(a.findViewById(R.id.score_btn)));
		((RatingBar) a.findViewById(R.id.score_df)).setRating(3);
		assertEquals("评价成功", tap(a.findViewById(R.id.score_btn)));
	}

	/** A sort while the next page loads shows page 1, and scrolling then loads page 2. */
	@Test
	public void aSortWhileMoreIsLoadingKeepsPageOneAndPagingGoesOn() throws Exception {
		JobActivity a = jobsTab();
		ListView list = a.findViewById(R.id.list_view);
		// arrived opens when the held server gets the page-2 request, and gate holds back its
		// empty reply until the test opens it.
		CountDownLatch arrived = new CountDownLatch(1), gate = new CountDownLatch(1);
		serve("{\"retcode\":\"000000\",\"retinfo\":\"查询成功\",\"doc\":[]}", arrived, gate);
		scrollToEnd(list);
		arrived.await();
		System.setProperty("zpol.server", server.base());
		// The sort runs against the StubServer while the page-2 request is still held.
		a.findViewById(R.id.sort).performClick();
		waitUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
		// Lets the empty page-2 reply go out only after the sort has finished, so it arrives late.
		gate.countDown();
		scrollToEnd(list);
		// Twelve rows show that the late empty reply neither ended paging nor moved the page past
		// 2.
		waitUntil(() -> list.getCount() == 12);
		assertEquals("实习生", text(row(list, 11), R.id.jobName));
	}

	/** Details and collect replies that come after the company screen is left are dropped. */
	@Test
	public void repliesAfterLeavingTheCompanyAreDropped() throws Exception {
		signIn("2", "13800000002", "10001", "abc123");
		CountDownLatch arrived = new CountDownLatch(1), gate = new CountDownLatch(1);
		// One reply body carries the fields of both the details reply and the collect reply, so
		// the held server can answer either request.
		String held = serve("{\"retcode\":\"000000\",\"retinfo\":\"收藏成功\",\"name\":\"华信\",\"quality\":\"4\",\"companyImgList\":[]}", arrived, gate);
		// setup sends the details request to the held server, where it waits behind the closed
		// gate.
		ActivityController<JobActivity> c = Robolectric.buildActivity(JobActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), JobActivity.class).putExtra("companyId", "1")).setup();
		arrived.await();
		System.setProperty("zpol.server", server.base());
		JobActivity a = c.get();
		a.findViewById(R.id.job_n).performClick();
		waitUntil(() -> a.findViewById(R.id.list_view) != null && ((ListView) a.findViewById(R.id.list_view)).getCount() == 10);
		// The collect request goes to the held server too. arrived is already zero, so only the
		// gate holds it.
		System.setProperty("zpol.server", held);
		a.findViewById(R.id.all_select).performClick();
		a.findViewById(R.id.collect).performClick();
		// The screen is destroyed while both replies are still held.
		c.pause().stop().destroy();
		gate.countDown();
		// Passes once no dialog is showing: the late replies must leave no dialog open on the
		// destroyed screen.
		waitUntil(() -> ShadowDialog.getShownDialogs().stream().noneMatch(d -> d.isShowing()));
	}
}
