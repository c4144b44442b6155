/*
 * Hosts CommunityDynamicFragment and SchoolDynamicFragment as two tabs in one container, with a
 * button that opens PushCommentActivity. Each fragment is found by its class name used as tag.
 * Switching hides the other fragment, then shows the chosen one or creates it with companyId as an
 * argument. The screen starts on the CommunityDynamicFragment tab. When a started activity returns
 * RESULT_OK, that fragment is replaced with a new instance.
 */
package com.vellara.ying.mmying.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.vellara.ying.mmying.BaseFragmentActivity;
import com.vellara.ying.mmying.R;
import com.vellara.ying.mmying.callback.UICallBack;

@SuppressLint("Recycle")
public class CommunityActivity extends BaseFragmentActivity implements
		UICallBack, View.OnClickListener {

	private Button back_btn;
	private TextView title_tv;
	private ImageView push_btn;
	private FragmentManager fragmentManager;
	/**
	 * Decides which tab changeButtonView highlights; initData sets it to false before the first
	 * highlight.
	 */
	private boolean isSchoolTab = true;
	private TextView community_dynamic;
	private TextView school_dynamic;
	/**
	 * Passed to each newly created fragment; becomes null if the launching Intent has no
	 * "companyId" extra.
	 */
	String companyId = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_commmunity);
		initView();
		// Must follow initView, because initData colors and toggles the views that initView looks
		// up.
		initData();
	}

	public void initView() {
		title_tv = (TextView) findViewById(R.id.title_tv);
		title_tv.setText("学校圈子");
		back_btn = (Button) findViewById(R.id.back_btn);
		push_btn = (ImageView) findViewById(R.id.img);
		back_btn.setOnClickListener(this);
		community_dynamic = (TextView) findViewById(R.id.community_dynamic);
		school_dynamic = (TextView) findViewById(R.id.school_dynamic);
		school_dynamic.setOnClickListener(this);
		community_dynamic.setOnClickListener(this);
		push_btn.setOnClickListener(this);
		push_btn.setVisibility(View.VISIBLE);
	}

	private void initData() {
		this.companyId = getIntent().getStringExtra("companyId");
		fragmentManager = getSupportFragmentManager();
		isSchoolTab = false;
		changeButtonView();
		viewChange(CommunityDynamicFragment.class);
	}

	private void changeButtonView() {
		// The selected tab gets the title color as background with white text, and the other tab
		// gets the reverse.
		if (isSchoolTab) {
			community_dynamic
					.setTextColor(getResources().getColor(R.color.title));
			school_dynamic.setTextColor(getResources().getColor(
					R.color.white_color));
			community_dynamic.setBackgroundColor(getResources().getColor(
					R.color.white_color));
			school_dynamic.setBackgroundColor(getResources().getColor(
					R.color.title));
		} else {
			community_dynamic.setTextColor(getResources().getColor(
					R.color.white_color));
			school_dynamic.setTextColor(getResources().getColor(R.color.title));
			community_dynamic
					.setBackgroundColor(getResources().getColor(R.color.title));
			school_dynamic.setBackgroundColor(getResources().getColor(
					R.color.white_color));
		}
	}

	/**
	 * 动态切换显示fragment
	 */
	private void viewChange(Class clas) {
		// Hiding runs in its own transaction, committed before this one, so the other tab is
		// hidden before the chosen one appears.
		detachView(clas);
		Fragment mFragment = fragmentManager.findFragmentByTag(clas.getName());
		FragmentTransaction ft = fragmentManager.beginTransaction();
		// An existing fragment is only shown if hidden and is never recreated, so its state
		// survives tab switches.
		if (mFragment != null) {
			if (mFragment.isHidden()) {
				ft.show(mFragment);
			}
		} else {
			// Fragment.instantiate needs a public no-argument constructor on the class.
			mFragment = Fragment.instantiate(this, clas.getName());
			Bundle bundle = new Bundle();
			bundle.putString("companyId", companyId);
			mFragment.setArguments(bundle);
			ft.add(R.id.community_content, mFragment, clas.getName());
		}
		ft.commit();

	}

	private void detachView(Class clas) {

		FragmentTransaction ft = fragmentManager.beginTransaction();
		Fragment mFragment;

		// Push button visibility follows from these two checks: for SchoolDynamicFragment the
		// first sets GONE and the second is skipped; for CommunityDynamicFragment only the second
		// runs and sets VISIBLE. The button therefore shows only on that tab.
		if (!clas.equals(CommunityDynamicFragment.class)) {
			push_btn.setVisibility(View.GONE);
			mFragment = fragmentManager
					.findFragmentByTag(CommunityDynamicFragment.class.getName());
			if (mFragment != null) {
				ft.hide(mFragment);
			}
		}
		if (!clas.equals(SchoolDynamicFragment.class)) {
			push_btn.setVisibility(View.VISIBLE);
			mFragment = fragmentManager
					.findFragmentByTag(SchoolDynamicFragment.class.getName());

			if (mFragment != null) {
				ft.hide(mFragment);
			}
		}

		ft.commit();
	}

	@Override
	public void onClick(View view) {
		if (view == back_btn) {
			finish();
		}
		if (view == push_btn) {

			Intent intent = new Intent(this, PushCommentActivity.class);
			// The result for request code 116 is handled in onActivityResult, which does not check
			// the code.
			startActivityForResult(intent, 116);
		}
		if (view == school_dynamic) {
			isSchoolTab = true;
			viewChange(SchoolDynamicFragment.class);
			changeButtonView();
		}
		if (view == community_dynamic) {
			isSchoolTab = false;
			changeButtonView();
			viewChange(CommunityDynamicFragment.class);
		}
	}

	@Override
	public void netBack(Object ob) {

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Any RESULT_OK result rebuilds CommunityDynamicFragment: the tagged instance is removed
		// and a fresh one is added under the same tag.
		if (resultCode == RESULT_OK) {
			FragmentTransaction ft = fragmentManager.beginTransaction();

			Fragment mFragment = Fragment.instantiate(this,
					CommunityDynamicFragment.class.getName());
			mFragment = Fragment.instantiate(this,
					CommunityDynamicFragment.class.getName());
			ft.remove(fragmentManager.findFragmentByTag(CommunityDynamicFragment.class.getName()));
			ft.add(R.id.community_content, mFragment, CommunityDynamicFragment.class.getName());
			// commitAllowingStateLoss avoids the exception that commit throws once the activity's
			// state has been saved, but the change can be lost if that state is restored.
			ft.commitAllowingStateLoss();
		}
	}

}
