/*
 * Backs a ViewPager with a list of PictureBean. instantiateItem creates a new ImageView for each
 * page it is asked for, starts loading the picture's imgUrl through the shared ImageLoader and
 * adds the view to the pager. That same view is returned as the page key, so isViewFromObject
 * compares by identity and destroyItem removes it.
 */
package com.vellara.ying.mmying.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.vellara.ying.mmying.CCApplication;
import com.vellara.ying.mmying.bean.PictureBean;
import com.vellara.ying.mmying.ui.AdvertiseActivity;

import java.util.List;

/**
 * Home banner: one page per picture; a tap opens the advertisement with the picture's content.
 */
public class HomeImagePagerAdapter extends PagerAdapter {
	private final Context mContext;
	private final List<PictureBean> mPictures;
	private final DisplayImageOptions mOptions;

	public HomeImagePagerAdapter(Context context, List<PictureBean> pictures) {
		mContext = context;
		mPictures = pictures;
		// Built once in the constructor and reused for every page.
		mOptions = CCApplication.setAllDisplayImageOptions(context, "default_load9", "default_load9", "default_load9");
	}

	@Override
	public int getCount() {
		// A null list gives an empty pager instead of an exception.
		return mPictures == null ? 0 : mPictures.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// Identity works because instantiateItem returns the view itself as the key.
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		// Final so the click listener keeps this page's picture even after other pages are
		// created.
		final PictureBean picture = mPictures.get(position);
		ImageView imageView = new ImageView(mContext);
		// FIT_XY stretches the picture to fill the whole page and ignores its aspect ratio.
		imageView.setScaleType(ImageView.ScaleType.FIT_XY);
		ImageLoader.getInstance().displayImage(picture.getImgUrl(), imageView, mOptions);
		imageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mContext, AdvertiseActivity.class);
				intent.putExtra("content", picture.getContent());
				mContext.startActivity(intent);
			}
		});
		container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		return imageView;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		// Removes the same ImageView that instantiateItem added for this page.
		container.removeView((View) object);
	}
}
