/*
 * Lets the user search for a school and returns the chosen one to the caller. initData sends the
 * trimmed search text as "searchKey" through ConnectService, and the reply arrives in netBack. On
 * retcode "000000" with a non-empty doc, each LetterItem in doc becomes one section keyed by its
 * eId, and the list adapter is rebuilt. Each row shows the eId title and a grid of that item's
 * schools. Tapping a school returns RESULT_OK with "school_code" and "school_name" extras. Tapping
 * a letter on the BladeView scrolls the list to that letter's section.
 */
package com.vellara.ying.mmying.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.vellara.ying.mmying.BaseActivity;
import com.vellara.ying.mmying.R;
import com.vellara.ying.mmying.bean.LetterItem;
import com.vellara.ying.mmying.bean.SchoolItem;
import com.vellara.ying.mmying.bean.SchoolResponse;
import com.vellara.ying.mmying.callback.UICallBack;
import com.vellara.ying.mmying.network.ConnectService;
import com.vellara.ying.mmying.util.NetLoadingDailog;
import com.vellara.ying.mmying.view.BladeView;
import com.vellara.ying.mmying.view.CustomGridView;
import com.vellara.ying.mmying.view.PinnedHeaderListView;
import com.vellara.ying.mmying.view.PinnedHeaderListView.PinnedHeaderAdapter;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/*
 * 选择学校
 */
public class SchoolSelectActivity extends BaseActivity implements UICallBack, OnClickListener {
	private EditText title_tv;
	private Button back_btn;
	private TextView search_school;
	private BrandLetterAdapter mAdapter;
	private PinnedHeaderListView mListView;
	private BladeView mLetterListView;
	/**
	 * Holds the row count of each section. initIndexer sets every entry to 1, so section i is list
	 * row i.
	 */
	private int[] counts;
	private MySectionIndexer mIndexer;
	private String[] sections;
	/**
	 * All eIds joined in list order. A letter tap is mapped to a section by its offset in this
	 * string. That offset equals the section number only while each eId is one character: for
	 * "A","B","D" the text is "ABD", and "D" gives 2.
	 */
	private StringBuilder ALL_CHARACTER = new StringBuilder();
	private NetLoadingDailog netLoadingDailog;
	private ConnectService netService;
	private SchoolResponse mItem;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_school_select);
		initView();
		initData();
	}

	@SuppressLint("ResourceAsColor")
	private void initView() {
		netLoadingDailog = new NetLoadingDailog(this);
		back_btn = (Button) findViewById(R.id.back_btn);
		title_tv = (EditText) findViewById(R.id.title_tv);
		title_tv.setHint("输入高校名称搜索");
		title_tv.setHintTextColor(getResources().getColor(R.color.title));
		search_school = (TextView) findViewById(R.id.search_school);
		back_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		search_school.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Searching re-runs the whole request with the current text, replacing mItem and
				// showing the loading dialog again.
				initData();
			}
		});
		mListView = (PinnedHeaderListView) findViewById(R.id.brand_lsitview);
		mLetterListView = (BladeView) findViewById(R.id.brand_letterlistview);
		mLetterListView.setOnItemClickListener(new BladeView.OnItemClickListener() {
			@Override
			public void onItemClick(String s) {
				if (s != null) {
					// A letter missing from ALL_CHARACTER gives -1 here, which is passed on to the
					// indexer. The jump is skipped only when the indexer answers -1.
					int section = ALL_CHARACTER.indexOf(s);// 找出首字母属于哪个段落
					int position = mIndexer.getPositionForSection(section);
					if (position != -1) {
						mListView.setSelection(position);
					}
				}
			}
		});
	}

	private void initData() {
		// mItem is an empty response until netBack replaces it with the server reply.
		mItem = new SchoolResponse();
		netService = ConnectService.instance();
		Map<String, String> param = new HashMap<String, String>();
		param.put("searchKey", title_tv.getText().toString().trim());
		netLoadingDailog.loading();
		// This activity is both the context and the callback, so the reply comes back through
		// netBack.
		netService.connectService(this, param, this, SchoolResponse.class, "Bus100301", "none");
	}

	private void initIndexer() {
		// Cleared first so that a second search does not append its letters after those of the
		// previous one.
		ALL_CHARACTER.setLength(0);
		counts = new int[mItem.getDoc().size()];
		sections = new String[mItem.getDoc().size()];
		for (int i = 0; i < mItem.getDoc().size(); i++) {
			ALL_CHARACTER.append(mItem.getDoc().get(i).geteId());
			sections[i] = mItem.getDoc().get(i).geteId();
			counts[i] = 1;
		}
	}

	private void setData() {
		mIndexer = new MySectionIndexer(sections, counts);
		mAdapter = new BrandLetterAdapter(mItem.getDoc(), mIndexer, this);
		mListView.setAdapter(mAdapter);
		mListView.setOnScrollListener(mAdapter);
		mListView.setVisibility(View.VISIBLE);
		mLetterListView.setVisibility(View.VISIBLE);
	}

	@Override
	public void onClick(View arg0) {
	}

	@Override
	public void netBack(Object ob) {
		// The dialog is dismissed before the reply is checked, so it also closes on a null or
		// failed reply.
		if (netLoadingDailog != null) {
			netLoadingDailog.dismissDialog();
		}
		if (ob != null && ob instanceof SchoolResponse) {
			mItem = (SchoolResponse) ob;
			if ("000000".equals(mItem.getRetcode())) {
				// With an empty doc nothing is rebuilt, so a list from an earlier search stays on
				// screen.
				if (mItem.getDoc().size() > 0) {
					initIndexer();
					setData();
				}
			} else if ("000001".equals(mItem.getRetcode())) {
			}
		}
	}

	class BrandLetterAdapter extends BaseAdapter implements PinnedHeaderAdapter, OnScrollListener {
		private Context mContext;
		private List<LetterItem> mList;
		private MySectionIndexer mIndexer;
		private LayoutInflater mInflater;
		private int mLocationPosition = -1;

		public BrandLetterAdapter(List<LetterItem> list, MySectionIndexer indexer, Context context) {

			if (mList != null) {
				mList.clear();
			}
			mList = list;
			mIndexer = indexer;
			mContext = context;
			mInflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			return (null == mList ? 0 : mList.size());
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
		public View getView(int position, View convertView, ViewGroup parent) {
			// One row is one LetterItem, and the row's grid shows the schools it holds.
			final List<SchoolItem> mBrandItemList = mList.get(position).getSchools();
			View view;
			LetterViewHolder holder;
			if (convertView == null) {
				view = mInflater.inflate(R.layout.brand_letter_item, null);
				holder = new LetterViewHolder();
				holder.title = (TextView) view.findViewById(R.id.brand_letter_title);
				holder.gridview = (CustomGridView) view.findViewById(R.id.brand_letter_gridview);
				view.setTag(holder);
			} else {
				view = convertView;
				holder = (LetterViewHolder) view.getTag();
			}
			int section = mIndexer.getSectionForPosition(position);
			// Since every section holds one row, each row is its section's first row and gets the
			// eId title and the grid.
			if (mIndexer.getPositionForSection(section) == position) {
				holder.title.setVisibility(View.VISIBLE);
				holder.title.setText(mList.get(position).geteId());
				// A fresh child adapter is created on every bind, so a recycled row never keeps
				// the previous row's schools.
				holder.gridview.setAdapter(new BrandChildAdapter(mContext, mBrandItemList, position));
			} else {
				holder.title.setVisibility(View.GONE);
				holder.gridview.setVisibility(View.GONE);
			}
			return view;
		}

		// 0: header hidden, 1: header shown, 2: header pushed up by the next section
		@Override
		public int getPinnedHeaderState(int position) {
			// Returns PINNED_HEADER_GONE for a negative position, or for the position stored in mLocationPosition.
			// That stored value is cleared right after.
			if (position < 0 || (mLocationPosition != -1 && mLocationPosition == position)) {
				return PINNED_HEADER_GONE;
			}
			mLocationPosition = -1;
			int section = mIndexer.getSectionForPosition(position);
			// PINNED_HEADER_PUSHED_UP is returned when this row is the last one before the next section. With
			// counts of 1, row 0 has its next section at row 1, so row 0 returns 2.
			int nextSectionPosition = mIndexer.getPositionForSection(section + 1);
			if (nextSectionPosition != -1 && position == nextSectionPosition - 1) {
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
		public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
			// Passes the first visible row to the list so it can place the pinned header. setData
			// registers this adapter as the scroll listener.
			if (view instanceof PinnedHeaderListView) {
				((PinnedHeaderListView) view).configureHeaderView(firstVisibleItem);
			}
		}
	}

	/**
	 * Cached in each row's tag, so a recycled row skips the findViewById lookups.
	 */
	public static class LetterViewHolder {
		public TextView title;
		public CustomGridView gridview;
	}

	class BrandChildAdapter extends BaseAdapter {
		protected LayoutInflater inflater;
		protected Context context;
		protected List<SchoolItem> mBrandItemList;
		protected int pos;

		public BrandChildAdapter(Context context, List<SchoolItem> list, int p) {
			inflater = LayoutInflater.from(context);
			this.context = context;
			mBrandItemList = list;
			pos = p;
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
		public View getView(final int position, View convertView, ViewGroup parent) {
			ChildViewHolder holder;
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.school_child_item, null);
				holder = new ChildViewHolder();
				holder.school_name = (TextView) convertView.findViewById(R.id.school_name);
				convertView.setTag(holder);
			} else {
				holder = (ChildViewHolder) convertView.getTag();
			}
			holder.school_name.setText(mBrandItemList.get(position).getSchoolName());
			// The listener is set again on every bind, so a recycled cell returns the school at
			// its current position.
			convertView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent();
					intent.putExtra("school_code", mBrandItemList.get(position).getSchoolCode());
					intent.putExtra("school_name", mBrandItemList.get(position).getSchoolName());
					// The caller receives RESULT_OK with both extras taken from the tapped school.
					// This screen then closes.
					setResult(RESULT_OK, intent);
					finish();
				}
			});
			return convertView;
		}
	}

	public static class ChildViewHolder {
		public TextView school_name;
		public TextView jobTime;
	}
}
