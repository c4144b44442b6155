/*
 * Shows a fixed title with the text passed in the launching Intent's "content" extra; the back
 * button finishes the activity, and netBack ignores its callback.
 */
package com.vellara.ying.mmying.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.vellara.ying.mmying.BaseActivity;
import com.vellara.ying.mmying.R;

//招聘活动详情页
public class AdvertiseActivity extends BaseActivity{
	private TextView title_tv;
	private Button back_btn;
	private TextView content;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_adverties);
		// Must run after setContentView, because findViewById looks the views up in that layout.
		initView();
	}
	
	@Override
	public void netBack(Object ob) {
	}

	public void initView() {
		title_tv = (TextView) findViewById(R.id.title_tv);
		back_btn=(Button) findViewById(R.id.back_btn);
		content = (TextView) findViewById(R.id.content);
		back_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				AdvertiseActivity.this.finish();
			}
		});
		title_tv.setText("招聘活动详情");
		content.setText(getIntent().getStringExtra("content"));
	}

}
