/*
 * Lists the user's saved jobs in pages of num rows, with pull-to-refresh, per-row and select-all
 * checkboxes, and a button that removes the checked jobs in one request. initJob sends Bus200801
 * for the current page. Scrolling to the last row bumps page and calls it again, while
 * pull-to-refresh and a successful removal reset page to 1 and reload. netBack replaces the list
 * on page-1 replies, appends on later pages, and rolls page back when a later page fails or comes
 * back empty. selectedMap holds a checked flag per loaded jobId and is rebuilt alongside jobs, and
 * the adapter reads both when binding rows.
 */
package com.vellara.ying.mmying.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.vellara.ying.mmying.BaseActivity;
import com.vellara.ying.mmying.R;
import com.vellara.ying.mmying.bean.Job;
import com.vellara.ying.mmying.bean.JobResponse;
import com.vellara.ying.mmying.bean.ZwResponse;
import com.vellara.ying.mmying.callback.UICallBack;
import com.vellara.ying.mmying.network.ConnectService;
import com.vellara.ying.mmying.sharepref.SharePref;
import com.vellara.ying.mmying.util.GeneralUtils;
import com.vellara.ying.mmying.util.NetLoadingDailog;
import com.vellara.ying.mmying.util.SecurityUtils;
import com.vellara.ying.mmying.util.ToastUtil;
import com.vellara.ying.mmying.view.PullToRefreshView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class JobNewsActivity extends BaseActivity implements View.OnClickListener,
		PullToRefreshView.OnHeaderRefreshListener, UICallBack {
	/** 标题栏按钮 */
	private Button tdjl;
	/** 标题栏标题 */
	private TextView title_tv;
	/** 返回按钮 */
	private Button back_btn;
	/** listView */
	private ListView listView;
	/** 职位选中状态 */
	private Map<String, Boolean> selectedMap = new HashMap<String, Boolean>();
	/** 全选复选框 */
	private CheckBox all_select;
	private PullToRefreshView mPullToRefreshView;
	/** 每页显示最大条数 */
	private int num = 10;
	/**
	 * page is the page last requested, and currentPage is the last one whose reply was applied. If
	 * a page-1 reload fails, page is restored from currentPage: with pages 1 to 3 shown, a failed
	 * refresh puts page back to 3, so the next scroll asks for 4.
	 */
	private int page = 1;
	private int currentPage = 1;
	/**
	 * anyMore false stops scroll paging. isRefreshing blocks a second next-page request while one
	 * is pending, and netBack clears it, as does a page-1 request, which gives that one up.
	 */
	private boolean anyMore = true;
	private boolean isRefreshing = false;
	/**
	 * Counts page-1 requests. A job reply is handled only if no page-1 request went out after its
	 * own, so a next-page reply that comes back after a pull-to-refresh or reload is dropped.
	 */
	private int firstPageRequests = 0;
	private LinearLayout loadingMore;
	private View loadingFooterView;
	private JobDynamicAdapter adapter;
	private SharePref pref;
	private NetLoadingDailog netLoadingDailog;
	private String type = "1";
	private String companyId="";
	private List<Job> jobs = new ArrayList<Job>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.job_list);
		initView();
		initData();
	}

	public void initView() {
		netLoadingDailog = new NetLoadingDailog(JobNewsActivity.this);
		title_tv = (TextView) findViewById(R.id.title_tv);
		title_tv.setText("收藏的职位");

		back_btn = (Button) findViewById(R.id.back_btn);
		tdjl = (Button) findViewById(R.id.tdjl);
		tdjl.setText("取消收藏");

		mPullToRefreshView = (PullToRefreshView) findViewById(R.id.storehome_main_pull_refresh_view);
		mPullToRefreshView.setOnHeaderRefreshListener(this);
		// 加载更多布局
		loadingFooterView = ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.loading,
				null);
		loadingMore = (LinearLayout) loadingFooterView.findViewById(R.id.loading_more);
		listView = (ListView) findViewById(R.id.list_view);
		all_select = (CheckBox) findViewById(R.id.all_select);
		tdjl.setOnClickListener(this);
		all_select.setOnClickListener(this);
		back_btn.setOnClickListener(this);

	}
	
	
	/**
     * 获取职位
     */
    public void  initJob(){
	    pref = new SharePref(JobNewsActivity.this);
	    Map<String, String> param = new HashMap<String, String>();
	    try {
            param.put("userId", SecurityUtils.encode2Str(pref.getuserId()));
            param.put("page", SecurityUtils.encode2Str(page+""));
            param.put("num", SecurityUtils.encode2Str(num+""));
            param.put("type", SecurityUtils.encode2Str("1"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (page == 1) {
            isRefreshing = false;
            firstPageRequests++;
        }
        // Captured per request, and the wrapper below forwards the reply only if firstPageRequests
        // is still equal to it. For example, a page-3 request sent while the count is 2 is dropped
        // once a refresh raises the count to 3.
        final int sentAfter = firstPageRequests;
        netLoadingDailog.loading();
        ConnectService.instance().connectServiceReturnResponse(this, param, new UICallBack() {
            @Override
            public void netBack(Object ob) {
                if (sentAfter == firstPageRequests) {
                    JobNewsActivity.this.netBack(ob);
                }
            }
        }, JobResponse.class, "Bus200801", "none");	
    }

	private void initData() {
		listView.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// Loads the next page only when scrolling stops with the last row visible, more
				// pages are expected and no next-page request is pending. isRefreshing is set
				// before the request, so later idle events are ignored until netBack clears it.
				if (scrollState == SCROLL_STATE_IDLE && anyMore && !isRefreshing
						&& view.getLastVisiblePosition() == view.getCount() - 1) {
					loadingMore.setVisibility(View.VISIBLE);
					isRefreshing = true;
					page += 1;
					
					initJob();
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

			}
		});
		// The adapter holds the jobs list itself, so netBack updates the rows by changing jobs and
		// calling notifyDataSetChanged.
		adapter = new JobDynamicAdapter(this, jobs);
		listView.setAdapter(adapter);
		initJob();
	}
	
	/**
	 * Caches a row's views in the row's tag. The id view carries the jobId that the checkbox
	 * listener uses as its selectedMap key.
	 */
	class ViewHolder {
		private CheckBox list_select;
		private TextView workAddress;
		private TextView companyName;
		private TextView jobName;
		private TextView jobTime;
		private RatingBar score;
		private TextView remainNum;
		private TextView jobNum;
		private TextView edu;
		private TextView id;
		private TextView jobMoney;
		private LinearLayout commpay_layout;
		
		
	}
	public class JobDynamicAdapter extends BaseAdapter {
		private List<Job> data;
		private Context context;

		public JobDynamicAdapter(Context context, List<Job> data) {
			this.context = context;
			this.data = data;
		}

		public int getCount() {
			return data == null ? 0 : data.size();
		}

		public Object getItem(int arg0) {
			return null;
		}

		public long getItemId(int arg0) {
			return 0;
		}

		public int getItemViewType(int position) {
			return position;
		}

		public View getView(final int position, View convertView, ViewGroup parent) {
			final Job job = data.get(position);
			ViewHolder viewHolder;
			if (convertView == null) {
				viewHolder = new ViewHolder();
				convertView = LayoutInflater.from(context).inflate(R.layout.job_item, null);
				viewHolder.list_select = (CheckBox) convertView.findViewById(R.id.list_select);
				viewHolder.jobName = (TextView) convertView.findViewById(R.id.jobName);
				viewHolder.jobMoney = (TextView) convertView.findViewById(R.id.jobMoney);
				viewHolder.jobNum = (TextView) convertView.findViewById(R.id.jobNum);
				viewHolder.companyName = (TextView) convertView.findViewById(R.id.companyName);
				viewHolder.edu = (TextView) convertView.findViewById(R.id.edu);
				viewHolder.workAddress = (TextView) convertView.findViewById(R.id.workAddress);
				viewHolder.companyName = (TextView) convertView.findViewById(R.id.companyName);
				viewHolder.jobTime = (TextView) convertView.findViewById(R.id.jobTime);
				viewHolder.remainNum = (TextView) convertView.findViewById(R.id.remainNum);
				viewHolder.id = (TextView) convertView.findViewById(R.id.id);
				viewHolder.score = (RatingBar) convertView.findViewById(R.id.score);
				viewHolder.commpay_layout=(LinearLayout) convertView.findViewById(R.id.commpay_layout);
				final ViewHolder holder = viewHolder;
				// Attached once per inflated row, it reads its key from holder.id, so it stays
				// correct when the row is recycled for another job. A CheckBox click has already
				// toggled the box, so toggle() here flips it back. isChecked then gives the state
				// from before the click, and the map stores its opposite: an unchecked row records
				// true. notifyDataSetChanged then redraws the box from the map, and select-all and
				// the remove button follow the map's values.
				viewHolder.list_select.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						holder.list_select.toggle();
						boolean f = holder.list_select.isChecked();
						if (f) {
							selectedMap.put(holder.id.getText().toString(), false);
						} else {
							selectedMap.put(holder.id.getText().toString(), true);
						}
						// 如果选项取消，总的复选框也取消
						if (selectedMap.containsValue(false)) {
							all_select.setChecked(false);
						} else {
							all_select.setChecked(true);
						}
						JobDynamicAdapter.this.notifyDataSetChanged();
						if (selectedMap.containsValue(true)) {
							tdjl.setEnabled(true);
						} else {
							tdjl.setEnabled(false);
						}

					}
				});
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}
			viewHolder.id.setText(job.getJobId());
			// Every bound jobId must already be a key in selectedMap, since a missing key would
			// unbox null. netBack adds each received job with false.
			viewHolder.list_select.setChecked(selectedMap.get(viewHolder.id.getText().toString()));
			viewHolder.companyName.setText(job.getCompanyName());
			viewHolder.jobName.setText(job.getJobName());
			
			// 面议 is shown without the monthly suffix; any other amount gets /月 appended.
			if (job.getJobMoney().equals("面议")) {
				viewHolder.jobMoney.setText("￥" + job.getJobMoney());
			} else {
				viewHolder.jobMoney.setText("￥" + job.getJobMoney() + "/月");
			}
			
			viewHolder.jobNum.setText("招聘" + job.getJobNum() + "人");
			viewHolder.jobTime.setText(GeneralUtils.splitdateToCard(job.getJobTime()));
			viewHolder.workAddress.setText(job.getWorkAddress());
			viewHolder.remainNum.setText("剩余名额" + job.getRemainNum() + "人");
			
			// The final else clears the text because a recycled row still shows the previous job's
			// label.
			if ("1".equals(job.getEdu())) {
				viewHolder.edu.setText("专科");
			} else if ("2".equals(job.getEdu())) {
				viewHolder.edu.setText("本科");
			} else if ("3".equals(job.getEdu())) {
				viewHolder.edu.setText("研究生");
			} else if ("4".equals(job.getEdu())) {
				viewHolder.edu.setText("博士生");
			} else if ("5".equals(job.getEdu())) {
				viewHolder.edu.setText("其他");
			}else if ("6".equals(job.getEdu())) {
				viewHolder.edu.setText("学历不限");
			} else {
				viewHolder.edu.setText("");
			}
			
			
			// The score may arrive as null or as the string "null", and both show zero stars.
			if (job.getScore() != null && !job.getScore().equals("null")) {
				viewHolder.score.setRating(Float.parseFloat(job.getScore()));
			} else {
				viewHolder.score.setRating(0);
			}
			// Set on every bind so the captured job matches the row's current position after
			// recycling. The company area opens JobActivity, and the rest of the row opens
			// JobDetailActivity.
			viewHolder.commpay_layout.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(JobNewsActivity.this, JobActivity.class);
					intent.putExtra("companyId", job.getCompanyId());
					startActivity(intent);
				}
			});
			convertView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					Intent intent = new Intent(JobNewsActivity.this, JobDetailActivity.class);
					intent.putExtra("jobId", job.getJobId());
					startActivity(intent);
				}
			});
			return convertView;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_btn:
			JobNewsActivity.this.finish();
			break;
		case R.id.all_select:
			// Sets the flag of every loaded job, and checking also enables the remove button.
			if (all_select.isChecked()) {
				for (int i = 0; i < adapter.getCount(); i++) {
					selectedMap.put(jobs.get(i).getJobId(), true);
				}
				tdjl.setEnabled(true);
			} else {
				for (int i = 0; i < adapter.getCount(); i++) {
					selectedMap.put(jobs.get(i).getJobId(), false);
				}
				
			}
			adapter.notifyDataSetChanged();
			break;
		case R.id.tdjl:
			// Joins the checked jobIds with commas: 12 and 15 give "12,15,", and the trailing
			// comma is cut to leave "12,15". An empty buffer means nothing was checked.
			StringBuffer stringSf = new StringBuffer();
			for (int i = 0; i < adapter.getCount(); i++) {
				if (selectedMap.get(jobs.get(i).getJobId())) {
					stringSf.append(jobs.get(i).getJobId() + ",");
				}
			}
			if (stringSf == null || stringSf.toString().length() <= 1) {
				ToastUtil.makeText(JobNewsActivity.this, "您没有选择职位", false);
			} else {
				String jobId = stringSf.toString().substring(0, stringSf.toString().length() - 1);
				pref = new SharePref(JobNewsActivity.this);
				Map<String, String> param = new HashMap<String, String>();
				try {
					param.put("userId", SecurityUtils.encode2Str(pref.getuserId()));
					param.put("jobId", SecurityUtils.encode2Str(jobId));
					param.put("type", SecurityUtils.encode2Str("2"));
				} catch (Exception e) {
					e.printStackTrace();
				}
				// The reply goes straight to netBack as a ZwResponse, outside the sentAfter check.
				netLoadingDailog.loading();
				ConnectService.instance().connectServiceReturnResponse(this, param, JobNewsActivity.this, ZwResponse.class,
						"Bus200701", "none");

			}
			break;
		default:
			break;
		}
	}
	
	@Override
	public void netBack(Object ob) {
		if(netLoadingDailog!=null){
			netLoadingDailog.dismissDialog();
		}
		if(ob instanceof ZwResponse){
			ZwResponse zwResponse=(ZwResponse) ob;
			if (GeneralUtils.isNotNullOrZeroLenght((zwResponse.getRetcode()))) {
				if ("000000".equals(zwResponse.getRetcode())) {
					// After a successful removal the list is fetched again from page 1, which also
					// rebuilds selectedMap.
					page=1;
					initJob();
				}
			}

		}
		if (ob instanceof JobResponse) {
			// Stops the pull-to-refresh header for every job reply, including later-page ones.
			mPullToRefreshView.onHeaderRefreshComplete();
			JobResponse jobResponse = (JobResponse) ob;
			if (GeneralUtils.isNotNullOrZeroLenght(jobResponse.getRetcode())) {
				if ("000000".equals(jobResponse.getRetcode())) {
					mPullToRefreshView.setVisibility(View.VISIBLE);
					if (page == 1) {
						// An empty first page turns off scroll paging. jobs and selectedMap are
						// rebuilt together, so the map holds exactly the listed ids.
						if (GeneralUtils.isNotNullOrZeroSize(jobResponse.getDoc())) {
							anyMore = true;
						} else {
							anyMore = false;
							// A reply with no list at all counts as an empty one.
							jobResponse.setDoc(new ArrayList<Job>());
						}
						jobs.clear();
						selectedMap.clear();
						jobs.addAll(jobResponse.getDoc());
						for(int i=0;i<jobResponse.getDoc().size();i++){
							selectedMap.put(jobResponse.getDoc().get(i).getJobId(), false);
						}
						
						currentPage = page;
						adapter.notifyDataSetChanged();
					} else {
						isRefreshing = false;
						// An empty later page marks the end: page steps back so it again names the
						// last page loaded, and paging stops.
						if (jobResponse.getDoc() == null || jobResponse.getDoc().size() == 0) {
							page--;
							anyMore = false;
						} else {
							jobs.addAll(jobResponse.getDoc());
							for(int i=0;i<jobResponse.getDoc().size();i++){
								selectedMap.put(jobResponse.getDoc().get(i).getJobId(), false);
							}
							currentPage = page;
							adapter.notifyDataSetChanged();
						}
					}

				} else {
					// A failed reload keeps the old rows and restores page, and the error is shown
					// only when nothing is listed. A failed later page steps page back, so the
					// next scroll asks for it again.
					if (page == 1) {
						page = currentPage;
						if (jobs == null || jobs.size() == 0) {
							ToastUtil.makeText(JobNewsActivity.this, jobResponse.getRetinfo(), false);
						}
					} else {
						page--;
						isRefreshing = false;
					}
				}
			}

		}
	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		// Reloads from page 1. initJob's page-1 branch then makes any pending next-page reply be
		// dropped.
		page = 1;
		initJob();
	}
	

}
