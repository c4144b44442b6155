/*
 * Collects a school choice, a phone number and a password, checks them, and sends a login request
 * that carries only an MD5 digest of the password. The school arrives from SchoolSelectActivity
 * through onActivityResult and is held in school_code, which login() checks before anything else.
 * The reply comes back through netBack. On return code "000000", netBack saves the session through
 * Global.SaveData, closes this screen and opens MainActivity; any other code shows the server's
 * message. Pressing Enter in the phone field moves focus to the password field.
 */
package com.vellara.ying.mmying.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.vellara.ying.mmying.BaseActivity;
import com.vellara.ying.mmying.R;
import com.vellara.ying.mmying.bean.LoginResponse;
import com.vellara.ying.mmying.callback.UICallBack;
import com.vellara.ying.mmying.constant.Global;
import com.vellara.ying.mmying.network.ConnectService;
import com.vellara.ying.mmying.sharepref.SharePref;
import com.vellara.ying.mmying.util.GeneralUtils;
import com.vellara.ying.mmying.util.NetLoadingDailog;
import com.vellara.ying.mmying.util.SecurityUtils;
import com.vellara.ying.mmying.util.ToastUtil;

import java.util.HashMap;
import java.util.Map;

public class LoginActivity extends BaseActivity implements UICallBack,
		View.OnClickListener {

	private EditText usernameET, passwordET;

	private Button back_btn, login_btn, register_btn, forget_pwd_btn,select_school;
	private TextView title_tv;
	private NetLoadingDailog netLoadingDailog;

	private SharePref pref;
	/**
	 * Stays empty until the school picker returns RESULT_OK, and login() sends nothing while it is
	 * empty.
	 */
	private String school_code = "",school_name="";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.login);

		netLoadingDailog=new NetLoadingDailog(this);
		pref = new SharePref(this);
		title_tv = (TextView) findViewById(R.id.title_tv);
		title_tv.setText("登录");

		back_btn = (Button) findViewById(R.id.back_btn);
		back_btn.setVisibility(View.GONE);

		register_btn = (Button) findViewById(R.id.register_btn);
		register_btn.setVisibility(View.VISIBLE);
		register_btn.setOnClickListener(this);

		forget_pwd_btn = (Button) findViewById(R.id.forget_pwd_btn);
		forget_pwd_btn.setOnClickListener(this);

		login_btn = (Button) findViewById(R.id.login_btn);
		select_school = (Button) findViewById(R.id.select_school);


		usernameET = (EditText) findViewById(R.id.username);
		passwordET = (EditText) findViewById(R.id.password);

		login_btn.setOnClickListener(this);
		select_school.setOnClickListener(this);

		usernameET.setOnKeyListener(onKey);

	}



	@Override
	public void onClick(View view) {
		// Buttons are matched by reference against the fields set in onCreate, so a view not
		// stored there falls through and does nothing.
		if (view == register_btn) {
			Intent intent = new Intent(this, RegisterActivity.class);
			startActivity(intent);
		} else if (view == forget_pwd_btn) {
			Intent intent = new Intent(this, ForgetPwdActivity.class);
			startActivity(intent);
		} else if (view == login_btn) {
			login();
		}else if(view == select_school){
			Intent intent = new Intent(this,SchoolSelectActivity.class);
			// Request code 0 is never checked in onActivityResult; only the result code decides
			// what happens.
			startActivityForResult(intent,0);
		}
	}

	/**
	 * Both inputs are trimmed first, so a password made only of spaces counts as empty. The checks
	 * run in a fixed order (school, empty phone, phone format, empty password, password rule) and
	 * stop at the first failure with a single toast.
	 */
	public void login() {

		String username = usernameET.getText().toString().trim();
		String password = passwordET.getText().toString().trim();
		if (!GeneralUtils.isNotNullOrZeroLenght(school_code)) {
			Toast.makeText(this, "请选择学校!", Toast.LENGTH_SHORT).show();
		}else if (!GeneralUtils.isNotNullOrZeroLenght(username)) {
			ToastUtil.makeText(this, "手机号不能为空!", false);
		}else if(!GeneralUtils.isTel(username)){
				ToastUtil.makeText(this, "请输入正确格式的手机号码!", false);
		}else if (!GeneralUtils.isNotNullOrZeroLenght(password)) {
			Toast.makeText(this, "密码不能为空，请重新输入!", Toast.LENGTH_SHORT).show();
		}else if(!GeneralUtils.IsPasswordDigit(password)){
			Toast.makeText(this, "密码范围6~20,非空格组成!", Toast.LENGTH_SHORT).show();
		}else {
			Map<String, String> param = new HashMap<String, String>();
			param.put("schoolCode", school_code);
			param.put("studyCode", username);
			param.put("pwd", SecurityUtils.get32MD5Str(password));
			// The dialog shown here is closed in netBack when the reply arrives.
			netLoadingDailog.loading();
			// This activity is passed as both context and callback, so the parsed LoginResponse
			// arrives in netBack.
			ConnectService.instance().connectServiceReturnResponse(this,
					param, this, LoginResponse.class, "Bus100201",
					"none");
		}

	}

	@Override
	public void netBack(Object ob) {
		if(netLoadingDailog !=null){
			netLoadingDailog.dismissDialog();
		}
		// Replies of another type, or with a null or empty return code, only close the dialog and
		// change nothing else.
		if (ob instanceof LoginResponse) {
			LoginResponse loginResponse = (LoginResponse) ob;
			if (GeneralUtils.isNotNullOrZeroLenght(loginResponse.getRetcode())) {
				if ("000000".equals(loginResponse.getRetcode())) {
					SaveData(loginResponse);
					// Finishing first removes this screen from the back stack, so Back from
					// MainActivity does not return to the login form.
					finish();
					Intent intent = new Intent(this, MainActivity.class);
					startActivity(intent);

				} else {
					Toast.makeText(this, loginResponse.getRetinfo(),
							Toast.LENGTH_SHORT).show();
				}
			}

		}
	}

	/**
	 * Reads the fields again at reply time rather than using the values captured in login(), and
	 * falls back to the school code stored in SharePref when none was picked. It saves the
	 * password in the same digest form that was sent.
	 */
	public void SaveData(LoginResponse loginResponse) {

		String username = usernameET.getText().toString().trim();
		String password = passwordET.getText().toString().trim();
		if (school_code.equals("")) {
			school_code = pref.getSchoolCode();
		}

		Global.SaveData(this, loginResponse, username, school_code,
				SecurityUtils.get32MD5Str(password), false);

	}

	View.OnKeyListener onKey = new View.OnKeyListener() {

		@Override
		public boolean onKey(View v, int keyCode, KeyEvent event) {
			boolean flag = false;
			// Returning true for Enter consumes the key so no newline reaches the phone field,
			// while every other key returns false and types normally.
			if (keyCode == KeyEvent.KEYCODE_ENTER) {
				flag = true;
				passwordET.setFocusable(true);
				passwordET.setFocusableInTouchMode(true);
				passwordET.requestFocus();
				passwordET.requestFocusFromTouch();
			}
			return flag;
		}
	};

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A cancelled pick leaves any earlier school choice in place.
		switch (resultCode){
			case Activity.RESULT_CANCELED:
				break;
			case Activity.RESULT_OK:
				// The picker's extras supply both values, and the name becomes the button label so
				// the user sees the current choice.
				school_code = data.getStringExtra("school_code");
				school_name = data.getStringExtra("school_name");
				select_school.setText(school_name);
				break;
			default:
				break;
		}
	}
}
