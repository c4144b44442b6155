/*
 * Lists the jobs the user has applied to, asking the server for ten per page. The list refreshes
 * on a pull-down, loads the next page when scrolled to its last row, and has per-row checkboxes
 * for deleting chosen entries. initJob sends a request for the current page, and its reply reaches
 * netBack only if no newer page-1 request was sent. netBack then either replaces jobs and
 * selectedMap (page 1) or appends to them. The adapter reads that same jobs list and selectedMap,
 * so each change is followed by notifyDataSetChanged. A successful delete reply sets page to 1 and
 * reloads the list.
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

/**
 * The activity is itself the UICallBack, so delete replies arrive here directly, while job-list
 * replies first pass through the filter built in initJob.
 */
public class CompnyNewsActivity extends BaseActivity implements
        View.OnClickListener,PullToRefreshView.OnHeaderRefreshListener, UICallBack {
    private SharePref pref;
    private TextView title_tv;
    private Button back_btn;
    private Button tdjl;
    private JobDynamicAdapter adapter;
    private PullToRefreshView mPullToRefreshView;
    private ListView listView;
    private View loadingFooterView;
    private LinearLayout loadingMore;
    private NetLoadingDailog netLoadingDailog;
    /**
     * Keyed by job id; netBack puts a false entry for every job it adds to jobs, so the unboxing
     * lookups in onClick and getView find a value for each listed job.
     */
    private Map<String, Boolean> selectedMap = new HashMap<String, Boolean>();
    private CheckBox all_select;

    /**
     * Page size sent with every list request.
     */
    private int num = 10;
    /**
     * page is the page number of the latest request; currentPage is the last page that loaded
     * successfully and is used to restore page when a page-1 request fails.
     */
    private int page = 1;
    private int currentPage = 1;
    /**
     * anyMore turns false once a page comes back empty. isRefreshing allows one pending load-more
     * at a time and is cleared by a page > 1 reply, or by a page-1 request, which gives it up.
     */
    private boolean anyMore = true;//是否还有更多的数据
    private boolean isRefreshing = false;//是否正在刷新
    /**
     * Counts page-1 requests. A job reply is handled only if no page-1 request went out after its
     * own, so a load-more reply that comes back after a pull-down or reload is dropped.
     */
    private int firstPageRequests = 0;
    private String type="1";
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
        netLoadingDailog = new NetLoadingDailog(this);
        title_tv = (TextView)findViewById(R.id.title_tv);
        title_tv.setText("投递的职位");
        back_btn = (Button)findViewById(R.id.back_btn);
        tdjl=(Button)findViewById(R.id.tdjl);
        tdjl.setText("清空记录");
        mPullToRefreshView = (PullToRefreshView)findViewById(R.id.storehome_main_pull_refresh_view);
        mPullToRefreshView.setOnHeaderRefreshListener(this);
        loadingFooterView = ((LayoutInflater)this.getSystemService(LAYOUT_INFLATER_SERVICE)).inflate(R.layout.loading, null);
        loadingMore = (LinearLayout)loadingFooterView.findViewById(R.id.loading_more);
        listView=(ListView)findViewById(R.id.list_view);
        all_select=(CheckBox)findViewById(R.id.all_select);
        tdjl.setOnClickListener(this);
        all_select.setOnClickListener(this);
        back_btn.setOnClickListener(this);
    }
    //请求投递的职位列表
    public void initJob() {
        // Builds the request from page and num, with each value encoded by
        // SecurityUtils.encode2Str; if encoding throws, the request still goes out with whatever
        // entries were put before the failure.
        pref = new SharePref(this);
        Map<String, String> param = new HashMap<String, String>();
        try {
            param.put("userId", SecurityUtils.encode2Str(pref.getuserId()));
            param.put("page", SecurityUtils.encode2Str(page+""));
            param.put("num", SecurityUtils.encode2Str(num + ""));
            param.put("type", SecurityUtils.encode2Str("2"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (page == 1) {
            isRefreshing = false;
            firstPageRequests++;
        }
        // Example: a load-more for page 3 is sent with the counter at 1, then a pull-down raises
        // it to 2; the page-3 reply compares 1 with 2 and is ignored.
        final int sentAfter = firstPageRequests;
        netLoadingDailog.loading();
        ConnectService.instance().connectServiceReturnResponse(this, param, new UICallBack() {
            @Override
            public void netBack(Object ob) {
                if (sentAfter == firstPageRequests) {
                    CompnyNewsActivity.this.netBack(ob);
                }
            }
        }, JobResponse.class, "Bus200801","none");
    }
    /**
     * The scroll listener and adapter are set before the first request, so the first reply fills
     * an adapter that already shares the jobs list.
     */
    private void initData() {
        // 滑动到底部时加载下一页
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Loads more only when scrolling has stopped, the last row is visible, the last
                // page was not empty and no load-more is pending.
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE
                        && anyMore && !isRefreshing
                        && view.getLastVisiblePosition() == view.getCount() - 1) {

                    loadingMore.setVisibility(View.VISIBLE);
                    isRefreshing = true;
                    // page is advanced before the request so it carries the next number; netBack
                    // steps it back if that page fails or comes back empty.
                    page++;
                    initJob();
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem,
                                 int visibleItemCount, int totalItemCount) {


            }
        });
        // The adapter keeps a reference to jobs itself, so clear and addAll in netBack change its
        // rows once it is notified.
        adapter = new JobDynamicAdapter(this, jobs);
        listView.setAdapter(adapter);


        // 初始加载最新
        initJob();
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.back_btn:
                this.finish();
                break;
            case R.id.all_select:
                // Checking marks every listed job and enables the delete button; unchecking clears
                // every mark but leaves the button's enabled state as it was.
                if (all_select.isChecked()){
                    for(int i=0;i<adapter.getCount();i++){
                        selectedMap.put(jobs.get(i).getJobId(), true);
                    }
                    tdjl.setEnabled(true);
                }else {
                    for(int i=0;i<adapter.getCount();i++){
                        selectedMap.put(jobs.get(i).getJobId(), false);
                    }
                }
                adapter.notifyDataSetChanged();
                break;
            case R.id.tdjl:
                // Joins the selected ids with commas; for example, selected ids 12 and 15 give
                // "12,15,", and the substring below drops the last comma to leave "12,15".
                StringBuffer sb = new StringBuffer();
                for (int i=0;i<adapter.getCount();i++){
                    if(selectedMap.get(jobs.get(i).getJobId())){
                        sb.append(jobs.get(i).getJobId()+",");
                    }
                }
                // A length of 1 or less means no id was appended.
                if (sb==null || sb.toString().length()<=1){
                    ToastUtil.makeText(this,"您没有选择职位", false);
                }else{
                    String jobId=sb.toString().substring(0, sb.toString().length()-1);
                    pref = new SharePref(this);
                    Map<String, String> param = new HashMap<String, String>();
                    try {
                        // The reply goes straight to this activity's netBack, without the page-1
                        // counter check used for list replies.
                        param.put("type", SecurityUtils.encode2Str("2"));
                        param.put("userId", SecurityUtils.encode2Str(pref.getuserId()));
                        param.put("jobId", SecurityUtils.encode2Str(jobId));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    netLoadingDailog.loading();
                    ConnectService.instance().connectServiceReturnResponse(this, param, this,
                            ZwResponse.class, "Bus200601","none");
                }

                break;
        }
    }
    @Override
    public void netBack(Object ob) {
        if (netLoadingDailog != null) {
            netLoadingDailog.dismissDialog();
        }
        if (ob instanceof ZwResponse) {
            ZwResponse zwResponse = (ZwResponse) ob;
            // After a successful delete, reloading page 1 rebuilds both jobs and selectedMap, so
            // the deleted ids drop out of the list and the map.
            if (GeneralUtils.isNotNullOrZeroLenght(zwResponse.getRetcode()) && "000000".equals(zwResponse.getRetcode())){
                page=1;
                initJob();
            }
        }
        if (ob instanceof JobResponse) {
            // Ends the pull-down animation for every job reply, whatever its result.
            mPullToRefreshView.onHeaderRefreshComplete();
            JobResponse jobResponse = (JobResponse) ob;
            if (GeneralUtils.isNotNullOrZeroLenght(jobResponse.getRetcode())) {
                if ("000000".equals(jobResponse.getRetcode())) {
                    mPullToRefreshView.setVisibility(View.VISIBLE);
                    // A page-1 reply replaces the whole list; a reply with data re-enables
                    // load-more after an earlier empty page.
                    if (page == 1) {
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
                        // New jobs start unselected, and jobs no longer listed leave the map.
                        for (int i=0;i<jobResponse.getDoc().size();i++){
                            selectedMap.put(jobResponse.getDoc().get(i).getJobId(), false);
                        }
                        currentPage = page;
                        adapter.notifyDataSetChanged();
                    } else {
                        // This is a load-more reply, so the next scroll to the bottom may send
                        // another request.
                        isRefreshing = false;

                        if (jobResponse.getDoc() == null || jobResponse.getDoc().size() == 0) {
                            // An empty page steps page back to the last one that had data, and
                            // anyMore stays false until a page-1 reply brings data.
                            --page;
                            anyMore = false;
                        } else {
                            jobs.addAll(jobResponse.getDoc());
                            for (int i=0;i<jobResponse.getDoc().size();i++){
                                selectedMap.put(jobResponse.getDoc().get(i).getJobId(), false);
                            }
                            currentPage = page;
                            adapter.notifyDataSetChanged();
                        }
                    }
                }else {
                    // Example: with pages 1 to 3 loaded, a failed pull-down puts page back to 3,
                    // so the next load-more asks for page 4. The server message is shown only when
                    // there is nothing on screen.
                    if (page == 1) {
                        page = currentPage;
                        if(jobs == null || jobs.size() == 0){
                            ToastUtil.makeText(this,jobResponse.getRetinfo(), false);
                        }
                    } else {
                        // Example: a failed request for page 4 resets page to 3, so the next
                        // scroll to the bottom asks for page 4 again.
                        --page;
                        isRefreshing = false;
                    }
                }
            }
        }
    }
    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        // A pull-down always reloads from the first page.
        page = 1;
        initJob();
    }
    /**
     * Binds each Job in the shared list to a row; the checked state comes from selectedMap, not
     * from the Job.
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
            // A null list counts as zero rows.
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
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            final  Job job = data.get(position);

            // A new row is inflated with its holder and checkbox listener set up once; a reused
            // row takes its holder back from the tag.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(context).inflate(R.layout.job_item, null);
                holder.list_select =(CheckBox) convertView.findViewById(R.id.list_select);
                holder.jobName=(TextView) convertView.findViewById(R.id.jobName);
                holder.jobMoney=(TextView) convertView.findViewById(R.id.jobMoney);
                holder.jobNum=(TextView) convertView.findViewById(R.id.jobNum);
                holder.companyName=(TextView) convertView.findViewById(R.id.companyName);
                holder.edu=(TextView) convertView.findViewById(R.id.edu);
                holder.jobTime=(TextView) convertView.findViewById(R.id.jobTime);
                holder.workAddress=(TextView) convertView.findViewById(R.id.workAddress);
                holder.companyName=(TextView) convertView.findViewById(R.id.companyName);
                holder.remainNum=(TextView) convertView.findViewById(R.id.remainNum);
                holder.id=(TextView) convertView.findViewById(R.id.id);
                holder.commpay_layout=(LinearLayout)convertView.findViewById(R.id.commpay_layout);
                // The id is read from holder.id rather than job, so on a reused row it follows the
                // job currently bound in getView.
                holder.list_select.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        //点击已切换过状态，先还原，再按原状态取反记录
                        holder.list_select.toggle();
                        boolean f =  holder.list_select .isChecked();
                        if(f){
                            selectedMap.put(holder.id.getText().toString(), false);
                        }else{
                            selectedMap.put(holder.id.getText().toString(), true);
                        }

                        // The select-all box is checked only when no entry in the map is false;
                        // for example, 2 of 3 jobs selected leaves it unchecked.
                        if(selectedMap.containsValue(false)){
                            all_select.setChecked(false);
                        }else{
                            all_select.setChecked(true);
                        }

                        // Rebinding all rows redraws every checkbox from the map, including the
                        // one just clicked.
                        adapter.notifyDataSetChanged();
                        if(selectedMap.containsValue(true)){
                            tdjl.setEnabled(true);
                        }else{
                            tdjl.setEnabled(false);
                        }

                    }
                });
            convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // The id is written first because the checkbox state below and the checkbox click
            // handler both read it from this view.
            holder.id.setText(job.getJobId());
            holder.list_select.setChecked(selectedMap.get(holder.id.getText().toString()));
            holder.companyName.setText(job.getCompanyName());
            holder.jobName.setText(job.getJobName());
            // "面议" is shown without a monthly suffix; any other value, such as 5000, is shown as
            // "￥5000/月".
            if (job.getJobMoney().equals("面议")) {
                holder.jobMoney.setText("￥"+job.getJobMoney());
            }else{
                holder.jobMoney.setText("￥"+job.getJobMoney()+"/"+"月");
            }
            holder.jobNum.setText("招聘"+job.getJobNum()+"人");
            holder.jobTime.setText(GeneralUtils.splitdateToCard(job.getJobTime()));
            holder.workAddress.setText(job.getWorkAddress());
            holder.remainNum.setText("剩余名额"+job.getRemainNum()+"人");
            // Both click listeners are set again on every bind, so a reused row opens the job that
            // is bound to it now.
            holder.commpay_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent=new Intent(CompnyNewsActivity.this, JobActivity.class);
                    intent.putExtra("companyId", job.getCompanyId());
                    startActivity(intent);
                }
            });
            // Education codes "1" to "6" map to fixed labels; any other value, including null,
            // leaves the field blank.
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
            // The rating bar is looked up on every bind instead of being cached when the row is
            // created.
            holder.score= (RatingBar)convertView.findViewById(R.id.score);


            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent=new Intent(CompnyNewsActivity.this, JobDetailActivity.class);
                    intent.putExtra("jobId", job.getJobId());
                    startActivity(intent);


                }
            });
            // A null score shows zero stars; otherwise the text is parsed as a float.
            if (job.getScore() != null) {
                holder.score.setRating(Float.parseFloat(job.getScore()));
            }else {
                holder.score.setRating(0);
            }

            return convertView;
        }
    }
    /**
     * Holds the views of one row, stored as the row's tag so reused rows skip the findViewById
     * lookups.
     */
    class ViewHolder{
        private CheckBox list_select;
        private TextView id;
        private LinearLayout commpay_layout;
        private TextView jobName;
        private TextView jobMoney;
        private TextView jobNum;
        private TextView companyName;
        private TextView edu;
        private TextView jobTime;
        private TextView workAddress;
        private TextView remainNum;
        private RatingBar score;
    }
}
