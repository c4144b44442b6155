/*
 * Shows the details of one school activity handed over as a serialized Xyhd under the "xyhd"
 * extra. Its title, time, address, manager and content are copied into text views, and the back
 * button just finishes. No requests are sent, so netBack does nothing.
 */
package com.vellara.ying.mmying.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.vellara.ying.mmying.BaseActivity;
import com.vellara.ying.mmying.R;
import com.vellara.ying.mmying.bean.Xyhd;

public class HdxqActivity extends BaseActivity {

	private Button back_btn;
	private TextView title, time, address, manager, content;
	private TextView title_tv;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.hdxq);
		initView();

	}

	public void initView() {
		title_tv = (TextView) findViewById(R.id.title_tv);

		back_btn = (Button) findViewById(R.id.back_btn);
		title = (TextView) findViewById(R.id.title);
		time = (TextView) findViewById(R.id.time);
		address = (TextView) findViewById(R.id.address);
		manager = (TextView) findViewById(R.id.manager);
		content = (TextView) findViewById(R.id.content);

		// The caller must put an Xyhd under "xyhd"; without it this is null and the setText calls
		// below fail.
		Xyhd xyhd = (Xyhd) getIntent().getSerializableExtra("xyhd");
		title.setText(xyhd.getTitle());
		time.setText(xyhd.getTime());
		address.setText(xyhd.getAddress());
		manager.setText(xyhd.getManager());
		content.setText(xyhd.getContent());

		back_btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		title_tv.setText("学校活动详情");

	}

	@Override
	public void netBack(Object ob) {

	}
}
