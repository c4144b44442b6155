/*
 * Shows a company's job listings in a paged list with pull-to-refresh, scroll-triggered load-more
 * and two sort orders, and lets the user tick jobs and send the ticked ids to one of two services.
 * initJob sends every page request, and netBack handles the replies: page 1 replaces the list and
 * later pages append to it, with jobs and selectedMap kept in step. The adapter reads both of
 * those fields. The row checkboxes, the select-all box and the action buttons all write
 * selectedMap. initView must run before initData, because initData uses listView and loadingMore.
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
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.vellara.ying.mmying.R;
import com.vellara.ying.mmying.bean.Job;
import com.vellara.ying.mmying.bean.JobResponse;
import com.vellara.ying.mmying.bean.ZwResponse;
import com.vellara.ying.mmying.callback.FragmentCallBack;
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

/**
 * Acts as its own UICallBack for the collect and apply replies. Job-page replies reach netBack
 * only through the filtering wrapper in initJob.
 */
public class JobNewsFragment extends Fragment implements View.OnClickListener, PullToRefreshView.OnHeaderRefreshListener, UICallBack {
    private RadioButton pubsh_time, money;
    /**
     * Keyed by job id. Every id shown must have an entry, because getView unboxes the lookup
     * straight into setChecked. A first page clears it, so it holds only the jobs loaded since.
     */
    private Map<String, Boolean> selectedMap = new HashMap<String, Boolean>();
    private ListView listView;
    private TextView sort;
    private PullToRefreshView mPullToRefreshView;
    private CheckBox all_select;
    private ImageView collect;
    private JobDynamicAdapter adapter;
    private Button tdjl;
    /**
     * Page size sent with every job request.
     */
    private int num = 10;
    /**
     * Page number of the latest job request. It is rolled back when that request fails or returns
     * nothing.
     */
    private int page = 1;
    /**
     * Last page that loaded successfully. A failed refresh restores page to this value.
     */
    private int currentPage = 1;
    /**
     * Becomes false once a page comes back empty, which stops the scroll listener from requesting
     * more.
     */
    private boolean anyMore = true;
    /**
     * True while a load-more request is pending, so that idle scroll events don't send a second
     * one.
     */
    private boolean isRefreshing = false;
    /**
     * Counts page-1 requests. A job reply is handled only if no page-1 request went out after its
     * own, so a load-more reply that comes back after a refresh or sort is dropped.
     */
    private int firstPageRequests = 0;
    private View loadingFooterView;
    private LinearLayout loadingMore;
    private FragmentCallBack callBack;
    private View view;
    private String type = "1";
    private String companyId = "";
    private SharePref pref;
    private List<Job> jobs = new ArrayList<Job>();
    private NetLoadingDailog netLoadingDailog;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.job_news, null);
        initView();
        return view;
    }

    public void initView() {
        netLoadingDailog = new NetLoadingDailog(getActivity());
        pubsh_time = (RadioButton) view.findViewById(R.id.pubsh_time);
        money = (RadioButton) view.findViewById(R.id.money);
        sort = (TextView) view.findViewById(R.id.sort);
        tdjl = (Button) view.findViewById(R.id.tdjl);
        mPullToRefreshView = (PullToRefreshView) view.findViewById(R.id.storehome_main_pull_refresh_view);
        mPullToRefreshView.setOnHeaderRefreshListener(this);
        LayoutInflater layoutInflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        loadingFooterView = layoutInflater.inflate(R.layout.loading, null);
        loadingMore = (LinearLayout) loadingFooterView.findViewById(R.id.loading_more);
        listView = (ListView) view.findViewById(R.id.list_view);
        all_select = (CheckBox) view.findViewById(R.id.all_select);
        // Looked up in the host activity's layout, not the fragment's, so the activity must
        // contain this view. It is made visible whenever the fragment builds its view.
        collect = (ImageView) getActivity().findViewById(R.id.collect);
        collect.setVisibility(View.VISIBLE);
        collect.setOnClickListener(this);
        pubsh_time.setOnClickListener(this);
        money.setOnClickListener(this);
        tdjl.setOnClickListener(this);
        all_select.setOnClickListener(this);
        sort.setOnClickListener(this);

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initData();
    }

    /**
     * Requests page `page` with the current type. The JobResponse comes back through netBack,
     * which decides whether to replace or append. A page-1 request gives up a pending load-more.
     */
    public void initJob() {
        pref=new SharePref(getActivity());
        // The fragment must be created with arguments holding "companyId". getArguments() returns
        // null when no arguments were set.
        companyId = getArguments().getString("companyId");
        Map<String, String> param = new HashMap<String, String>();
        param.put("companyId", companyId);
        param.put("schoolCode",pref.getSchoolCode());// 学校编号
        param.put("type",type);
        param.put("page", page + "");
        param.put("num", num + "");
        if (page == 1) {
            // Clears a pending load-more flag. The load-more reply is about to be dropped by the
            // counter check, so without this reset the scroll listener would stay blocked.
            isRefreshing = false;
            firstPageRequests++;
        }
        // Captures the counter as it stands when this request goes out. The callback compares it
        // later to see whether a newer page-1 request has been sent since.
        final int sentAfter = firstPageRequests;
        netLoadingDailog.loading();
        ConnectService.instance().connectServiceReturnResponse(getActivity(), param,
                new UICallBack() {
                    @Override
                    public void netBack(Object ob) {
                        // Example: a load-more goes out with the count at 2, then the user pulls
                        // to refresh and the count becomes 3. When the load-more reply arrives, 2
                        // != 3, so it is ignored.
                        if (sentAfter == firstPageRequests) {
                            JobNewsFragment.this.netBack(ob);
                        }
                    }
                },JobResponse.class,"Bus200401","none");
    }

    private void initData() {
        companyId = getArguments().getString("companyId");
        // Triggers load-more only when scrolling stops with the last row visible, no load-more is
        // pending and earlier pages were not empty.
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView listView, int scrollState) {
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                    if (anyMore && !isRefreshing) {
                        if (listView.getLastVisiblePosition() == listView.getCount() - 1) {
                            loadingMore.setVisibility(View.VISIBLE);
                            isRefreshing = true;
                            page++;
                            initJob();
                        }
                    }
                }
            }

            @Override
            public void onScroll(AbsListView listView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }
        });
        // The adapter holds this same jobs list, so netBack's clear and addAll calls followed by
        // notifyDataSetChanged update the rows. jobs must never be reassigned.
        adapter = new JobDynamicAdapter(getActivity(), jobs);
        listView.setAdapter(adapter);
        initJob();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Only records the sort order. It takes effect on the next request, for example a tap
            // on sort or a pull to refresh.
            case R.id.pubsh_time:
                money.setChecked(false);
                pubsh_time.setChecked(true);
                type="1";
                all_select.setChecked(false);
                break;
            // Joins the ids of the ticked loaded jobs with commas and sends them, encoded, to the
            // collect service. The ZwResponse reply comes back to netBack.
            case R.id.collect:
                StringBuffer sb1 = new StringBuffer();
                for (int i = 0; i < adapter.getCount(); i++) {
                    if (selectedMap.get(jobs.get(i).getJobId())) {
                        sb1.append(jobs.get(i).getJobId() + ",");
                    }
                }
                // Each ticked id adds a trailing comma, so a length above 1 means at least one id
                // was ticked. Example: ids 12 and 15 give "12,15,", which the trailing-comma cut
                // turns into "12,15".
                if (sb1 != null&&sb1.toString().length() >1 ) {
                    String jobId = sb1.toString().substring(0, sb1.toString().length() - 1);
                    pref=new SharePref(getActivity());
                    Map<String, String> param = new HashMap<String, String>();
                     try {
                         param.put("userId", SecurityUtils.encode2Str(pref.getuserId()));
                         param.put("jobId", SecurityUtils.encode2Str(jobId));
                         param.put("type", SecurityUtils.encode2Str("1"));
                    } catch (Exception e) {
                         e.printStackTrace();
                    }
                    netLoadingDailog.loading();
                    ConnectService.instance().connectServiceReturnResponse(getActivity(), param,
                            this,ZwResponse.class,"Bus200701","simple");
                }else{
                    ToastUtil.makeText(getActivity(), "请选择职位", false);
                }
                break;
            case R.id.money:
                money.setChecked(true);
                pubsh_time.setChecked(false);
                type="2";
                all_select.setChecked(false);
                break;
            // Sets every loaded job to the box's new state and enables the apply button only when
            // all are ticked. Rows re-render from the map.
            case R.id.all_select:
                if (all_select.isChecked()) {
                    for (int i = 0; i < adapter.getCount(); i++) {
                        selectedMap.put(jobs.get(i).getJobId(), true);
                    }
                    tdjl.setEnabled(true);
                } else {
                    for (int i = 0; i < adapter.getCount(); i++) {
                        selectedMap.put(jobs.get(i).getJobId(), false);
                    }
                    tdjl.setEnabled(false);
                }
                adapter.notifyDataSetChanged();
                break;
            // Same gathering and encoding as collect, but sent to a different service code. Its
            // reply is also handled as a ZwResponse in netBack.
            case R.id.tdjl:
                StringBuffer sb = new StringBuffer();
                for (int i = 0; i < adapter.getCount(); i++) {
                    if (selectedMap.get(jobs.get(i).getJobId())) {
                        sb.append(jobs.get(i).getJobId() + ",");
                    }
                }
                if (sb != null&&sb.toString().length() > 1 ) {
                    String jobId = sb.toString().substring(0, sb.toString().length() - 1);
                    pref=new SharePref(getActivity());
                    Map<String, String> param = new HashMap<String, String>();
                    try {
                        param.put("userId", SecurityUtils.encode2Str(pref.getuserId()));
                        param.put("jobId", SecurityUtils.encode2Str(jobId));
                        param.put("type", SecurityUtils.encode2Str("1"));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    netLoadingDailog.loading();
                    ConnectService.instance().connectServiceReturnResponse(getActivity(), param,
                            this,ZwResponse.class,"Bus200601","simple");
                }else{
                    ToastUtil.makeText(getActivity(), "您没有选择职位", false);
                }
                break;
            // Reloads from the first page with the current type, which replaces the list and
            // clears the selections.
            case R.id.sort:
                page = 1;
                initJob();
                break;
            default:
                break;
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    /**
     * Rows read their checked state from selectedMap by job id, not by position, so selections
     * follow the job when rows are recycled.
     */
    public class JobDynamicAdapter extends BaseAdapter {
        private Context context;
        private List<Job> data;

        public JobDynamicAdapter(Context context, List<Job> data) {
            this.context = context;
            this.data = data;
        }

        @Override
        public int getCount() {
            return data == null ? 0 : data.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public int getItemViewType(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A row is inflated and its listeners wired only when there is no view to recycle.
            // Every call rebinds the texts and the row click.
            final Job job = data.get(position);
            final ViewHolder holder;
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(context).inflate(R.layout.job_news_item, null);
                holder.list_select = (CheckBox) convertView.findViewById(R.id.list_select);
                holder.jobName = (TextView) convertView.findViewById(R.id.jobName);
                holder.jobMoney = (TextView) convertView.findViewById(R.id.jobMoney);
                holder.jobNum = (TextView) convertView.findViewById(R.id.jobNum);
                holder.edu = (TextView) convertView.findViewById(R.id.edu);
                holder.jobTime = (TextView) convertView.findViewById(R.id.jobTime);
                holder.workAddress = (TextView) convertView.findViewById(R.id.workAddress);
                holder.id = (TextView) convertView.findViewById(R.id.id);
                holder.remainNum = (TextView) convertView.findViewById(R.id.remainNum);
                // This listener is created once per inflated row and is reused when that row is
                // recycled. It therefore reads the job id from holder.id, which getView rewrites
                // on every bind, instead of capturing the job.
                holder.list_select.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A CheckBox has already toggled itself when its click listener runs.
                        // Toggling back makes f the state before the click, and the map stores the
                        // opposite of that. notifyDataSetChanged then redraws the box from the
                        // map.
                        holder.list_select.toggle();
                        boolean f = holder.list_select.isChecked();
                        String jobid = holder.id.getText().toString();

                        if (f) {
                            selectedMap.put(jobid, false);
                        } else {
                            selectedMap.put(jobid, true);
                        }
                        // Select-all is ticked only when no loaded job is unticked. The apply
                        // button is enabled when at least one job is ticked.
                        if (selectedMap.containsValue(false)) {
                            all_select.setChecked(false);
                        } else {
                            all_select.setChecked(true);
                        }
                        adapter.notifyDataSetChanged();

                        if (selectedMap.containsValue(true)) {
                            tdjl.setEnabled(true);
                        } else {
                            tdjl.setEnabled(false);
                        }

                    }
                });
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // Requires a map entry for this id. netBack adds one for every job it appends.
            holder.list_select.setChecked(selectedMap.get(job.getJobId()));
            holder.jobName.setText(job.getJobName());
            // That one pay literal is shown as it is. Any other value gets a monthly suffix, so
            // "5000" shows as "￥5000/月".
            if (job.getJobMoney().equals("面议")) {
                holder.jobMoney.setText("￥" + job.getJobMoney());
            } else {
                holder.jobMoney.setText("￥" + job.getJobMoney() + "/月");
            }
            holder.jobNum.setText("招聘" + job.getJobNum() + "人");
            holder.jobTime.setText(GeneralUtils.splitdateToCard(job.getJobTime()));
            holder.workAddress.setText(job.getWorkAddress());
            holder.remainNum.setText("剩余名额" + job.getRemainNum() + "人");
            holder.id.setText(job.getJobId());
            // Edu codes 1 to 6 map to fixed labels. Any other value, including null, shows as
            // blank, because the comparisons call equals on the literal.
            if ("1".equals(job.getEdu())) {
                holder.edu.setText("专科");
            }else if ("2".equals(job.getEdu())) {
                holder.edu.setText("本科");
            }else if ("3".equals(job.getEdu())) {
                holder.edu.setText("研究生");
            }else if ("4".equals(job.getEdu())) {
                holder.edu.setText("博士生");
            }else if ("5".equals(job.getEdu())) {
                holder.edu.setText("其他");
            }else if ("6".equals(job.getEdu())) {
                holder.edu.setText("学历不限");
            }else {
                holder.edu.setText("");
            }
            // A new click listener is set on each bind. It opens the detail screen with the job id
            // currently shown in this row.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getActivity(), JobDetailActivity.class);
                    intent.putExtra("jobId", holder.id.getText());
                    getActivity().startActivity(intent);
                }
            });
            return convertView;
        }
    }

    /**
     * Caches a row's child views so that findViewById runs once per inflated row, not on every
     * bind.
     */
    class ViewHolder {
        private CheckBox list_select;
        private TextView jobName;
        private TextView jobMoney;
        private TextView jobNum;
        private TextView edu;
        private TextView jobTime;
        private TextView workAddress;
        private TextView id;
        private TextView remainNum;
    }

    @Override
    public void netBack(Object ob) {
        if(netLoadingDailog!=null){
            netLoadingDailog.dismissDialog();
        }
        // A reply that arrives after the fragment has left its activity is dropped.
        if (getActivity() == null) {
            return;
        }
        if (ob instanceof ZwResponse) {
            ZwResponse zwResponse = (ZwResponse) ob;
            if (GeneralUtils.isNotNullOrZeroLenght(zwResponse.getRetcode())) {
                // After a successful collect or apply, every loaded job is unticked and select-all
                // is cleared.
                if ("000000".equals(zwResponse.getRetcode())) {
                    for(int i=0;i<jobs.size();i++){
                        selectedMap.put(jobs.get(i).getJobId(), false);
                    }
                    currentPage=page;
                    all_select.setChecked(false);
                    adapter.notifyDataSetChanged();
                    ToastUtil.makeText(getActivity(), zwResponse.getRetinfo(), false);
                } else {
                    ToastUtil.makeText(getActivity(), zwResponse.getRetinfo(), false);
                }
            }
        }
        if (ob instanceof JobResponse) {
            // Ends the pull-to-refresh animation for any job reply, including load-more replies
            // and failures.
            mPullToRefreshView.onHeaderRefreshComplete();
            JobResponse jobResponse = (JobResponse) ob;
            if (GeneralUtils.isNotNullOrZeroLenght(jobResponse.getRetcode())) {
                if ("000000".equals(jobResponse.getRetcode())) {
                    mPullToRefreshView.setVisibility(View.VISIBLE);
                    // page here is the field's current value. Stale load-more replies have already
                    // been filtered out, so it matches the page this reply answers.
                    if (page == 1) {
                        if (GeneralUtils.isNotNullOrZeroSize(jobResponse.getDoc())) {
                            anyMore = true;
                        } else {
                            anyMore = false;
                            // A reply with no list at all counts as an empty one.
                            jobResponse.setDoc(new ArrayList<Job>());
                        }
                        // Replaces the list and rebuilds selectedMap, so only the new page's ids
                        // remain, each unticked.
                        jobs.clear();
                        selectedMap.clear();
                        jobs.addAll(jobResponse.getDoc());
                        for(int i=0;i<jobResponse.getDoc().size();i++){
                            selectedMap.put(jobResponse.getDoc().get(i).getJobId(), false);
                        }
                        currentPage=page;
                        adapter.notifyDataSetChanged();
                    } else {
                        isRefreshing = false;
                        // An empty load-more page steps page back and stops further load-more.
                        // Example: page 3 returns nothing, page goes back to 2, and anyMore stays
                        // false until a page-1 reply brings data.
                        if (jobResponse.getDoc() == null || jobResponse.getDoc().size() == 0) {
                            page--;
                            anyMore = false;
                        } else {
                            jobs.addAll(jobResponse.getDoc());
                            for(int i=0;i<jobResponse.getDoc().size();i++){
                                selectedMap.put(jobResponse.getDoc().get(i).getJobId(), false);
                            }
                            currentPage=page;
                            adapter.notifyDataSetChanged();
                        }
                    }
                } else {
                    // A failed refresh restores the last loaded page. Example: with pages 1 to 3
                    // shown and the refresh failing, page goes back to 3, so the next load-more
                    // asks for page 4. The error is shown only when the list is empty.
                    if (page == 1) {
                        page=currentPage;
                        if (jobs == null || jobs.size() == 0) {
                            ToastUtil.makeText(getActivity(), jobResponse.getRetinfo(), false);
                        }
                    } else {
                        // A failed load-more gives its page number back and allows a retry on the
                        // next scroll.
                        page--;
                        isRefreshing = false;
                    }
                }
            }
        }

    }

    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        // The reply will clear every selection, so the select-all box is cleared to match.
        all_select.setChecked(false);
        page = 1;
        initJob();
    }

}
