/*
 * Runs the first registration step in a fixed order. The user picks a school through
 * SchoolSelectActivity (request 0), asks for a code (Bus100401), then submits school, phone and
 * code (Bus100501). netBack handles both answers: a sent code locks the code button and starts a
 * 60-second MyTime countdown that unlocks it, and a successful registration opens
 * RegisterBActivity (request 1) with the returned password. onActivityResult stores the chosen
 * school or, when the second step finishes with RESULT_OK, closes this screen too. onDestroy
 * cancels the countdown.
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
import com.vellara.ying.mmying.R;
import com.vellara.ying.mmying.bean.RegisterResponse;
import com.vellara.ying.mmying.bean.YzmInfoResponse;
import com.vellara.ying.mmying.network.ConnectService;
import com.vellara.ying.mmying.util.GeneralUtils;
import com.vellara.ying.mmying.util.NetLoadingDailog;
import com.vellara.ying.mmying.util.ToastUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 注册第一步：选学校、手机号、验证码，提交后服务器返回加密的新密码，交给 RegisterBActivity 显示。
 */
public class RegisterActivity extends BaseActivity implements View.OnClickListener {

	private Button back_btn, select_school, get_code_btn, submit_btn;
	private EditText phone, code_et;
	private TextView title_tv;
	private NetLoadingDailog netLoadingDailog;
	// 计时器
	private MyTime myTime;
	/**
	 * Stays empty until a school is chosen, and submit refuses to send while it is empty.
	 */
	private String school_code = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_register);
		netLoadingDailog = new NetLoadingDailog(this);
		title_tv = (TextView) findViewById(R.id.title_tv);
		title_tv.setText("注册");
		back_btn = (Button) findViewById(R.id.back_btn);
		select_school = (Button) findViewById(R.id.select_school);
		get_code_btn = (Button) findViewById(R.id.get_code_btn);
		submit_btn = (Button) findViewById(R.id.submit_btn);
		phone = (EditText) findViewById(R.id.phone);
		code_et = (EditText) findViewById(R.id.code_et);
		back_btn.setOnClickListener(this);
		select_school.setOnClickListener(this);
		get_code_btn.setOnClickListener(this);
		submit_btn.setOnClickListener(this);
	}

	/**
	 * Same phone checks and messages as ForgetPwdActivity.
	 */
	private boolean checkPhone(String phones) {
		if (!GeneralUtils.isNotNullOrZeroLenght(phones)) {
			ToastUtil.makeText(this, "手机号不能为空，请重新输入!", false);
			return false;
		}
		// Runs only after the empty check, so each bad input shows exactly one message.
		if (!GeneralUtils.isTel(phones)) {
			ToastUtil.makeText(this, "请输入正确格式的手机号码!", false);
			return false;
		}
		return true;
	}

	@Override
	public void onClick(View v) {
		// Read for every button, though only the code and submit branches use it.
		String phones = phone.getText().toString().trim();
		if (v == back_btn) {
			finish();
		} else if (v == select_school) {
			startActivityForResult(new Intent(this, SchoolSelectActivity.class), 0);
		} else if (v == get_code_btn) {
			if (!checkPhone(phones)) {
				return;
			}
			Map<String, String> param = new HashMap<String, String>();
			param.put("phone", phones);
			// No loading dialog is shown for this request; the button is locked only after the
			// server confirms the code was sent.
			ConnectService.instance().connectServiceReturnResponse(this, param, this, YzmInfoResponse.class, "Bus100401", "none");
		} else if (v == submit_btn) {
			String code = code_et.getText().toString().trim();
			// Checks run school, then phone, then code; the first one that fails shows its message
			// and stops the submit.
			if (!GeneralUtils.isNotNullOrZeroLenght(school_code)) {
				ToastUtil.makeText(this, "请选择学校!", false);
				return;
			}
			if (!checkPhone(phones)) {
				return;
			}
			if (!GeneralUtils.isNotNullOrZeroLenght(code)) {
				ToastUtil.makeText(this, "验证码不能为空，请输入验证码!", false);
				return;
			}
			netLoadingDailog.loading();
			Map<String, String> params = new HashMap<String, String>();
			params.put("schoolCode", school_code);
			params.put("phone", phones);
			params.put("code", code);
			ConnectService.instance().connectServiceReturnResponse(this, params, this, RegisterResponse.class, "Bus100501", "none");
		}
	}

	@Override
	public void netBack(Object ob) {
		// dismissDialog does nothing when the dialog is not showing, so it is harmless after the
		// code request, which never showed it.
		if (netLoadingDailog != null) {
			netLoadingDailog.dismissDialog();
		}
		if (ob instanceof YzmInfoResponse) {
			YzmInfoResponse yzm = (YzmInfoResponse) ob;
			if ("000000".equals(yzm.getRetcode())) {
				// Locked until MyTime.onFinish makes the button clickable again.
				get_code_btn.setClickable(false);
				ToastUtil.makeText(this, "验证码已经发送", true);
				// 60,000 ms in total, with one tick every 1,000 ms.
				myTime = new MyTime(60 * 1000, 1 * 1000);
				myTime.start();
			} else {
				Toast.makeText(this, yzm.getRetinfo(), Toast.LENGTH_SHORT).show();
			}
		}
		if (ob instanceof RegisterResponse) {
			RegisterResponse response = (RegisterResponse) ob;
			if ("000000".equals(response.getRetcode())) {
				// The password stays encoded; RegisterBActivity decodes it with Global.getKey().
				Intent intent = new Intent(this, RegisterBActivity.class);
				intent.putExtra("pwd", response.getPwd());
				// Request code 1 lets onActivityResult close this screen once the second step ends
				// with RESULT_OK.
				startActivityForResult(intent, 1);
			} else {
				Toast.makeText(this, response.getRetinfo(), Toast.LENGTH_SHORT).show();
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A canceled child screen, for example one left with back, changes nothing here.
		if (resultCode != RESULT_OK) {
			return;
		}
		// The data null check guards the two getStringExtra reads when the picker returns no
		// Intent.
		if (requestCode == 0 && data != null) {
			school_code = data.getStringExtra("school_code");
			select_school.setText(data.getStringExtra("school_name"));
		} else if (requestCode == 1) {
			finish();
		}
	}

	// 计时器
	class MyTime extends CountDownTimer {

		public MyTime(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onFinish() {
			// Restores the original label, the white text and the click, undoing what onTick and
			// netBack changed.
			get_code_btn.setText("获取验证码");
			get_code_btn.setTextColor(getResources().getColor(R.color.white));
			get_code_btn.setClickable(true);
		}

		@Override
		public void onTick(long millisUntilFinished) {
			get_code_btn.setTextColor(getResources().getColor(R.color.item_click_color));
			// Integer division drops the remainder: 45,300 ms left shows 重新获取45.
			get_code_btn.setText("重新获取" + millisUntilFinished / 1000);
		}

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cancelling stops further ticks and onFinish from touching the button after the screen is
		// destroyed.
		if (myTime != null) {
			myTime.cancel();
		}
	}
}
