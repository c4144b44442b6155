/*
 * Shows an about screen: a title and a back button, then the app label and version name that the
 * package manager reports for this package.
 */
package com.vellara.ying.mmying.ui;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.vellara.ying.mmying.BaseActivity;
import com.vellara.ying.mmying.R;

/**
 * 关于：应用名称与版本号（取自 PackageManager）。
 */
public class AboutActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_about);
		((TextView) findViewById(R.id.title_tv)).setText("关于");
		((Button) findViewById(R.id.back_btn)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		PackageManager pm = getPackageManager();
		((TextView) findViewById(R.id.app_name)).setText(pm.getApplicationLabel(getApplicationInfo()));
		// If the lookup throws, the version line keeps the text from the layout and only the stack
		// trace is logged.
		try {
			String versionName = pm.getPackageInfo(getPackageName(), 0).versionName;
			((TextView) findViewById(R.id.version)).setText("版本号：" + versionName);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
	}
}
