/*
 * Publishes one post: a tap on publish checks the text, sends user id and school code from
 * SharePref with the trimmed text, and shows the modal loading dialog. netBack closes that dialog
 * first and then chooses by the answer. A CommentResponse with retcode 000000 ends the screen with
 * RESULT_OK, another retcode shows the server's retinfo, and anything else shows a generic
 * failure.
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
import com.vellara.ying.mmying.bean.CommentResponse;
import com.vellara.ying.mmying.network.ConnectService;
import com.vellara.ying.mmying.sharepref.SharePref;
import com.vellara.ying.mmying.util.GeneralUtils;
import com.vellara.ying.mmying.util.NetLoadingDailog;

import java.util.HashMap;
import java.util.Map;

/**
 * 发表说说：发布到本校圈子（Bus300201），成功后以 RESULT_OK 返回，CommunityActivity 据此重新加载。
 */
public class PushCommentActivity extends BaseActivity implements View.OnClickListener {

	private TextView title_tv;
	private Button back_btn, publish;
	private EditText content;
	private NetLoadingDailog netLoadingDailog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_push_comment);
		netLoadingDailog = new NetLoadingDailog(this);
		title_tv = (TextView) findViewById(R.id.title_tv);
		title_tv.setText("发表说说");
		back_btn = (Button) findViewById(R.id.back_btn);
		publish = (Button) findViewById(R.id.publish);
		content = (EditText) findViewById(R.id.content);
		back_btn.setOnClickListener(this);
		publish.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v == back_btn) {
			finish();
		} else if (v == publish) {
			// Trimmed before the check, so text made only of spaces counts as empty and is never
			// sent.
			String text = content.getText().toString().trim();
			if (!GeneralUtils.isNotNullOrZeroLenght(text)) {
				Toast.makeText(this, "内容不能为空", Toast.LENGTH_SHORT).show();
				return;
			}
			SharePref pref = new SharePref(this);
			Map<String, String> param = new HashMap<String, String>();
			param.put("userId", pref.getuserId());
			param.put("schoolCode", pref.getSchoolCode());
			param.put("content", text);
			// Shown before the request so the dialog covers the screen until netBack dismisses it.
			netLoadingDailog.loading();
			ConnectService.instance().connectServiceReturnResponse(this, param, this, CommentResponse.class, "Bus300201", "none");
		}
	}

	@Override
	public void netBack(Object ob) {
		if (netLoadingDailog != null) {
			netLoadingDailog.dismissDialog();
		}
		if (ob instanceof CommentResponse) {
			CommentResponse response = (CommentResponse) ob;
			// The constant is compared first, so a null retcode falls into the else branch instead
			// of throwing.
			if ("000000".equals(response.getRetcode())) {
				Toast.makeText(this, "发布成功", Toast.LENGTH_SHORT).show();
				setResult(RESULT_OK);
				finish();
			} else {
				Toast.makeText(this, response.getRetinfo(), Toast.LENGTH_SHORT).show();
			}
		} else {
			Toast.makeText(this, "发布失败", Toast.LENGTH_SHORT).show();
		}
	}
}
