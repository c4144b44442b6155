/*
 * Splash screen that decides where the app starts. With no stored password it schedules the login
 * screen. Otherwise it sends a login request built from the stored credentials, and netBack
 * handles the reply. Both paths end in requestInfor, which posts a delayed message to the handler.
 * The handler then opens the main or login screen and finishes this one.
 */
package com.vellara.ying.mmying.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.ImageView;

import com.vellara.ying.mmying.BaseActivity;
import com.vellara.ying.mmying.R;
import com.vellara.ying.mmying.bean.LoginResponse;
import com.vellara.ying.mmying.constant.Global;
import com.vellara.ying.mmying.network.ConnectService;
import com.vellara.ying.mmying.sharepref.SharePref;
import com.vellara.ying.mmying.util.GeneralUtils;

import java.util.HashMap;
import java.util.Map;

public class PageLoadingActivity extends BaseActivity{

	private ImageView loading_img;
	private SharePref pref;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pageloading);
		pref = new SharePref(PageLoadingActivity.this);
		
		// An empty stored password skips the network call and goes to the login screen after the
		// delay.
		if (pref.getPassword().equals("")) {
			requestInfor(false);
		}else{
			autoLogin();// 自动登录
		}
		
		initView();
	}
	
	public void initView(){
		pref = new SharePref(PageLoadingActivity.this);
		loading_img = (ImageView) findViewById(R.id.loading_img);
		
	}
	
	
	/**
	 * The destination travels in msg.arg1, 1 for the main screen and 2 for login, and the message
	 * is delivered 2000 ms later, so the splash stays up for at least two seconds; for example,
	 * requestInfor(true) leads to MainActivity.
	 */
	private void requestInfor(boolean flag){
		Message msg = new Message();
		if(flag){
			msg.arg1 = 1;
		}else{
			msg.arg1 = 2;
		}
		handler.sendMessageDelayed(msg,2000);
		
	}
	
	private Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Any arg1 other than 1 falls to the login screen; finish() takes the splash off the
			// back stack on either path.
			if(msg.arg1 == 1){
				Intent intent = new Intent(PageLoadingActivity.this, MainActivity.class);
				startActivity(intent);
				finish();
			}else{
				Intent intent = new Intent(PageLoadingActivity.this, LoginActivity.class);
				startActivity(intent);
				finish();
				
			}
			
		}
		
	};

	
	/**
	 * 网络获取信息
	 */
	public void autoLogin(){
         Map<String,String> param = new HashMap<String,String>();
         param.put("schoolCode", pref.getSchoolCode()); //学校代码
         param.put("studyCode", pref.getUsername()); //学号
         param.put("pwd", pref.getPassword()); //密码
          
         // Sends the three stored values under service code Bus100201; netBack handles the result.
         ConnectService.instance().connectServiceReturnResponse(this,param,this,LoginResponse.class,"Bus100201","none");
	}

	
	public void SaveData(LoginResponse loginResponse){
		
		// Saves the response with the same stored username, school code and password that were
		// sent.
		Global.SaveData(PageLoadingActivity.this, loginResponse, pref.getUsername(), pref.getSchoolCode(), pref.getPassword(),false);
		
	}
	
	@Override
	public void netBack(Object ob) {
	 
		// Only a LoginResponse is handled, and any other object schedules no navigation. A retcode
		// of "000000" saves the data and heads to the main screen; a missing, empty or different
		// retcode goes to login.
		if(ob instanceof  LoginResponse){
			LoginResponse loginResponse = (LoginResponse) ob ;
			if(GeneralUtils.isNotNullOrZeroLenght(loginResponse.getRetcode())){
				if("000000".equals(loginResponse.getRetcode())){
					SaveData(loginResponse); //保存数据
					requestInfor(true);
				}else{
					requestInfor(false);
				}
			}else{
				requestInfor(false);
			}
		}
	}
 
}
