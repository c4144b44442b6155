/*
 * Lets a user reset a password by phone number. One button asks the server to send a verification
 * code, and another validates the form and submits the phone, the code and the new password. Both
 * requests go through ConnectService with this activity as the callback, and netBack tells the
 * replies apart by response class. A successful code reply disables the code button and starts a
 * 60-second MyTime countdown that re-enables it. A successful reset finishes every activity in
 * CCApplication.activitys and opens LoginActivity.
 */
package com.vellara.ying.mmying.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.vellara.ying.mmying.BaseActivity;
import com.vellara.ying.mmying.CCApplication;
import com.vellara.ying.mmying.R;
import com.vellara.ying.mmying.bean.ForgetResponse;
import com.vellara.ying.mmying.bean.YzmInfoResponse;
import com.vellara.ying.mmying.network.ConnectService;
import com.vellara.ying.mmying.util.GeneralUtils;
import com.vellara.ying.mmying.util.NetLoadingDailog;
import com.vellara.ying.mmying.util.SecurityUtils;
import com.vellara.ying.mmying.util.ToastUtil;

import java.util.HashMap;
import java.util.Map;

public class ForgetPwdActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * 返回按钮
	 */
	private Button back_btn;
	/**
	 * 获取验证码按钮
	 */
	private Button get_code_btn;
	/**
	 * 提交按钮
	 */
	private Button submit_btn;
	private EditText phone;
	/**
	 * 验证码
	 */
	private EditText code_et;
	/**
	 * 密码
	 */
	private EditText phone_new_password;
	/**
	 * 确认密码
	 */
	private EditText phone_confirm_password;
	/**
	 * 标题
	 */
	private TextView title_tv;
	/**
	 * Shown only for the reset request and dismissed at the start of netBack; the code request
	 * runs without it.
	 */
	private NetLoadingDailog netLoadingDailog;
	// 计时器
	private MyTime myTime;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.forget_pwd);
		initView();
		setLinstener();
	}

	/**
	 * 实例化控件
	 */
	public void initView() {
		netLoadingDailog = new NetLoadingDailog(this);
		title_tv = (TextView) findViewById(R.id.title_tv);
		// Any non-null "flag" extra, even an empty one, selects the change-password title; the
		// rest of the screen behaves the same either way.
		if (null != getIntent().getStringExtra("flag")) {
			title_tv.setText("修改密码");
		} else {
			title_tv.setText("忘记密码");
		}
		back_btn = (Button) findViewById(R.id.back_btn);
		submit_btn = (Button) findViewById(R.id.submit_btn);
		get_code_btn = (Button) findViewById(R.id.get_code_btn);
		phone = (EditText) findViewById(R.id.phone);
		code_et = (EditText) findViewById(R.id.code_et);
		phone_new_password = (EditText) findViewById(R.id.phone_new_password);
		phone_confirm_password = (EditText) findViewById(R.id.phone_confirm_password);
	}

	/**
	 * 设置监听事件
	 */
	public void setLinstener() {
		back_btn.setOnClickListener(this);
		get_code_btn.setOnClickListener(this);
		submit_btn.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_btn:
			finish();
			break;
		case R.id.get_code_btn:
			String phones = phone.getText().toString().trim();
			// 验证手机号是否合法
			if (!GeneralUtils.isNotNullOrZeroLenght(phones)) {
				ToastUtil.makeText(this, "手机号不能为空，请重新输入!", false);
				return;
			}
			if (!GeneralUtils.isTel(phones)) {
				ToastUtil.makeText(this, "请输入正确格式的手机号码!", false);
				return;
			}
			Map<String, String> param = new HashMap<String, String>();
			param.put("phone", phones);
			// "Bus100401" selects the send-code service, and the reply arrives in netBack as a
			// YzmInfoResponse.
			ConnectService.instance().connectServiceReturnResponse(this, param, this, YzmInfoResponse.class, "Bus100401", "none");
			break;
		case R.id.submit_btn:
			String p = phone.getText().toString().trim();
			String password = phone_new_password.getText().toString().trim();
			// 验证手机号是否合法
			if (!GeneralUtils.isNotNullOrZeroLenght(p)) {
				ToastUtil.makeText(this, "手机号不能为空，请重新输入!", false);
				return;
			}
			if (!GeneralUtils.isTel(p)) {
				ToastUtil.makeText(this, "请输入正确格式的手机号码!", false);
				return;
			}

			if (!GeneralUtils.isNotNullOrZeroLenght(password)) {
				ToastUtil.makeText(this, "密码不能为空，请重新输入!", false);
				return;
			}
			if (!GeneralUtils.IsPassword(password)) {
				ToastUtil.makeText(this, "密码为6至20位数字、字母、下划线组成!", false);
				return;
			}
			// Both fields are trimmed before comparing, so a trailing space in one of them does
			// not count as a mismatch.
			if (!phone_new_password.getText().toString().trim().equals(phone_confirm_password.getText().toString().trim())) {
				ToastUtil.makeText(this, "密码不一致!", false);
				return;
			}
			if (!GeneralUtils.isNotNullOrZeroLenght(code_et.getText().toString().trim())) {
				ToastUtil.makeText(this, "验证码不能为空，请输入验证码!", false);
				return;
			}
			// The dialog is shown only after every check has passed, so an early return never
			// leaves it open.
			netLoadingDailog.loading();
			Map<String, String> params = new HashMap<String, String>();
			params.put("phone", phone.getText().toString().trim());
			params.put("code", code_et.getText().toString().trim());
			// Only the MD5 string from SecurityUtils is sent for the password; the phone and code
			// go as typed, trimmed.
			params.put("newPwd", SecurityUtils.get32MD5Str(phone_new_password.getText().toString().trim()));
			ConnectService.instance().connectServiceReturnResponse(this, params, this, ForgetResponse.class, "Bus100601", "none");
			break;
		default:
			break;
		}

	}

	@Override
	public void netBack(Object ob) {
		// Dismissing first covers every reply type, since the dialog may still be up from a reset
		// request.
		if (netLoadingDailog != null) {
			netLoadingDailog.dismissDialog();
		}
		if (ob != null && ob instanceof YzmInfoResponse) {
			if ("000000".equals(((YzmInfoResponse) ob).getRetcode())) {
				// Blocks repeat requests until MyTime.onFinish makes the button clickable again.
				get_code_btn.setClickable(false);
				ToastUtil.makeText(this, "验证码已经发送", true);
				// 开启计时器
				myTime = new MyTime(60 * 1000, 1 * 1000);
				myTime.start();
			} else {
				Toast.makeText(ForgetPwdActivity.this, "验证码错误", Toast.LENGTH_SHORT).show();
			}
		}
		if (ob != null && ob instanceof ForgetResponse) {
			ForgetResponse forgetResponse = (ForgetResponse) ob;
			if ("000000".equals(forgetResponse.getRetcode())) {
				Toast.makeText(this, "密码修改成功", Toast.LENGTH_SHORT).show();
				// Closes each tracked activity so none of them stays under the login screen; this
				// activity is then finished after LoginActivity starts.
				for (int i = 0; i < CCApplication.activitys.size(); i++) {
					CCApplication.activitys.get(i).finish();
				}

				Intent intent3 = new Intent(this, LoginActivity.class);
				startActivity(intent3);
				finish();

			} else {
				// On failure the server's own retinfo text is shown and the user stays on the
				// form.
				Toast.makeText(this, forgetResponse.getRetinfo(), Toast.LENGTH_SHORT).show();
			}
		}
	}

	// 计时器
	class MyTime extends CountDownTimer {

		public MyTime(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onFinish() {
			// Restores the label, the white text and clickability that onTick and the code reply
			// changed.
			get_code_btn.setText("获取验证码");
			get_code_btn.setTextColor(getResources().getColor(R.color.white));
			get_code_btn.setClickable(true);
		}

		@Override
		public void onTick(long millisUntilFinished) {
			get_code_btn.setTextColor(getResources().getColor(R.color.item_click_color));
			// Integer division drops the remainder, e.g. 45 600 ms left shows "重新获取45".
			get_code_btn.setText("重新获取" + millisUntilFinished / 1000);
		}

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Null when no code was ever sent successfully.
		if (myTime != null) {
			myTime.cancel();
		}
	}
}
