/*
 * Home screen with an auto-advancing picture banner and a list of company groups that can be
 * reached through a side letter bar. On create and on pull-to-refresh it sends two requests: one
 * for banner pictures and one for companies filtered by the stored school code and the search
 * text. Both replies arrive in netBack, which tells them apart by response type. A company reply
 * rebuilds the section arrays (initIndexer) and then the indexer and adapter (setData), in that
 * order, because setData reads those arrays. A self-rescheduling Handler message turns the banner
 * page every five seconds; touches pause it and onDestroy clears it.
 */
package com.vellara.ying.mmying.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.vellara.ying.mmying.BaseActivity;
import com.vellara.ying.mmying.R;
import com.vellara.ying.mmying.bean.BusinessPlanResponse;
import com.vellara.ying.mmying.bean.CompanyItem;
import com.vellara.ying.mmying.bean.CompanyResponse;
import com.vellara.ying.mmying.bean.Companys;
import com.vellara.ying.mmying.bean.PictureBean;
import com.vellara.ying.mmying.network.ConnectService;
import com.vellara.ying.mmying.sharepref.SharePref;
import com.vellara.ying.mmying.ui.adapter.HomeImagePagerAdapter;
import com.vellara.ying.mmying.util.GeneralUtils;
import com.vellara.ying.mmying.util.NetLoadingDailog;
import com.vellara.ying.mmying.util.ToastUtil;
import com.vellara.ying.mmying.view.BladeView;
import com.vellara.ying.mmying.view.CustomGridView;
import com.vellara.ying.mmying.view.PinnedHeaderListView;
import com.vellara.ying.mmying.view.PullToRefreshView;
import com.vellara.ying.mmying.view.SecondKillImageView;
import com.viewpagerindicator.UnderlinePageIndicator;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MainActivity extends BaseActivity implements PullToRefreshView.OnHeaderRefreshListener
		,View.OnClickListener {
	private PinnedHeaderListView listview;
	private ViewPager banner_Pager;
	private UnderlinePageIndicator underline_indicator;
	private ImageView search_school;


	private NetLoadingDailog netLoadingDailog;
	private SecondKillImageView default_img;
	private TextView  title_tv;
	private ImageView personCenter;
	private Button back_btn;
	private BladeView mLetterListView;
	private PullToRefreshView mPullToRefreshView;
	private PinnedHeaderListView mListView;
	private BrandLetterAdapter mAdapter;
	/**
	 * One entry per company group. Every count is set to 1, so each section covers exactly one
	 * list row.
	 */
	private String[] sections;
	private int[] counts;
	private MySectionIndexer mIndexer;
	/**
	 * This same list object is handed to HomeImagePagerAdapter in initView, and netBack clears and
	 * refills it in place rather than assigning a new list.
	 */
	private ArrayList<PictureBean> businessPlans = new ArrayList<PictureBean>();

	/**
	 * Concatenation of every group's eId. The letter bar uses a tapped string's index here as the
	 * section number, which lines up only when each eId is one character. For example, ids "A",
	 * "B", "C" give "ABC", and tapping "C" gives section 2.
	 */
	private StringBuilder ALL_CHARACTER = new StringBuilder();
	private EditText content;
	private SharePref pref;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		initView();
		pref = new SharePref(this);
		initData();
	}

	/**
	 * Latest company reply; it is null until the first one arrives, and initIndexer and setData
	 * both read it.
	 */
	private CompanyResponse mItem;



	/**
	 * Each row is one CompanyItem group, drawn as a grid of that group's companies.
	 */
	class BrandLetterAdapter extends BaseAdapter implements
			PinnedHeaderListView.PinnedHeaderAdapter, AbsListView.OnScrollListener {
		private List<CompanyItem> mList;
		private int mLocationPosition = -1;
		private MySectionIndexer mIndexer;
		private Context mContext;
		private LayoutInflater mInflater;

		public BrandLetterAdapter(List<CompanyItem> list,
								  MySectionIndexer indexer, Context context) {
			if (mList != null)
				mList.clear();
			mList = list;
			mIndexer = indexer;
			mContext = context;
			mInflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			return (mList == null) ? 0 : mList.size();
		}

		@Override
		public Object getItem(int position) {
			return mList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView,
							ViewGroup parent) {
			final List<Companys> mBrandItemList = mList.get(position)
					.getCompanys();
			CompanyViewHolder holder;
			// Row views are reused, and the holder keeps the grid lookup from being repeated on
			// every bind.
			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.company_list, null);
				holder = new CompanyViewHolder();
				holder.gridview = (CustomGridView) convertView
						.findViewById(R.id.brand_letter_gridview);
				convertView.setTag(holder);
			} else {
				holder = (CompanyViewHolder) convertView.getTag();
			}
			final int section = mIndexer.getSectionForPosition(position);

			// The grid adapter is set only for the first row of a section. With every count at 1,
			// each row qualifies and gets a fresh BrandChildAdapter on each bind.
			if (mIndexer.getPositionForSection(section) == position) {
				holder.gridview.setAdapter(new BrandChildAdapter(mContext,
						mBrandItemList, position));
			}
			return convertView;
		}

		// Header states: 0 = gone, 1 = visible, 2 = pushed up by the next section
		@Override
		public int getPinnedHeaderState(int position) {
			// A negative position, such as one above the list, hides the header.
			if (position < 0
					|| (mLocationPosition != -1 && mLocationPosition == position)) {
				return PINNED_HEADER_GONE;
			}
			mLocationPosition = -1;
			int section = mIndexer.getSectionForPosition(position);
			int nextSectionPosition = mIndexer.getPositionForSection(section + 1);
			// The row just before the next section's first row reports PUSHED_UP so the header can
			// slide out. A missing next section (-1) keeps the header VISIBLE.
			if (nextSectionPosition != -1
					&& position == nextSectionPosition - 1) {
				return PINNED_HEADER_PUSHED_UP;
			}
			return PINNED_HEADER_VISIBLE;
		}

		@Override
		public void configurePinnedHeader(View header, int position, int alpha) {

		}

		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {

		}

		@Override
		public void onScroll(AbsListView view, int firstVisibleItem,
							 int visibleItemCount, int totalItemCount) {
			// Passes the first visible row to the list so it can place or push its pinned header.
			if (view instanceof PinnedHeaderListView) {
				((PinnedHeaderListView) view).configureHeaderView(firstVisibleItem);
			}
		}
	}

	public static class CompanyChildViewHolder {
		public TextView company_text;
	}

	public static class CompanyViewHolder {
		public CustomGridView gridview;
	}

	/**
	 * Fills grid cells with a company's name and formatted time; tapping a cell opens JobActivity
	 * with that company's id.
	 */
	class BrandChildAdapter extends BaseAdapter {
		protected Context context;
		protected List<Companys> mBrandItemList;
		protected LayoutInflater inflater;

		protected int pos;

		public BrandChildAdapter(Context context, List<Companys> brandItemList,
								 int position) {
			inflater = LayoutInflater.from(context);
			this.context = context;
			this.mBrandItemList = brandItemList;
			this.pos = position;
		}

		@Override
		public int getCount() {
			return mBrandItemList.size();
		}

		@Override
		public Object getItem(int position) {
			return mBrandItemList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView,
							ViewGroup parent) {

			// Reuses SchoolSelectActivity's holder type because it already has the two TextView
			// fields this cell layout needs.
			SchoolSelectActivity.ChildViewHolder childViewHolder;

			if (convertView == null) {
				convertView = inflater.inflate(R.layout.job_child_item, null);

				childViewHolder = new SchoolSelectActivity.ChildViewHolder();

				childViewHolder.school_name = (TextView) convertView.findViewById(R.id.school_name);
				childViewHolder.jobTime = (TextView) convertView.findViewById(R.id.jobTime);
				convertView.setTag(childViewHolder);
			} else {
				childViewHolder = (SchoolSelectActivity.ChildViewHolder) convertView.getTag();
			}

			childViewHolder.school_name
					.setText(mBrandItemList.get(position).getCompanyName());
			childViewHolder.jobTime
					.setText(GeneralUtils.splitdateToCard(mBrandItemList.get(
							position).getTime()));

			// The listener is set again on every bind, so a reused cell opens the company it now
			// shows rather than the one it was first built for.
			convertView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(MainActivity.this, JobActivity.class);
					intent.putExtra("companyId",mBrandItemList.get(position).getCompanyId());
					startActivity(intent);
				}
			});


			return convertView;
		}
	}

	private final int SKIP_TIME = 5000;
	/**
	 * Each message moves the banner one page forward, wrapping with modulo, then posts itself
	 * again, so one pending message keeps the loop alive. With 3 pictures on page 2, position 3 %
	 * 3 = 0 returns to the first page. With no pictures it only reschedules. Every extra send
	 * starts another loop, so callers clear pending messages first.
	 */
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			int position = banner_Pager.getCurrentItem() + 1;
			if (businessPlans == null || businessPlans.size() <= 0) {

			} else {
				banner_Pager.setCurrentItem(position % businessPlans.size(), true);

			}
			handler.sendEmptyMessageDelayed(0, SKIP_TIME);
		}

		;
	};

	private HomeImagePagerAdapter circleImagePagerAdapter;

	/**
	 * The banner adapter is attached here, before initData runs, so a later refill of
	 * businessPlans shows through the same adapter.
	 */
	private void initView() {
		netLoadingDailog=new NetLoadingDailog(this);
		mListView = (PinnedHeaderListView) findViewById(R.id.brand_lsitview);
		search_school = (ImageView) findViewById(R.id.search_school);
		search_school.setOnClickListener(this);
		mLetterListView = (BladeView) findViewById(R.id.brand_letterlistview);
		content = (EditText) findViewById(R.id.content);
		personCenter = (ImageView) findViewById(R.id.personCenter);
		personCenter.setVisibility(View.VISIBLE);


		back_btn = (Button) findViewById(R.id.back_btn);

		back_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(MainActivity.this,CommunityActivity.class);
				startActivity(intent);
			}
		});


		personCenter.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(MainActivity.this,
						PersonCenterActivity.class);
				startActivity(intent);
			}
		});

		mLetterListView.setOnItemClickListener(new BladeView.OnItemClickListener() {
			@Override
			public void onItemClick(String s) {
				if (s != null) {
					// indexOf returns -1 for a string not in ALL_CHARACTER, and the row is then
					// selected only if the indexer returns a position other than -1.
					int section = ALL_CHARACTER.indexOf(s);
					int position = mIndexer.getPositionForSection(section);
					if (position != -1) {
						mListView.setSelection(position);
					}
				}
			}
		});

		banner_Pager = (ViewPager) findViewById(R.id.circlepager);
		underline_indicator = (UnderlinePageIndicator) findViewById(R.id.circleindicator);
		default_img = (SecondKillImageView) findViewById(R.id.default_load_img);
		circleImagePagerAdapter = new HomeImagePagerAdapter(this, businessPlans);
		banner_Pager.setAdapter(circleImagePagerAdapter);
		underline_indicator.setViewPager(banner_Pager);
		underline_indicator.setFades(false);

		title_tv=(TextView)findViewById(R.id.title_tv);
		title_tv.setText("招聘首页");

		// Starts the banner loop even before any pictures arrive; the empty-list branch only keeps
		// rescheduling.
		handler.sendEmptyMessageDelayed(0, SKIP_TIME);
		default_img.setVisibility(View.VISIBLE);
		listview =(PinnedHeaderListView) findViewById(R.id.brand_lsitview);
		mPullToRefreshView=(PullToRefreshView) findViewById(R.id.storehome_main_pull_refresh_view);
		mPullToRefreshView.setOnHeaderRefreshListener(this);
		banner_Pager.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Press and drag drop the pending page turn so the banner does not jump while the
				// user swipes.
				if (event.getAction() == MotionEvent.ACTION_DOWN && handler != null) {
					handler.removeCallbacksAndMessages(null);
				}
				if ((event.getAction() == MotionEvent.ACTION_MOVE)
						&& (handler != null)) {
					handler.removeCallbacksAndMessages(null);
				}
				// Lifting or cancelling restarts the loop with a full five-second delay. Returning
				// false lets the pager still handle the swipe itself.
				if ((event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL)
						&& handler != null) {
					handler.removeCallbacksAndMessages(null);
					handler.sendEmptyMessageDelayed(0, SKIP_TIME);
				}
				return false;
			}
		});

	}

	/**
	 * Sums the measured height of every row plus one divider between each pair. For example, 3
	 * rows of 100px with 2px dividers give 304px. measure(0, 0) measures each row with an
	 * unspecified size.
	 */
	public void setListViewHeight(ListView listView) {
		ListAdapter listAdapter = listView.getAdapter();
		if (listAdapter != null) {
			int totalHeight = 0;
			int len = listAdapter.getCount();
			for (int i = 0; i < len; i++) {
				View listItem = listAdapter.getView(i, null, listView);
				listItem.measure(0, 0);
				totalHeight += listItem.getMeasuredHeight();
			}
			ViewGroup.LayoutParams params = listView.getLayoutParams();
			params.height = totalHeight
					+ (listView.getDividerHeight() * (listAdapter.getCount() - 1));
			listView.setLayoutParams(params);
		}
	}

	public void initData() {
		getPicture();
		initCompany();
	}

	/**
	 * Clearing ALL_CHARACTER first keeps a refresh from appending to the old letters. It needs
	 * mItem and its doc list to be non-null.
	 */
	private void initIndexer() {
		ALL_CHARACTER.setLength(0);
		counts = new int[mItem.getDoc().size()];
		sections = new String[mItem.getDoc().size()];
		for (int i = 0; i < mItem.getDoc().size(); i++) {
			ALL_CHARACTER.append(mItem.getDoc().get(i).geteId());
			sections[i] = mItem.getDoc().get(i).geteId();
			counts[i] = 1;
		}

	}

	/**
	 * Reads the search box at call time, so the search button and a refresh both filter by
	 * whatever text is currently entered.
	 */
	public void initCompany() {
		netLoadingDailog.loading();
		Map<String, String> param = new HashMap<String, String>();
		param.put("schoolCode", pref.getSchoolCode());
		param.put("searchKey", content.getText().toString().trim());
		ConnectService.instance().connectServiceReturnResponse(this, param,
				this, CompanyResponse.class, "Bus200201",
				"none");
	}

	private void getPicture() {
		netLoadingDailog.loading();
		Map<String, String> param = new HashMap<String, String>();
		ConnectService.instance().connectServiceReturnResponse(this, param,
				this, BusinessPlanResponse.class,
				"Bus200101", "none");
	}

	/**
	 * Builds a new indexer and adapter on every reply instead of updating the old ones. An empty
	 * doc gives empty arrays and a list with no rows.
	 */
	private void setData() {
		mIndexer = new MySectionIndexer(sections, counts);
		mAdapter = new BrandLetterAdapter(mItem.getDoc(), mIndexer, this);

		mListView.setAdapter(mAdapter);
		mListView.setVisibility(View.VISIBLE);
		mLetterListView.setVisibility(View.VISIBLE);

	}

	@Override
	public void netBack(Object ob) {
		// Both requests show the same dialog, and each reply calls dismissDialog on it.
		if(netLoadingDailog != null){
			netLoadingDailog.dismissDialog();
		}
		if (ob != null && ob instanceof CompanyResponse) {
			mItem = (CompanyResponse) ob;

			// The refresh header is closed on any company reply, whether it succeeded or not; the
			// banner reply never closes it.
			mPullToRefreshView.onHeaderRefreshComplete();
			if ("000000".equals(mItem.getRetcode())) {
				// Both branches do the same work, so an empty result still rebuilds and clears the
				// list.
				if (mItem.getDoc().size() > 0) {

					initIndexer();
					setData();
				} else {

					initIndexer();
					setData();
				}
			} else if ("000001".equals(mItem.getRetcode())) {
				// Return codes other than "000000" and "000001" leave the list untouched with no
				// message.
				ToastUtil.makeText(MainActivity.this, "失败", false);
			}
		}

		if (ob instanceof BusinessPlanResponse) {
			BusinessPlanResponse businessPlanResponse = (BusinessPlanResponse) ob;
			if (GeneralUtils.isNotNullOrZeroLenght(businessPlanResponse
					.getRetcode())
					&& "000000".equals(businessPlanResponse.getRetcode())) {
				ArrayList<PictureBean> tempPlans = businessPlanResponse
						.getDoc();
				businessPlans.clear();
				if (tempPlans != null && tempPlans.size() > 0) {
					for (int i = 0; i < tempPlans.size(); i++) {
						businessPlans.add(tempPlans.get(i));
					}
					if (businessPlans.size() > 0) {
						int screenWidth = getResources().getDisplayMetrics().widthPixels;
						// Banner height is 13/32 of the screen width, computed in int arithmetic
						// before the float conversion. For example, 1080 * 13 / 32 = 438 (438.75
						// truncated).
						float screenHeight = screenWidth * 13 / 32;
						RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(screenWidth,
								(int) screenHeight);
						banner_Pager.setLayoutParams(params);
						banner_Pager.setVisibility(View.VISIBLE);
						underline_indicator.setVisibility(View.VISIBLE);
						default_img.setVisibility(View.GONE);
						banner_Pager.setCurrentItem(0);
						// Setting the adapter again makes the pager drop its old pages and rebuild
						// from the refilled list.
						banner_Pager.setAdapter(circleImagePagerAdapter);
					}else{
						banner_Pager.setVisibility(View.GONE);
						underline_indicator.setVisibility(View.GONE);
						default_img.setVisibility(View.VISIBLE);
					}
				} else {

					banner_Pager.setVisibility(View.GONE);
					underline_indicator.setVisibility(View.GONE);
					default_img.setVisibility(View.VISIBLE);
				}

				// Runs on every successful banner reply, so the indicator matches the new page
				// count even when the banner is hidden.
				underline_indicator.notifyDataSetChanged();
			}
		}
	}


	@Override
	public void onClick(View v) {
		// Only the search icon is routed here; the other buttons have their own listeners.
		switch (v.getId()) {
			case R.id.search_school:
				hideKeyboard();
				initCompany();
				break;
			default:
				break;
		}
	}

	private void hideKeyboard() {
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(content.getWindowToken(), 0);

	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		initData();

	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		// Removing pending messages stops the banner loop, so nothing is posted to this screen's
		// pager after it is destroyed.
		handler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}
}
