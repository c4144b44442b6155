/*
 * Shows a job detail screen with two tabs, job_n and company_n, each backed by a fragment in
 * R.id.job_content. The first time a tab is chosen its fragment is created with the "companyId"
 * extra as an argument and tagged with its class name. After that it is hidden and shown rather
 * than recreated. isJobTab drives the tab colors in changeButtonView, and the screen opens on the
 * company tab.
 */
package com.vellara.ying.mmying.ui;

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

public class JobActivity extends BaseFragmentActivity implements UICallBack,View.OnClickListener {

	private TextView title_tv,job_n,company_n;
	private Button back_btn;
	private FragmentManager fragmentManager;
	private ImageView collect;
	/**
	 * The tab colors follow this flag only after changeButtonView runs, so each switch sets it
	 * first.
	 */
	private boolean isJobTab=true;
	String companyId="";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.job);
		initView();
		initData();
	}
	
	
	public void initView(){
		title_tv = (TextView) findViewById(R.id.title_tv);
		title_tv.setText("职位详情");
		back_btn=(Button)findViewById(R.id.back_btn);
		collect=(ImageView)findViewById(R.id.collect);
		back_btn.setOnClickListener(this);
		company_n=(TextView)findViewById(R.id.company_n);
		job_n=(TextView)findViewById(R.id.job_n);
		job_n.setOnClickListener(this);
		company_n.setOnClickListener(this);
	}
	
	private void initData() {
		companyId=getIntent().getStringExtra("companyId");
		fragmentManager = this.getSupportFragmentManager();
		// Starts on the company tab: colors first, then the CompanyNewsFragment is added or shown.
		isJobTab=false;
		changeButtonView();
		viewChange(CompanyNewsFragment.class);
	}
	
	
	private void changeButtonView(){
		if(isJobTab){
			company_n.setTextColor(getResources().getColor(R.color.title)); 
			job_n.setTextColor(getResources().getColor(R.color.white_color));
			company_n.setBackgroundColor(getResources().getColor(R.color.white_color)); 
			job_n.setBackgroundColor(getResources().getColor(R.color.title));
		}else{
			company_n.setTextColor(getResources().getColor(R.color.white_color)); 
			job_n.setTextColor(getResources().getColor(R.color.title));
			company_n.setBackgroundColor(getResources().getColor(R.color.title)); 
			job_n.setBackgroundColor(getResources().getColor(R.color.white_color));
		}
	}
	
	
	/**
	 * First hides the other fragment in its own transaction through detachView, then looks up the
	 * target by its class-name tag. For example, the first tap on job_n hides CompanyNewsFragment,
	 * finds no JobNewsFragment, and creates one with the companyId bundle.
	 */
	private void viewChange(Class clas) {
		Fragment mFragment;
		detachView(clas);
		mFragment = fragmentManager.findFragmentByTag(clas.getName());
		FragmentTransaction ft = fragmentManager.beginTransaction();
		if (mFragment != null) {
			if (mFragment.isHidden()) {
				ft.show(mFragment);
			}
		} else {
			mFragment = Fragment.instantiate(this, clas.getName());
			 Bundle bundle=new Bundle();
			 bundle.putString("companyId", companyId);
			 mFragment.setArguments(bundle);
			ft.add(R.id.job_content, mFragment, clas.getName());
		}
		ft.commit();
	}

	private void detachView(Class clas) {

		FragmentTransaction ft = this.fragmentManager.beginTransaction();
		Fragment mFragment;
		// With JobNewsFragment only this branch runs, so collect ends up visible; with
		// CompanyNewsFragment only the second branch runs and hides it. Collect therefore shows
		// only on the job tab.
		if (!clas.equals(CompanyNewsFragment.class)) {
			collect.setVisibility(View.VISIBLE);//根据不同fragment设置不同值
			mFragment = this.fragmentManager.findFragmentByTag(CompanyNewsFragment.class.getName());
			if (mFragment != null) {
				ft.hide(mFragment);
			}
		}
		if (!clas.equals(JobNewsFragment.class)) {
			collect.setVisibility(View.GONE);//根据不同fragment设置不同值
			mFragment = this.fragmentManager.findFragmentByTag(JobNewsFragment.class.getName());
			if (mFragment != null) {
				ft.hide(mFragment);
			}
		}
		ft.commit();
	}
	@Override
	public void onClick(View arg0) {
		// The checks are independent ifs, but a click comes from one view, so only one branch
		// matches.
		if(arg0==back_btn){
			finish();
		}
		if(arg0==job_n){
			isJobTab=true;
			viewChange(JobNewsFragment.class);
			changeButtonView();
		}
		if(arg0==company_n){
			// The colors and the fragment change both happen synchronously here, so the call order
			// does not change the result.
			isJobTab=false;
			changeButtonView();
			viewChange(CompanyNewsFragment.class);
		}
			
	}
	@Override
	public void netBack(Object ob) {
		
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
	}
}
