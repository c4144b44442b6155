/*
 * Shows a paged list of SchoolDynamic entries for the stored school code, ten per request to the
 * "Bus300501" service. Pulling down reloads the list, and when scrolling stops at the bottom the
 * next page is fetched. initSchool sends every request and tags it with a counter, so replies that
 * a newer request has overtaken are dropped. netBack replaces or extends schoolDynamics, which the
 * adapter shares, and keeps page, currentPage, anyMore and isRefreshing consistent. Tapping a row
 * opens JobDetailActivity with the entry's job id.
 */
package com.vellara.ying.mmying.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.vellara.ying.mmying.R;
import com.vellara.ying.mmying.bean.SchoolDynamic;
import com.vellara.ying.mmying.bean.SchoolDynamicResponse;
import com.vellara.ying.mmying.callback.FragmentCallBack;
import com.vellara.ying.mmying.callback.UICallBack;
import com.vellara.ying.mmying.network.ConnectService;
import com.vellara.ying.mmying.sharepref.SharePref;
import com.vellara.ying.mmying.util.GeneralUtils;
import com.vellara.ying.mmying.util.NetLoadingDailog;
import com.vellara.ying.mmying.util.ToastUtil;
import com.vellara.ying.mmying.view.PullToRefreshView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ZpscDynamicFragment extends Fragment implements View.OnClickListener,
		PullToRefreshView.OnHeaderRefreshListener, UICallBack{
	private View view;
	private PullToRefreshView mPullToRefreshView;
	private LinearLayout loadingMore;
	private View loadingFooterView;
	private ListView listView;
	private LinearLayout comment;
	private EditText comment_text;
	private Button comment_submit;
	private NetLoadingDailog netLoadingDailog;
	private FragmentCallBack callBack;
	/**
	 * Page size sent as "num" with every request.
	 */
	private int num = 10;
	/**
	 * Page being asked for; it moves ahead on load-more, back to 1 on pull-down, and back by one
	 * when a later page fails or is empty.
	 */
	private int page = 1;
	/**
	 * Last page shown successfully, put back into page when a page-1 request fails.
	 */
	private int currentPage = 1;
	/**
	 * Cleared by an empty page so scrolling stops asking; only a non-empty page 1 sets it again.
	 */
	private boolean anyMore = true;
	/**
	 * Blocks a second load-more while one is waiting; netBack clears it when a reply arrives.
	 */
	private boolean isRefreshing = false;
	/**
	 * Counter each request takes its number from.
	 */
	private int requests = 0;
	private SchoolDynamicAdapter adapter;
	private String type = "1";
	private String companyId = "";
	/**
	 * Shared by reference with the adapter; netBack only clears and adds to it, never replaces it.
	 */
	private List<SchoolDynamic> schoolDynamics = new ArrayList<SchoolDynamic>();
	private SharePref pref;
	private ImageView collect;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.activity_commmunity_dynamic2, null,
				false);
		// initView finds its children through view, so view is assigned first.
		initView();
		return view;
	}

	public void initView() {
		netLoadingDailog = new NetLoadingDailog(getActivity());
		mPullToRefreshView = (PullToRefreshView) view
				.findViewById(R.id.storehome_main_pull_refresh_view);
		mPullToRefreshView.setOnHeaderRefreshListener(this);
		LayoutInflater mInflater = (LayoutInflater) getActivity()
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		loadingFooterView = mInflater.inflate(R.layout.loading, null, false);
		loadingMore = (LinearLayout) loadingFooterView
				.findViewById(R.id.loading_more);
		listView = (ListView) view.findViewById(R.id.list_view);
		comment = (LinearLayout) view.findViewById(R.id.comment);
		comment_text = (EditText) view.findViewById(R.id.comment_text);
		comment_submit = (Button) view.findViewById(R.id.comment_submit);
		comment_submit.setOnClickListener(this);
		
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		initData();
	}

	public void initSchool() {
		// A new SharePref is made on each call to read the school code.
		SharePref pref = new SharePref(getActivity());
		Map<String, String> param = new HashMap<String, String>();
		param.put("page", page + "");
		param.put("num", num + "");
		param.put("schoolCode", pref.getSchoolCode());
		// The dialog opens for every request and netBack closes it whatever the reply is.
		netLoadingDailog.loading();
		// Only the reply to the latest request is handed on, so a pull-down during a load-more
		// drops that load-more's late reply.
		final int asked = ++requests;
		ConnectService.instance().connectServiceReturnResponse(getActivity(),
				param, new UICallBack() {
					@Override
					public void netBack(Object ob) {
						if (asked == requests) {
							ZpscDynamicFragment.this.netBack(ob);
						}
					}
				}, SchoolDynamicResponse.class,
				"Bus300501", "none");
	}

	private void initData() {
		listView.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
					if (anyMore) {
						// Example: with 20 rows, stopping with row 19 visible moves page from 2 to
						// 3 and requests page 3.
						if (!isRefreshing) {
							if (view.getLastVisiblePosition() == view
									.getCount() - 1) {// 下拉到底部
								loadingMore.setVisibility(View.VISIBLE);
								isRefreshing = true;
								page++;
								initSchool();
							}
						}
					}
				}

			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {

			}
		});
		// The adapter wraps schoolDynamics itself, so later changes show up after
		// notifyDataSetChanged.
		adapter = new SchoolDynamicAdapter(getActivity(), schoolDynamics);
		listView.setAdapter(adapter);

		initSchool();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		default:
			break;
		}
	}

	public class SchoolDynamicAdapter extends BaseAdapter {
		private Context context;
		private List<SchoolDynamic> data;

		public SchoolDynamicAdapter(Context context, List<SchoolDynamic> data) {
			this.context = context;
			this.data = data;
		}

		@Override
		public int getCount() {
			return data == null ? 0 : data.size();
		}

		@Override
		public Object getItem(int arg0) {

			return null;
		}

		@Override
		public long getItemId(int arg0) {

			return 0;
		}

		public View getView(int position, View convertView, ViewGroup parent) {

			// Binds the title and formatted time into a zpsc_item row, inflating one only when no
			// view is passed in for reuse.
			final SchoolDynamic schoolDynamic = data.get(position);
			ViewHolder viewHolder;
			if (convertView == null) {
				viewHolder = new ViewHolder();
				convertView = LayoutInflater.from(context).inflate(
						R.layout.zpsc_item, null);
				viewHolder.name = (TextView) convertView
						.findViewById(R.id.school_name);
				viewHolder.time = (TextView) convertView
						.findViewById(R.id.time);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}
			viewHolder.name.setText(schoolDynamic.getTitle());
			viewHolder.time.setText(GeneralUtils.splitdateToCard(schoolDynamic.getTime()));
			// Set again on every bind so a recycled row opens the job it now shows.
			convertView.setOnClickListener(new android.view.View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent=new Intent(getActivity(),JobDetailActivity.class);
					// Only the job id is passed on; nothing else from the entry goes to the detail
					// screen.
					intent.putExtra("jobId", schoolDynamic.getJobId());
					getActivity().startActivity(intent);
				}
			});

			return convertView;
		}

		/**
		 * get current item type
		 * 
		 * @param position
		 * @return a type which belong to current position
		 */
		@Override
		public int getItemViewType(int position) {
			return position;
		}

	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);

	}

	@Override
	public void netBack(Object ob) {
		if (netLoadingDailog != null) {
			netLoadingDailog.dismissDialog();
		}
		// Replies of another type only close the dialog; the list and the flags stay as they are.
		if (ob instanceof SchoolDynamicResponse) {
			mPullToRefreshView.onHeaderRefreshComplete();
			// Only the reply to the latest request gets here, so no load-more is pending.
			isRefreshing = false;
			SchoolDynamicResponse schoolResponse = (SchoolDynamicResponse) ob;
			if (GeneralUtils
					.isNotNullOrZeroLenght(schoolResponse.getRetcode())) {
				if ("000000".equals(schoolResponse
						.getRetcode())) {
					mPullToRefreshView.setVisibility(View.VISIBLE);
					// On page 1 the list is replaced and anyMore records whether any entry came
					// back; a null doc gives an empty list.
					if (page == 1) {
						if (GeneralUtils.isNotNullOrZeroSize(schoolResponse
								.getDoc())) {
							anyMore = true;
						} else {
							anyMore = false;
						}
						schoolDynamics.clear();
						if (schoolResponse.getDoc() != null) {
							schoolDynamics.addAll(schoolResponse.getDoc());
						}
						currentPage = page;
						adapter.notifyDataSetChanged();
					} else {
						// Example: page 4 comes back empty, so page returns to 3, anyMore turns
						// false, and the list keeps pages 1 to 3.
						if (schoolResponse.getDoc() == null
								|| schoolResponse.getDoc().size() == 0) {
							page--;
							anyMore = false;
						} else {
							schoolDynamics.addAll(schoolResponse.getDoc());
							currentPage = page;
							adapter.notifyDataSetChanged();
						}
					}
				} else {
					// A failed page 1 keeps the old rows and puts page back to currentPage, so the
					// next load-more continues after them; the error text shows only over an empty
					// list.
					if (page == 1) {
						page = currentPage;
						if (schoolDynamics == null
								|| schoolDynamics.size() == 0) {
							ToastUtil.makeText(getActivity(),
									schoolResponse.getRetinfo(), false);
						}
					} else {
						// Stepping back lets the next scroll retry the same page.
						page--;
					}
				}
			}
		}
	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		// anyMore is left alone here; the page-1 reply decides it.
		page = 1;
		initSchool();
	}

	/**
	 * Holds a row's title and time views so that a recycled row skips findViewById.
	 */
	class ViewHolder {

		private TextView name;
		private TextView time;
	}

}
