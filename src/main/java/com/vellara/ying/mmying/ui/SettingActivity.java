/*
 * Provides the settings screen: links to the feedback, license, about and help screens, cache
 * clearing and logout. The logout button appears only when SharePref reports a logged-in user.
 * Cache clearing runs in an AsyncTask and shows a toast when done. Logout calls Global.logout,
 * finishes every activity held in CCApplication.activitys and then opens LoginActivity.
 */
package com.vellara.ying.mmying.ui;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.vellara.ying.mmying.BaseActivity;
import com.vellara.ying.mmying.CCApplication;
import com.vellara.ying.mmying.R;
import com.vellara.ying.mmying.constant.Global;
import com.vellara.ying.mmying.sharepref.SharePref;
import com.vellara.ying.mmying.util.ToastUtil;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.utils.StorageUtils;

import java.io.File;

public class SettingActivity extends BaseActivity implements OnClickListener {

	private TextView tv_title, cacheNum;
	private TextView versionText;
	private Button back_btn;
	private LinearLayout rlPush, feebackLayout, help, about, xyys, clear_cache;
	private String versionName;
	private Button logout;
	private boolean isLogin = false;
	private boolean flag = false;
	private SharePref pref;
	private ImageView pushRadioButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setting);
		initView();
	}

	private void initView() {
		tv_title = (TextView) findViewById(R.id.title_tv);
		tv_title.setText("设置");
		back_btn = (Button) findViewById(R.id.back_btn);
		feebackLayout = (LinearLayout) findViewById(R.id.feedback);
		clear_cache = (LinearLayout) findViewById(R.id.clear_cache);
		help = (LinearLayout) findViewById(R.id.help);
		logout = (Button) findViewById(R.id.logout);
		xyys = (LinearLayout) findViewById(R.id.xyys);
		about = (LinearLayout) findViewById(R.id.about);
		pref = new SharePref(this);
		xyys.setOnClickListener(this);
		feebackLayout.setOnClickListener(this);
		logout.setOnClickListener(this);
		help.setOnClickListener(this);
		about.setOnClickListener(this);
		clear_cache.setOnClickListener(this);
		back_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// Visibility is set only here, so a login state change shows up only when the screen is
		// created again.
		if (pref.getIsLogin()) {
			logout.setVisibility(View.VISIBLE);
		} else {
			logout.setVisibility(View.GONE);
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}


	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.feedback:
			Intent intent = new Intent(this, FeedBackActivity.class);
			startActivity(intent);
			break;
		case R.id.xyys:
			Intent intent2 = new Intent(this, LicenseActivity.class);
			startActivity(intent2);
			break;
		case R.id.about:
			Intent intent3 = new Intent(this, AboutActivity.class);
			startActivity(intent3);
			break;
		case R.id.help:
			Intent intent5 = new Intent(this, HelpActivity.class);
			startActivity(intent5);
			break;
		case R.id.clear_cache:
			MyTask task = new MyTask();
			// doInBackground does not read the directory passed here. It clears ImageLoader's disc
			// cache instead.
			task.execute(StorageUtils.getIndividualCacheDirectory(getApplication()));
			break;
		case R.id.logout:
			// The button is hidden at once, before Global.logout runs and the activities are
			// finished.
			logout.setVisibility(View.GONE);
			Global.logout(this);
			// Each activity in the shared list is finished by index before the login screen is
			// started below.
			for (int i = 0; i < CCApplication.activitys.size(); i++) {
				CCApplication.activitys.get(i).finish();
			}
			// LoginActivity is started from this activity after the finish calls above.
			Intent intent1 = new Intent(SettingActivity.this, LoginActivity.class);
			startActivity(intent1);
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// On back, finish is requested first and the default key handling still runs afterwards.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void netBack(Object ob) {
		super.netBack(ob);
	}

	public class MyTask extends AsyncTask<File, Long, Boolean> {

		@Override
		protected void onPreExecute() {
		}

		@Override
		protected Boolean doInBackground(File... params) {
			// Runs off the main thread and always reports true, whatever clearDiscCache does.
			ImageLoader.getInstance().clearDiscCache();
			return true;
		}

		@Override
		protected void onProgressUpdate(Long... values) {
		}

		@Override
		protected void onPostExecute(Boolean result) {
			// Runs on the main thread after the background work; the toast ignores result.
			ToastUtil.makeText(SettingActivity.this, "清除成功", true);
		}
	}
}
