/*
 * Shows one job's details, fetched by the jobId extra, and lets the user apply, call the listed
 * phone or open the company's job list. onCreate binds the views, then initData sends request
 * Bus200501. The same netBack receives both that reply and the Bus200601 reply sent by the apply
 * button, and tells them apart by response class. The apply button gets its click listener only
 * inside netBack, once the detail reply does not report the job as already applied to, so tapping
 * it does nothing before that reply arrives. str_phone and companyId likewise stay empty until
 * that reply fills them.
 */
package com.vellara.ying.mmying.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.vellara.ying.mmying.BaseFragmentActivity;
import com.vellara.ying.mmying.R;
import com.vellara.ying.mmying.bean.ImageList;
import com.vellara.ying.mmying.bean.JobDetailResponse;
import com.vellara.ying.mmying.bean.PictureBean;
import com.vellara.ying.mmying.bean.ZwResponse;
import com.vellara.ying.mmying.callback.UICallBack;
import com.vellara.ying.mmying.network.ConnectService;
import com.vellara.ying.mmying.sharepref.SharePref;
import com.vellara.ying.mmying.ui.adapter.PhotoAdapter;
import com.vellara.ying.mmying.util.GeneralUtils;
import com.vellara.ying.mmying.util.NetLoadingDailog;
import com.vellara.ying.mmying.util.SecurityUtils;
import com.vellara.ying.mmying.view.MyGridView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class JobDetailActivity extends BaseFragmentActivity implements UICallBack,View.OnClickListener {
	
	private TextView title_tv;
	private Button back_btn;
	private TextView title;
	private TextView money;
	private TextView  time;
	private TextView workAddress;
	private TextView needNum;
	private TextView signNum;
	private TextView syNum;
	private TextView edu;
	private TextView sbfl;
	private TextView qtfl;
	private TextView desc;
	private TextView phone;
	private TextView address;
	private Button bddh;
	private Button wybm;
	private NetLoadingDailog netLoadingDailog;
	private MyGridView repair_grid_view;
	private List<ImageList> photos;
	private ImageList imageList;
	private LinearLayout commpny_layout;
	/**
	 * Filled from the launching intent's jobId extra in initView; JobNewsActivity supplies it from
	 * the clicked row.
	 */
	private String jobId="";
	private SharePref pref;
	private String str_phone="";
	// 企业ID
	private String companyId="";
	private boolean isCompany=true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.job_detail);
		initView();
		initData();
	}

	public void initView() {
        netLoadingDailog=new NetLoadingDailog(this);
		title_tv = (TextView) findViewById(R.id.title_tv);
		title_tv.setText("职位详情");

		back_btn = (Button) findViewById(R.id.back_btn);
		back_btn.setOnClickListener(this);
		
		title = (TextView) findViewById(R.id.title);
		money = (TextView) findViewById(R.id.money);
		time = (TextView) findViewById(R.id.time);
		workAddress = (TextView) findViewById(R.id.workAddress);
		needNum = (TextView) findViewById(R.id.needNum);
		signNum = (TextView) findViewById(R.id.signNum);
		syNum = (TextView) findViewById(R.id.syNum);
		edu = (TextView) findViewById(R.id.edu);
		sbfl= (TextView) findViewById(R.id.sbfl);
		qtfl= (TextView) findViewById(R.id.qtfl);
		desc= (TextView) findViewById(R.id.desc);
		phone= (TextView) findViewById(R.id.phone);
		address= (TextView) findViewById(R.id.address);
		bddh= (Button) findViewById(R.id.bddh);
		wybm= (Button) findViewById(R.id.wybm);
		commpny_layout=(LinearLayout) findViewById(R.id.commpny_layout);
		repair_grid_view= (MyGridView) findViewById(R.id.repair_grid_view);
		bddh.setOnClickListener(this);
		commpny_layout.setOnClickListener(this);
		// Must run before initData, which sends this id in the detail request.
		jobId=getIntent().getStringExtra("jobId");

	}

	/**
	 * Requests the detail for jobId as the current user, and the loading dialog shown here is
	 * closed at the top of netBack. Unlike the apply request, these two values are put in the map
	 * without SecurityUtils.encode2Str.
	 */
	private void initData() {
		pref = new SharePref(this);
		Map<String, String> param = new HashMap<String, String>();
		try {
			param.put("jobId", jobId);
			param.put("userId", pref.getuserId());
		} catch (Exception e) {
			e.printStackTrace();
		}
		netLoadingDailog.loading();
		ConnectService.instance().connectServiceReturnResponse(this, param, JobDetailActivity.this,
				JobDetailResponse.class, "Bus200501", "none");
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

	}

	@Override
	public void onClick(View arg0) {
		if (arg0 == back_btn) {
			JobDetailActivity.this.finish();
		}
		if (arg0 == bddh) {
			// str_phone stays empty until the detail reply arrives, so a tap before then dials
			// "tel:" with no number.
			Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:"+ str_phone));
			startActivity(intent);
		}
		if(arg0==commpny_layout){
			
				Intent intent=new Intent(this,JobActivity.class);	
				intent.putExtra("companyId", companyId);
				startActivity(intent);
		}
		// wybm can only reach here once netBack has attached this listener. Its request sends type
		// 1 with each field passed through SecurityUtils.encode2Str, and the reply comes back to
		// netBack as a ZwResponse.
		if(arg0==wybm){
			
			pref = new SharePref(this);
			Map<String, String> param = new HashMap<String, String>();
			try {
				param.put("jobId", SecurityUtils.encode2Str(jobId));
				param.put("userId", SecurityUtils.encode2Str(pref.getuserId()));
				param.put("type", SecurityUtils.encode2Str("1"));
			} catch (Exception e) {
				e.printStackTrace();
			}
			netLoadingDailog.loading();
			ConnectService.instance().connectServiceReturnResponse(this, param, JobDetailActivity.this,
					ZwResponse.class, "Bus200601", "none");
			
		}
	}

	@Override
	public void netBack(Object ob) {
		// Closes the dialog shown by either request before the reply is inspected. A null or empty
		// retcode leaves the screen unchanged and shows no message.
		if(netLoadingDailog!=null){
			netLoadingDailog.dismissDialog();
		}
		if(ob instanceof ZwResponse){
			ZwResponse zwResponse=(ZwResponse) ob;
			if (GeneralUtils.isNotNullOrZeroLenght((zwResponse.getRetcode()))) {
				// On 000000 the button is redrawn with login_btn1 and its listener removed, so the
				// same job can't be submitted again from this screen. Either way retinfo is
				// toasted.
				if ("000000".equals(zwResponse.getRetcode())) {
					wybm.setText("已投递");
					wybm.setBackgroundResource(R.drawable.login_btn1);
					wybm.setOnClickListener(null);
					Toast.makeText(JobDetailActivity.this, zwResponse.getRetinfo(), Toast.LENGTH_SHORT).show();
				}else{
					Toast.makeText(JobDetailActivity.this, zwResponse.getRetinfo(), Toast.LENGTH_SHORT).show();
				}
			}		
		}
		if(ob instanceof JobDetailResponse){
			JobDetailResponse jobDetailResponse=(JobDetailResponse) ob;
			if (GeneralUtils.isNotNullOrZeroLenght((jobDetailResponse.getRetcode()))) {
				if ("000000".equals(jobDetailResponse.getRetcode())) {
					
					time.setText("发布时间   "+ GeneralUtils.splitdateToCard(jobDetailResponse.getTime()));
					
					// 面议 is printed without the monthly suffix; any other value, e.g. 5000,
					// becomes ￥5000/月.
					if(jobDetailResponse.getMoney().equals("面议")){
						money.setText("￥"+ jobDetailResponse.getMoney());
					}else{
						money.setText("￥" + jobDetailResponse.getMoney() + "/月");
					}
					
					workAddress.setText(jobDetailResponse.getWorkAddress());
					needNum.setText(jobDetailResponse.getNeedNum()+"人");
					signNum.setText(jobDetailResponse.getSignNum()+"人");
					edu.setText(jobDetailResponse.getEdu());
					sbfl.setText(jobDetailResponse.getSbfl());
					qtfl.setText(jobDetailResponse.getQtfl());
					desc.setText(jobDetailResponse.getDes());
					title.setText(jobDetailResponse.getTitle());
					str_phone=jobDetailResponse.getPhone();
					phone.setText(jobDetailResponse.getPhone());
					companyId=jobDetailResponse.getCompanyId();
					
					// isTd 2 gives the button the same 已投递 state a successful apply does, with no
					// listener; any other value attaches the listener.
					if(jobDetailResponse.getIsTd().equals("2")){
						wybm.setText("已投递");
						wybm.setBackgroundResource(R.drawable.login_btn1);
					}else{
						wybm.setOnClickListener(this);
					}
					syNum.setText(jobDetailResponse.getRemainNum()+"人");
					address.setText(jobDetailResponse.getCompanyName());
					photos = new ArrayList<ImageList>();
					ArrayList<PictureBean>jobImgList=jobDetailResponse.getImgUrlList();
					WindowManager wm = this.getWindowManager();
					int width = wm.getDefaultDisplay().getWidth();
					// Each picture URL serves as both the large and the small image. The grid
					// adapter is set only for a non-empty list, and the display width is passed to
					// PhotoAdapter.
					if(jobImgList.size()>0){
						for(int i=0;i<jobImgList.size();i++){
							PictureBean pictureBean=jobImgList.get(i);
							imageList=new ImageList();
							imageList.setImageUrlL(pictureBean.getImgUrl());
							imageList.setImageUrlS(pictureBean.getImgUrl());
							photos.add(imageList);
						}
						repair_grid_view.setAdapter(new PhotoAdapter(JobDetailActivity.this,
								photos, width));
					}
					
					
					// Overrides the raw text set above: codes 1 to 6 map to the shown degree
					// labels, and any other value stays as the server sent it.
					if("1".equals(jobDetailResponse.getEdu())){
						edu.setText("专科");
					}else if("2".equals(jobDetailResponse.getEdu())){
						edu.setText("本科");
					}else if("3".equals(jobDetailResponse.getEdu())){
						edu.setText("研究生");
					}else if("4".equals(jobDetailResponse.getEdu())){
						edu.setText("博士生");
					}else if("5".equals(jobDetailResponse.getEdu())){
						edu.setText("其他");
					}else if("6".equals(jobDetailResponse.getEdu())){
						edu.setText("学历不限");
					}
					
				} else {
					Toast.makeText(JobDetailActivity.this, jobDetailResponse.getRetinfo(), Toast.LENGTH_SHORT).show();

				}
			}
		}
	}
	

}
