package com.vellara.ying.mmying.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.vellara.ying.mmying.BaseFragment;
import com.vellara.ying.mmying.R;
import com.vellara.ying.mmying.bean.Community;
import com.vellara.ying.mmying.bean.CommunityResponse;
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

/**
 * Paged list of the school's posts (Bus300101). Pull-down reloads page 1, and scrolling to the
 * bottom appends the next page of num items, as in XyhdDynamicFragment. CommunityActivity reloads
 * the posts after a publish by replacing this fragment with a new instance.
 */
public class CommunityDynamicFragment extends BaseFragment implements
		PullToRefreshView.OnHeaderRefreshListener {
	private View view;
	private PullToRefreshView mPullToRefreshView;
	private ListView listView;
	private NetLoadingDailog netLoadingDailog;
	private int num = 10;
	/**
	 * page is the page being requested and currentPage the last one applied to the list. anyMore
	 * stops scroll loading after an empty page, and isRefreshing blocks a second load-more while
	 * one is pending.
	 */
	private int page = 1;
	private int currentPage = 1;
	private boolean anyMore = true;
	private boolean isRefreshing = false;
	private int requests = 0;
	private CommunityAdapter adapter;
	/**
	 * Shared by reference with the adapter: change it only with clear and addAll.
	 */
	private List<Community> communities = new ArrayList<Community>();
	private SharePref pref;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.activity_commmunity_dynamic, null, false);
		netLoadingDailog = new NetLoadingDailog(getActivity());
		mPullToRefreshView = (PullToRefreshView) view
				.findViewById(R.id.storehome_main_pull_refresh_view);
		mPullToRefreshView.setOnHeaderRefreshListener(this);
		listView = (ListView) view.findViewById(R.id.list_view);
		pref = new SharePref(getActivity());
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		listView.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// 下拉到底部: the next page loads when the list rests on its last row.
				if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE
						&& anyMore && !isRefreshing
						&& view.getLastVisiblePosition() == view.getCount() - 1) {
					isRefreshing = true;
					// netBack steps page back if that page fails or comes back empty.
					page++;
					initCommunity();
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {

			}
		});
		adapter = new CommunityAdapter(getActivity(), communities);
		listView.setAdapter(adapter);
		initCommunity();
	}

	public void initCommunity() {
		Map<String, String> param = new HashMap<String, String>();
		param.put("page", page + "");
		param.put("num", num + "");
		param.put("schoolCode", pref.getSchoolCode());
		netLoadingDailog.loading();
		// Only the reply to the latest request is handed on, so a pull-down during a load-more
		// drops that load-more's late reply.
		final int asked = ++requests;
		ConnectService.instance().connectServiceReturnResponse(getActivity(),
				param, new UICallBack() {
					@Override
					public void netBack(Object ob) {
						if (asked == requests) {
							CommunityDynamicFragment.this.netBack(ob);
						}
					}
				}, CommunityResponse.class,
				"Bus300101", "none");
	}

	public class CommunityAdapter extends BaseAdapter {
		private Context context;
		private List<Community> data;

		public CommunityAdapter(Context context, List<Community> data) {
			this.context = context;
			this.data = data;
		}

		@Override
		public int getCount() {
			return data == null ? 0 : data.size();
		}

		@Override
		public Object getItem(int arg0) {
			return data.get(arg0);
		}

		@Override
		public long getItemId(int arg0) {
			return arg0;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			Community community = data.get(position);
			ViewHolder viewHolder;
			if (convertView == null) {
				viewHolder = new ViewHolder();
				convertView = LayoutInflater.from(context).inflate(
						R.layout.community_item, null);
				viewHolder.name = (TextView) convertView.findViewById(R.id.name);
				viewHolder.content = (TextView) convertView.findViewById(R.id.content);
				viewHolder.time = (TextView) convertView.findViewById(R.id.time);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}
			viewHolder.name.setText(community.getUserName());
			viewHolder.content.setText(community.getContent());
			viewHolder.time.setText(GeneralUtils.splitdateToCard(community.getTime()));
			return convertView;
		}
	}

	@Override
	public void netBack(Object ob) {
		if (netLoadingDailog != null) {
			netLoadingDailog.dismissDialog();
		}
		// A failed request (null) rolls back like a refused one.
		if (ob == null || ob instanceof CommunityResponse) {
			mPullToRefreshView.onHeaderRefreshComplete();
			// Only the reply to the latest request gets here, so no load-more is pending.
			isRefreshing = false;
			CommunityResponse response = (CommunityResponse) ob;
			if (response != null && "000000".equals(response.getRetcode())) {
				if (page == 1) {
					// A page 1 reply replaces the list; an empty one stops scroll loading.
					anyMore = GeneralUtils.isNotNullOrZeroSize(response.getDoc());
					communities.clear();
					if (response.getDoc() != null) {
						communities.addAll(response.getDoc());
					}
					currentPage = page;
					adapter.notifyDataSetChanged();
				} else {
					if (response.getDoc() == null || response.getDoc().size() == 0) {
						// An empty later page marks the end.
						page--;
						anyMore = false;
					} else {
						communities.addAll(response.getDoc());
						currentPage = page;
						adapter.notifyDataSetChanged();
					}
				}
			} else if (page == 1) {
				// A failed pull-down restores the paging position; the reason shows only on an
				// empty list.
				page = currentPage;
				if (response != null && communities.size() == 0) {
					ToastUtil.makeText(getActivity(), response.getRetinfo(), false);
				}
			} else {
				// The next scroll asks for the same page again.
				page--;
			}
		}
	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		// Pull-down restarts from page 1; the list is replaced only if the reply succeeds.
		page = 1;
		initCommunity();
	}

	class ViewHolder {
		private TextView name;
		private TextView content;
		private TextView time;
	}

}
