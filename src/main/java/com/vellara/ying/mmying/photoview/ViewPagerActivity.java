package com.vellara.ying.mmying.photoview;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.vellara.ying.mmying.CCApplication;

import java.util.ArrayList;

/**
 * Full-screen pictures of the "photoUrls" extra, one per page, starting at "currentItem"; a tap on
 * a picture closes the screen.
 */
public class ViewPagerActivity extends Activity {
	private ArrayList<String> photoUrls;
	private DisplayImageOptions options;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		photoUrls = getIntent().getStringArrayListExtra("photoUrls");
		// A missing extra gives an empty pager instead of a null list failing in getCount.
		if (photoUrls == null) {
			photoUrls = new ArrayList<String>();
		}
		options = CCApplication.setAllDisplayImageOptions(this, "default_load9", "default_load9", "default_load9");
		ViewPager pager = new ViewPager(this);
		// A view without an id does not save its state, so the pager gets a generated id.
		pager.setId(View.generateViewId());
		pager.setBackgroundColor(Color.BLACK);
		pager.setAdapter(new PhotoPagerAdapter());
		// Set after the adapter is in place, so the index refers to real pages; ViewPager clamps
		// an index past the end to the last page.
		pager.setCurrentItem(getIntent().getIntExtra("currentItem", 0));
		setContentView(pager);
	}

	/** Local files come as "file://" + path; a server picture not yet copied comes as "file://" + its URL. */
	static String toImageUri(String url) {
		if (url != null && url.startsWith("file://") && url.indexOf("://", 7) > 0) {
			return url.substring(7);
		}
		return url;
	}

	class PhotoPagerAdapter extends PagerAdapter {
		@Override
		public int getCount() {
			return photoUrls.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// Each page's key object is its ImageView itself, so identity decides the match.
			return view == object;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			ImageView imageView = new ImageView(ViewPagerActivity.this);
			imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
			ImageLoader.getInstance().displayImage(toImageUri(photoUrls.get(position)), imageView, options);
			imageView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					finish();
				}
			});
			// The view is added to the container before it is returned, because the pager lays out
			// only the views it holds.
			container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
			return imageView;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// Removes the page that instantiateItem added, keyed by the same ImageView.
			container.removeView((View) object);
		}
	}
}
