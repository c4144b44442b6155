/*
 * Profile screen that binds its views and click targets in onCreate. initData then requests the
 * student's details under service code Bus100701 while a loading dialog shows. netBack closes the
 * dialog and, on a "000000" retcode, fills the name, major, school, education, sex and sign views.
 * It also downloads the head image on a worker thread. Clicked rows open other screens, and coming
 * back from the resume screen with RESULT_OK reloads the data.
 */
package com.vellara.ying.mmying.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.vellara.ying.mmying.BaseActivity;
import com.vellara.ying.mmying.R;
import com.vellara.ying.mmying.bean.StudentResponse;
import com.vellara.ying.mmying.callback.UICallBack;
import com.vellara.ying.mmying.network.ConnectService;
import com.vellara.ying.mmying.sharepref.SharePref;
import com.vellara.ying.mmying.util.BitmapUtil;
import com.vellara.ying.mmying.util.GeneralUtils;
import com.vellara.ying.mmying.util.NetLoadingDailog;
import com.vellara.ying.mmying.util.SecurityUtils;

import java.util.HashMap;
import java.util.Map;

public class PersonCenterActivity extends BaseActivity implements UICallBack,View.OnClickListener{

	private TextView title_tv,name,special,edu,schoolName;
	private Button back_btn ;
	private LinearLayout compny_news,setting,wdjl,sczw,tdzw ;
	private NetLoadingDailog netLoadingDailog ;
	private SharePref pref ;
	private ImageView headImg,sex,sign;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.acticity_person);
		netLoadingDailog = new NetLoadingDailog(this);
		title_tv = (TextView) findViewById(R.id.title_tv);
		title_tv.setText("个人中心");
		back_btn = (Button) findViewById(R.id.back_btn);
		name = (TextView) findViewById(R.id.name);
		edu = (TextView) findViewById(R.id.edu);
		special = (TextView) findViewById(R.id.special);
		headImg = (ImageView) findViewById(R.id.headImg);
		compny_news = (LinearLayout) findViewById(R.id.compny_news);
		setting = (LinearLayout) findViewById(R.id.setting);
		schoolName = (TextView) findViewById(R.id.schoolName);
		wdjl = (LinearLayout) findViewById(R.id.wdjl);
		sczw = (LinearLayout) findViewById(R.id.sczw);
		tdzw = (LinearLayout) findViewById(R.id.tdzw);
		sex=(ImageView) findViewById(R.id.sex);
		sign=(ImageView) findViewById(R.id.sign);
		compny_news.setOnClickListener(this);
		setting.setOnClickListener(this);
		wdjl.setOnClickListener(this);
		sczw.setOnClickListener(this);
		tdzw.setOnClickListener(this);
		back_btn.setOnClickListener(this);
		initData();
	}


	@Override
	public void onClick(View v) {
		// These are separate ifs rather than else-if, so every click is compared against each
		// target; only one can match a given view.
		if(v == back_btn){
			finish();
		}
		
		if(v == wdjl){
			Intent intent = new  Intent(this,ResumeActivity.class);
			// Started for a result so that onActivityResult can refresh the profile after the
			// resume screen returns RESULT_OK.
			startActivityForResult(intent, 115);
		}
		
		if(v== sczw){
			Intent intent = new Intent(this,JobNewsActivity.class);
			startActivity(intent);
		}
		
		if(v== tdzw){
			Intent intent = new Intent(this,CompnyNewsActivity.class);
			startActivity(intent);
		}
		
		if(v == setting){
			Intent intent = new Intent(this, SettingActivity.class);
			startActivity(intent);
		}
	}
	
	public void initData(){
		pref = new SharePref(this);
		Map<String, String> param = new HashMap<String, String>();
		// The user id is encoded before sending; if encoding throws, the trace is printed and the
		// request still goes out without a userId entry.
		try {
			param.put("userId", SecurityUtils.encode2Str(pref.getuserId()));
		} catch (Exception e) {
			e.printStackTrace();
		}
		// netBack dismisses this dialog as its first step.
		netLoadingDailog.loading();
        ConnectService.instance().connectServiceReturnResponse(this,param,this,StudentResponse.class,"Bus100701","none");

	}
	
	@Override
	public void netBack(Object ob) {
		// Because this runs first, the dialog closes whatever object arrives, even one that is not
		// a StudentResponse.
		if(netLoadingDailog != null){
			netLoadingDailog.dismissDialog();
		}
		if(ob instanceof StudentResponse){
			final StudentResponse studentResponse = (StudentResponse) ob ;
			if(GeneralUtils.isNotNullOrZeroLenght(studentResponse.getRetcode())){
				if("000000".equals(studentResponse.getRetcode())){
					name.setText(studentResponse.getName()); //用户名
					special.setText(studentResponse.getSpecial()); //专业
					schoolName.setText(studentResponse.getSchoolName());
					// The sex icon is made visible before its image is chosen below; edu codes 1
					// to 5 then map to bracketed labels, and any other code leaves the edu text as
					// the layout set it.
					sex.setVisibility(View.VISIBLE); //性别
					//学历值
					if("1".equals(studentResponse.getEdu())){
						edu.setText("（专科）");
					}else if("2".equals(studentResponse.getEdu())){
						edu.setText("（本科）");
					}else if("3".equals(studentResponse.getEdu())){
						edu.setText("（研究生）");
					}else if("4".equals(studentResponse.getEdu())){
						edu.setText("（博士生）");
					}else if("5".equals(studentResponse.getEdu())){
						edu.setText("（其他）");
					}
					
					// Only a sex value of "2" picks the men drawable; any other value, including
					// null, uses the sex drawable.
					if("2".equals(studentResponse.getSex())){
						sex.setImageResource(R.drawable.men);
					}else{
						sex.setImageResource(R.drawable.sex);
					}
					// The sign badge is hidden when signId is null or the literal text "null", and
					// shown for any other value.
					if(studentResponse.getSignId()==null || studentResponse.getSignId().equals("null")){
						sign.setVisibility(View.GONE);
					}else{
						sign.setVisibility(View.VISIBLE);
					}
					
					
					// The download runs on a new thread, and the image view is touched only
					// through runOnUiThread.
					if(GeneralUtils.isNotNullOrZeroLenght(studentResponse.getHeadUrl())){
						//下载图片
						new Thread(new Runnable() {
							@Override
							public void run() {
								// The fetch passes the stored user id and "head" along with the
								// URL; a null result shows default_load9 instead.
								final Bitmap photo = BitmapUtil.getBitmap(studentResponse.getHeadUrl(),
										PersonCenterActivity.this, pref.getuserId(), "head");
								runOnUiThread(new Runnable() {
									@Override
									public void run() {

										if (photo != null) {
											headImg.setImageBitmap(photo);
										}else{
											headImg.setImageResource(R.drawable.default_load9);
										}
									}
								});

							}
						}).start();
					}
				}else{
					// A non-success retcode shows the server's retinfo text; an empty retcode
					// shows nothing at all.
					Toast.makeText(this, studentResponse.getRetinfo(), Toast.LENGTH_SHORT).show();
				}
			}
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		// requestCode is not checked, so any child screen returning RESULT_OK triggers a fresh
		// request and a new loading dialog.
		if(resultCode == RESULT_OK){
			initData();
		}
	}
	
}
