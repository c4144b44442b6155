/*
 * Stores an app-open flag as true in SharePref, then starts PageLoadingActivity and closes itself.
 */
package com.vellara.ying.mmying.ui;

import android.content.Intent;
import android.os.Bundle;

import com.vellara.ying.mmying.BaseActivity;
import com.vellara.ying.mmying.R;
import com.vellara.ying.mmying.sharepref.SharePref;

public class WelcomeActivity extends BaseActivity {

	private int isNewsOrOldUser = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_welcome);
		SharePref mPref = new SharePref(WelcomeActivity.this);
		mPref.saveAppOpenOrClose(true);
		Intent intent = new Intent();
		intent.setClass(WelcomeActivity.this, PageLoadingActivity.class);
		initData();
		startActivity(intent);
		// Finishing right after the start keeps this screen off the back stack, so back from the
		// next screen does not return here.
		finish();
	}

	public void initData() {

	}
}
