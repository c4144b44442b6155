/*
 * Shows a paged list of Xyhd entries for the stored school code, fetched ten at a time from the
 * "Bus300601" service. onCreateView inflates the layout and binds the views, then
 * onActivityCreated installs the scroll listener and adapter and asks for page 1. Every request
 * goes through initSchool. A pull-down resets page to 1, and stopping at the bottom of the list
 * advances it. netBack then replaces or extends the xyhds list the adapter shares, keeping page,
 * currentPage, anyMore and isRefreshing in step, and tapping a row opens HdxqActivity with that
 * entry.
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
import com.vellara.ying.mmying.bean.Xyhd;
import com.vellara.ying.mmying.bean.XyhdResponse;
import com.vellara.ying.mmying.callback.FragmentCallBack;
import com.vellara.ying.mmying.callback.UICallBack;
import com.vellara.ying.mmying.network.ConnectService;
import com.vellara.ying.mmying.sharepref.SharePref;
import com.vellara.ying.mmying.util.GeneralUtils;
import com.vellara.ying.mmying.util.NetLoadingDailog;
import com.vellara.ying.mmying.util.ToastUtil;
import com.vellara.ying.mmying.view.PullToRefreshView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class XyhdDynamicFragment extends Fragment implements View.OnClickListener,
		PullToRefreshView.OnHeaderRefreshListener, UICallBack {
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
	 * Page being requested; it runs ahead of currentPage while a request is out and steps back
	 * when a later page fails or comes back empty.
	 */
	private int page = 1;
	/**
	 * Last page that loaded successfully; a failed page-1 request puts page back to this value.
	 */
	private int currentPage = 1;
	/**
	 * Cleared when a page comes back empty, which stops the scroll listener from asking for more
	 * until a non-empty page 1 sets it again.
	 */
	private boolean anyMore = true;
	/**
	 * True while a load-more started by scrolling waits for its reply, so stopping at the bottom
	 * again does not send a second one.
	 */
	private boolean isRefreshing = false;
	/**
	 * Counts the requests sent; initSchool tags each callback with its count.
	 */
	private int requests = 0;
	private XyhdAdapter adapter;
	private String type = "1";
	private String companyId = "";
	/**
	 * The adapter holds this same list object, so netBack changes it in place with clear and
	 * addAll rather than replacing it.
	 */
	private List<Xyhd> xyhds = new ArrayList<Xyhd>();
	private SharePref pref;
	private ImageView collect;
	/**
	 * Built by setDisplayImageOptions and copied into the adapter when the adapter is constructed.
	 */
	DisplayImageOptions options;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// view must be assigned before initView, which finds every child through it.
		view = inflater
				.inflate(R.layout.activity_commmunity_dynamic, null, false);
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
		// pref supplies the school code sent with every request.
		pref = new SharePref(getActivity());
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		initData();
	}

	public void initSchool() {
		Map<String, String> param = new HashMap<String, String>();
		// Example: the third page sends page "3" and num "10".
		param.put("page", page + "");
		param.put("num", num + "");
		param.put("schoolCode", pref.getSchoolCode());
		// The dialog opens for every request, pull-down and load-more alike; netBack closes it
		// whatever the reply is.
		netLoadingDailog.loading();
		// Only the reply to the latest request is handed on, so a pull-down during a load-more
		// drops that load-more's late reply.
		final int asked = ++requests;
		ConnectService.instance().connectServiceReturnResponse(getActivity(),
				param, new UICallBack() {
					@Override
					public void netBack(Object ob) {
						if (asked == requests) {
							XyhdDynamicFragment.this.netBack(ob);
						}
					}
				}, XyhdResponse.class,
				"Bus300601", "none");
	}
	private void initData() {
		// onActivityCreated runs after onCreateView, so listView is already bound when this
		// listener is set.
		listView.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// A load-more fires only when scrolling stops, more pages remain, none is pending
				// and the last row is visible. Example: with 10 rows, last visible position 9
				// equals getCount() - 1, so page goes from 1 to 2 and page 2 is requested.
				if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
					if (anyMore) {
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
		// Must run before the adapter is built, because the adapter copies options in its
		// constructor; in the other order the adapter would keep null.
		setDisplayImageOptions();
		adapter = new XyhdAdapter(getActivity(), xyhds);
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

	public class XyhdAdapter extends BaseAdapter {
		private Context context;
		private List<Xyhd> data;
		DisplayImageOptions options;

		public XyhdAdapter(Context context, List<Xyhd> data) {
			this.context = context;
			this.data = data;
			this.options = XyhdDynamicFragment.this.options;
		}

		@Override
		public int getCount() {
			// data is the fragment's xyhds list, so the count follows every clear and addAll once
			// notifyDataSetChanged is called.
			return data == null ? 0 : data.size();
		}

		private ImageLoader imageLoader = ImageLoader.getInstance();

		@Override
		public Object getItem(int arg0) {

			return null;
		}

		@Override
		public long getItemId(int arg0) {

			return 0;
		}

		public View getView(int position, View convertView, ViewGroup parent) {

			final Xyhd xyhd = data.get(position);
			ViewHolder viewHolder;
			// A row view is inflated only when none is passed in for reuse; its child lookups are
			// kept in a ViewHolder set as the tag.
			if (convertView == null) {
				viewHolder = new ViewHolder();
				convertView = LayoutInflater.from(context).inflate(
						R.layout.xyhd_item, null);
				viewHolder.name = (TextView) convertView
						.findViewById(R.id.name);
				viewHolder.time = (TextView) convertView
						.findViewById(R.id.time);
				viewHolder.address = (TextView) convertView
						.findViewById(R.id.address);
				viewHolder.pic = (ImageView) convertView.findViewById(R.id.pic);

				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}
			viewHolder.name.setText(xyhd.getTitle());
			viewHolder.time.setText(GeneralUtils.splitdateToCard(xyhd.getTime()));
			viewHolder.address.setText(xyhd.getAddress());
			imageLoader.displayImage(xyhd.getImgUrl(), viewHolder.pic, options);
			// The listener is set again on every bind, so a recycled row opens the entry it shows
			// now, not the one it showed before.
			convertView.setOnClickListener(new android.view.View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent=new Intent(getActivity(),HdxqActivity.class);
					// The whole entry travels as an extra, which compiles only because Xyhd is
					// Serializable or Parcelable.
					intent.putExtra("xyhd", xyhd);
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

	void setDisplayImageOptions() {
		// One placeholder is used while loading, for an empty URL and on failure, and images are
		// cached in memory and on disc.
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.default_load9)
				.showImageForEmptyUri(R.drawable.default_load9)
				.showImageOnFail(R.drawable.default_load9).cacheInMemory(true)
				.cacheOnDisc(true).build();
	}

	@Override
	public void netBack(Object ob) {
		if (netLoadingDailog != null) {
			netLoadingDailog.dismissDialog();
		}
		// Replies of any other type only close the dialog; the header, isRefreshing and the list
		// stay as they are.
		if (ob instanceof XyhdResponse) {
			mPullToRefreshView.onHeaderRefreshComplete();
			// Only the reply to the latest request gets here, so no load-more is pending.
			isRefreshing = false;
			XyhdResponse xyhdResponse = (XyhdResponse) ob;
			// With a null or empty retcode, page and the list stay as they are.
			if (GeneralUtils
					.isNotNullOrZeroLenght(xyhdResponse.getRetcode())) {
				if ("000000".equals(xyhdResponse
						.getRetcode())) {
					mPullToRefreshView.setVisibility(View.VISIBLE);
					// Page 1 replaces the whole list, and anyMore is true only when it brought at
					// least one entry; a null doc leaves the list empty.
					if (page == 1) {
						if (GeneralUtils.isNotNullOrZeroSize(xyhdResponse
								.getDoc())) {
							anyMore = true;
						} else {
							anyMore = false;
						}
						xyhds.clear();
						if (xyhdResponse.getDoc() != null) {
							xyhds.addAll(xyhdResponse.getDoc());
						}
						currentPage = page;
						adapter.notifyDataSetChanged();
					} else {
						// An empty later page marks the end. Example: page 3 comes back empty, so
						// page returns to 2, anyMore turns false, and the rows from pages 1 and 2
						// stay.
						if (xyhdResponse.getDoc() == null
								|| xyhdResponse.getDoc().size() == 0) {
							page--;
							anyMore = false;
						} else {
							xyhds.addAll(xyhdResponse.getDoc());
							currentPage = page;
							adapter.notifyDataSetChanged();
						}
					}
				} else {
					// A failed page 1 keeps the rows on screen and puts page back to currentPage.
					// Example: after pages 1 to 3 were shown, page becomes 3, so the next
					// load-more asks for page 4. The error text appears only when nothing is
					// listed.
					if (page == 1) {
						page = currentPage;
						if (xyhds == null
								|| xyhds.size() == 0) {
							ToastUtil.makeText(getActivity(),
									xyhdResponse.getRetinfo(), false);
						}
					} else {
						// A failed later page steps back, so the same page is requested again on
						// the next scroll.
						page--;
					}
				}
			}
		}
	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		// anyMore is not reset here; the page-1 reply sets it from whether any entries came back.
		page = 1;
		initSchool();
	}

	/**
	 * Holds a row's child views so that a recycled row skips findViewById.
	 */
	class ViewHolder {

		private ImageView pic;
		private TextView time;
		private TextView name;
		private TextView address;

	}

}
