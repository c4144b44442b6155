/*
 * Sends user feedback text. The send button rejects an empty field, and otherwise initData posts
 * the user id and text, each encoded, as "Bus400101". netBack closes the loading dialog; on
 * retcode "000000" it clears the field, shows the server message and closes the screen. On any
 * other code it shows the server message, and a missing or unexpected reply gets a generic failure
 * toast.
 */
package com.vellara.ying.mmying.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.vellara.ying.mmying.BaseActivity;
import com.vellara.ying.mmying.R;
import com.vellara.ying.mmying.bean.BaseResponse;
import com.vellara.ying.mmying.network.ConnectService;
import com.vellara.ying.mmying.sharepref.SharePref;
import com.vellara.ying.mmying.util.NetLoadingDailog;
import com.vellara.ying.mmying.util.SecurityUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 意见反馈
 */
public class FeedBackActivity extends BaseActivity {

	private TextView title_tv;
	private Button back_btn;
	private EditText tgcontent;
	private SharePref pref;
	private NetLoadingDailog dialog;
	private Button send;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.feedback);
		initView();
	}

	public void initView() {
		title_tv = (TextView) findViewById(R.id.title_tv);
		tgcontent=(EditText)findViewById(R.id.content);
		back_btn = (Button) findViewById(R.id.back_btn);
		send=(Button) findViewById(R.id.register_btn);
		send.setText("发送");
		send.setVisibility(View.VISIBLE);
		send.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Only empty text is rejected; text made only of spaces is sent.
				if(tgcontent.getText().toString().length()<1){
					Toast.makeText(FeedBackActivity.this, "反馈内容不能为空", Toast.LENGTH_SHORT).show();
				}else{
					initData();
				}
			}
		});
		back_btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				FeedBackActivity.this.finish();
			}
		});
		title_tv.setText("意见反馈");

	}

	public void initData() {
		pref = new SharePref(this);
		// The dialog is created here, before any request is sent, so it exists by the time netBack
		// dismisses it.
		dialog = new NetLoadingDailog(this);
		dialog.loading();
		Map<String, String> param = new HashMap<String, String>();
		try {
			param.put("userId", SecurityUtils.encode2Str(pref.getuserId()));
			param.put("text", SecurityUtils.encode2Str(tgcontent.getText().toString()));
		} catch (Exception e) {
			e.printStackTrace();
		}

		// The activity is passed as the callback, so the reply comes back to netBack below.
		ConnectService.instance().connectServiceReturnResponse(this, param,
				this, BaseResponse.class, "Bus400101","none");

	}

	@Override
	public void netBack(Object ob) {
		dialog.dismissDialog();
		// A null reply or one of another type counts as a failed submission.
		if (ob != null && (ob instanceof BaseResponse)) {
			BaseResponse baseResponse = (BaseResponse) ob;
			if ("000000".equals(baseResponse.getRetcode())) {
				tgcontent.setText("");
				Toast.makeText(FeedBackActivity.this, baseResponse.getRetinfo(), 
						Toast.LENGTH_SHORT).show();
				FeedBackActivity.this.finish();
			} else {
				Toast.makeText(FeedBackActivity.this, baseResponse.getRetinfo(), 
						Toast.LENGTH_SHORT).show();
			}
		} else {
			Toast.makeText(FeedBackActivity.this, "提交失败", 
					Toast.LENGTH_SHORT).show();
		}
	}
}
