/*
 * Feeds a grid with square ImageView cells whose side mSize is fixed in the constructor from the
 * given width and the screen density. getView reuses recycled cells and loads each row's small
 * URL. A tap collects the large URL of every photo in list order and starts ViewPagerActivity at
 * the tapped index.
 */
package com.vellara.ying.mmying.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.vellara.ying.mmying.CCApplication;
import com.vellara.ying.mmying.bean.ImageList;
import com.vellara.ying.mmying.photoview.ViewPagerActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Square thumbnails, three to a row of the given width; a tap shows all large pictures from the
 * tapped one on.
 */
public class PhotoAdapter extends BaseAdapter {
	private static final int COLUMNS = 3;
	private final Context mContext;
	private final List<ImageList> mPhotos;
	private final int mSize;
	private final DisplayImageOptions mOptions;

	/**
	 * Worked example: width 1080 px at density 3 gives 10 × 4 × 3 = 120 px of gaps, so each cell
	 * is (1080 − 120) / 3 = 320 px.
	 */
	public PhotoAdapter(Context context, List<ImageList> photos, int width) {
		mContext = context;
		mPhotos = photos;
		// Leaves 10dp around and between the cells.
		mSize = (width - (int) (10 * (COLUMNS + 1) * context.getResources().getDisplayMetrics().density)) / COLUMNS;
		mOptions = CCApplication.setAllDisplayImageOptions(context, "default_load9", "default_load9", "default_load9");
	}

	@Override
	public int getCount() {
		// The list must not be null, because its size is read directly.
		return mPhotos.size();
	}

	@Override
	public Object getItem(int position) {
		return mPhotos.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// Scale type and size are set only when a cell is created; a recycled cell already has
		// them.
		ImageView imageView = (ImageView) convertView;
		if (imageView == null) {
			imageView = new ImageView(mContext);
			imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
			imageView.setLayoutParams(new AbsListView.LayoutParams(mSize, mSize));
		}
		// Loaded on every bind, because a recycled cell may still show another row's picture.
		ImageLoader.getInstance().displayImage(mPhotos.get(position).getImageUrlS(), imageView, mOptions);
		// A new listener is set on every bind so the captured position is this row's position, not
		// the recycled cell's old one.
		imageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ArrayList<String> photoUrls = new ArrayList<String>();
				// Built at tap time from the whole list, so the viewer can page through every
				// photo, and currentItem selects the tapped one.
				for (ImageList photo : mPhotos) {
					photoUrls.add(photo.getImageUrlL());
				}
				Intent intent = new Intent(mContext, ViewPagerActivity.class);
				intent.putStringArrayListExtra("photoUrls", photoUrls);
				intent.putExtra("currentItem", position);
				mContext.startActivity(intent);
			}
		});
		return imageView;
	}
}
