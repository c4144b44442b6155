/*
 * Shows the string from the launching intent's "pwd" extra after decoding it with SecurityUtils
 * and Global's key, and reacts to three buttons. Back just closes the screen, and save reports
 * RESULT_OK to the caller and then closes. The third button opens ForgetPwdActivity for a result.
 * When that activity answers RESULT_OK, this screen closes too.
 */
package com.vellara.ying.mmying.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.TextView;

import com.vellara.ying.mmying.BaseActivity;
import com.vellara.ying.mmying.R;
import com.vellara.ying.mmying.constant.Global;
import com.vellara.ying.mmying.util.SecurityUtils;

public class RegisterBActivity extends BaseActivity implements OnClickListener {
	private TextView title_tv;
	private Button register_btn, save, back_btn;
	private TextView pwd;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.register2);
		title_tv = (TextView) findViewById(R.id.title_tv);
		save = (Button) findViewById(R.id.save);
		back_btn = (Button) findViewById(R.id.back_btn);
		pwd = (TextView) findViewById(R.id.pwd);
		register_btn = (Button) findViewById(R.id.register_btn);
		register_btn.setVisibility(View.VISIBLE);
		// The label set here replaces whatever text the layout gives the button.
		register_btn.setText("修改密码");
		title_tv.setText("注册");
		try {
			// If decoding throws, the stack trace is printed and the field keeps its layout text.
			// Listeners are still set afterwards.
			pwd.setText(SecurityUtils.decode2Str(getIntent().getStringExtra("pwd"), Global.getKey()));
		} catch (Exception e) {
			e.printStackTrace();
		}
		setListener();
	}

	private void setListener() {
		back_btn.setOnClickListener(this);
		register_btn.setOnClickListener(this);
		save.setOnClickListener(this);

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request code 1 matches the one used in onClick. Only RESULT_OK closes this screen, and
		// any other result leaves it open.
		if (requestCode == 1) {
			switch (resultCode) {
			case RESULT_OK:
				finish();
				break;

			default:
				break;
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void netBack(Object ob) {
	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_btn:
			finish();
			break;
		case R.id.register_btn:
			Intent intent = new Intent(this, ForgetPwdActivity.class);
			intent.putExtra("flag", "");
			startActivityForResult(intent, 1);
			break;
		case R.id.save:
			// The caller gets RESULT_OK with no data intent attached.
			setResult(RESULT_OK);
			finish();
			break;
		}

	}

}
