/*
 * Hosts two child fragments, ZpscDynamicFragment and XyhdDynamicFragment, in the content_cc
 * container and switches between them with two tab labels. Each child is created once, tagged with
 * its class name, and is later only hidden or shown. Because it is never replaced, its state
 * survives tab switches. A tab click sets isCompany, switches the child through viewChange (which
 * first hides the other child via detachView) and then restyles both tabs in changeButtonView.
 * onCreateView always starts on the first tab, but the tab styling at that point comes from the
 * layout, since changeButtonView is not called there.
 */
package com.vellara.ying.mmying.ui;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.vellara.ying.mmying.R;
import com.vellara.ying.mmying.callback.UICallBack;

public class SchoolDynamicFragment extends Fragment implements OnClickListener, UICallBack {

	private TextView zpsc, xyhd;
	private View view;
	private FragmentManager fragmentManager;
	private ImageView zpsc_img, xyhd_img;
	/**
	 * Only changeButtonView reads this field; true styles the zpsc tab as selected.
	 */
	private boolean isCompany = true;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.school_dynamic, null);
		// The child fragments go into this fragment's own manager, so a recreated view gets them
		// back in its new container.
		fragmentManager = getChildFragmentManager();
		initView();
		// On a recreated view the child is found by its tag and shown again if hidden, instead of
		// being added twice.
		viewChange(ZpscDynamicFragment.class);
		return view;
	}

	public void initView() {
		zpsc = (TextView) view.findViewById(R.id.zpsc);
		xyhd = (TextView) view.findViewById(R.id.xyhd);
		zpsc_img = (ImageView) view.findViewById(R.id.zpsc_img);
		xyhd_img = (ImageView) view.findViewById(R.id.xyhd_img);
		zpsc.setOnClickListener(this);
		xyhd.setOnClickListener(this);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	/**
	 * The selected tab gets the title color and the down_line underline. The other tab gets the
	 * plain color and the white underline.
	 */
	private void changeButtonView() {
		if (isCompany) {
			zpsc.setTextColor(getResources().getColor(R.color.title));
			xyhd.setTextColor(getResources().getColor(R.color.black_color_exchange_detail));
			zpsc_img.setBackgroundResource(R.drawable.down_line);
			xyhd_img.setBackgroundResource(R.drawable.down_line_white);
		} else {
			zpsc.setTextColor(getResources().getColor(R.color.black_color_exchange_detail));
			xyhd.setTextColor(getResources().getColor(R.color.title));
			zpsc_img.setBackgroundResource(R.drawable.down_line_white);
			xyhd_img.setBackgroundResource(R.drawable.down_line);
		}
	}

	/*
	 * 转到fragment
	 * 
	 * @param clas
	 */
	private void viewChange(Class clas) {
		// Hiding runs in its own transaction, committed before the show or add transaction below.
		detachView(clas);
		Fragment mFragment = fragmentManager.findFragmentByTag(clas.getName());
		FragmentTransaction ft = fragmentManager.beginTransaction();
		if (mFragment != null) {
			if (mFragment.isHidden()) {
				ft.show(mFragment); // 显示隐藏的fragment
			}
		} else {
			mFragment = Fragment.instantiate(getActivity(), clas.getName());
			// The class name is the tag, and both this method and detachView look children up by
			// it. Changing either side breaks the lookups.
			ft.add(R.id.content_cc, mFragment, clas.getName());
		}
		ft.commit();
	}

	/**
	 * 判断要显示的fragment，对其他的fragment隐藏
	 * 
	 * @param clas
	 */
	private void detachView(Class clas) {
		FragmentTransaction ft = fragmentManager.beginTransaction();
		Fragment mFragment;
		// The class being shown is skipped, so it is never hidden and re-shown in the same switch.
		if (!clas.equals(ZpscDynamicFragment.class)) {
			mFragment = fragmentManager.findFragmentByTag(ZpscDynamicFragment.class.getName());
			if (mFragment != null) {
				ft.hide(mFragment);
			}
		}
		if (!clas.equals(XyhdDynamicFragment.class)) {
			mFragment = fragmentManager.findFragmentByTag(XyhdDynamicFragment.class.getName());
			if (mFragment != null) {
				ft.hide(mFragment);
			}
		}
		// The transaction is committed even when neither child exists yet, which happens on the
		// very first call.
		ft.commit();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.zpsc:
			isCompany = true;
			viewChange(ZpscDynamicFragment.class);
			changeButtonView();
			break;
		case R.id.xyhd:
			isCompany = false;
			viewChange(XyhdDynamicFragment.class);
			changeButtonView();
			break;
		}
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	}

	/**
	 * Left empty; the fragment makes no network calls of its own.
	 */
	@Override
	public void netBack(Object ob) {

	}
}
