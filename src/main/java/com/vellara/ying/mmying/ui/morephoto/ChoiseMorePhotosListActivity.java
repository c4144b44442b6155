/*
 * Lets the user tick pictures from the device's media store in a grid. onCreate computes the limit
 * from haveCount, loads every image path before creating the adapter, and sets the confirm label.
 * Each tap goes through toggle, which updates the picture's select flag and the ordered selected
 * list and then refreshes the grid and the label. Confirm returns the list with result code 112;
 * back returns no data.
 */
package com.vellara.ying.mmying.ui.morephoto;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.vellara.ying.mmying.BaseActivity;
import com.vellara.ying.mmying.R;
import com.vellara.ying.mmying.util.ToastUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 多选图片：列出媒体库中的图片，最多可选 6 - haveCount 张；确定后以结果码 112 返回 imgUrlList。
 */
public class ChoiseMorePhotosListActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * A caller must check this code instead of RESULT_OK to read imgUrlList.
	 */
	public static final int RESULT_PHOTOS = 112;
	private static final int MAX_PHOTOS = 6;
	private Button back_btn, confirm;
	private TextView title_tv;
	private GridView grid;
	private List<ImgPicker> images = new ArrayList<ImgPicker>();
	/** Ticked pictures in the order they were ticked. */
	private ArrayList<ImgPicker> selected = new ArrayList<ImgPicker>();
	private int max;
	private PhotoAdapter adapter;
	private DisplayImageOptions options;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_choise_more_photos);
		// haveCount 4 leaves 2 picks. haveCount 7 gives −1, so toggle refuses every new tick and
		// the label shows 0.
		max = MAX_PHOTOS - getIntent().getIntExtra("haveCount", 0);
		title_tv = (TextView) findViewById(R.id.title_tv);
		title_tv.setText("选择图片");
		back_btn = (Button) findViewById(R.id.back_btn);
		confirm = (Button) findViewById(R.id.confirm);
		grid = (GridView) findViewById(R.id.grid);
		back_btn.setOnClickListener(this);
		confirm.setOnClickListener(this);
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.default_load9)
				.showImageForEmptyUri(R.drawable.default_load9)
				.showImageOnFail(R.drawable.default_load9).cacheInMemory(true)
				.build();
		// Filled before the adapter is created, so the grid's first getCount already sees every
		// image.
		loadImages();
		adapter = new PhotoAdapter(this);
		grid.setAdapter(adapter);
		grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Grid positions index images directly, the same list the adapter draws from.
				toggle(images.get(position));
			}
		});
		// With haveCount 4 the first label reads 确定(0/2).
		updateConfirm();
	}

	/**
	 * The device's images from the media store, newest first.
	 */
	private void loadImages() {
		// Only the DATA column is asked for, which is why the loop reads column 0.
		Cursor cursor = getContentResolver().query(
				MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				new String[] { MediaStore.Images.Media.DATA }, null, null,
				MediaStore.Images.Media.DATE_ADDED + " DESC");
		// A null cursor leaves the list, and the grid, empty.
		if (cursor == null) {
			return;
		}
		try {
			while (cursor.moveToNext()) {
				String path = cursor.getString(0);
				if (path != null) {
					// thumb and path both hold the file path, and the picture starts unticked.
					images.add(new ImgPicker(path, path, 0));
				}
			}
		} finally {
			// The cursor is closed in finally, so it is closed even if reading a row throws.
			cursor.close();
		}
	}

	private void toggle(ImgPicker img) {
		// A ticked picture can always be unticked, even when the limit is reached; remove matches
		// this same object.
		if (img.select == 1) {
			img.select = 0;
			selected.remove(img);
		} else if (selected.size() >= max) {
			ToastUtil.makeText(this, "最多还能选择" + Math.max(max, 0) + "张图片", false);
			return;
		} else {
			img.select = 1;
			selected.add(img);
		}
		// Refreshes the tick marks and the n/max count after each change.
		adapter.notifyDataSetChanged();
		updateConfirm();
	}

	private void updateConfirm() {
		confirm.setText("确定(" + selected.size() + "/" + Math.max(max, 0) + ")");
	}

	@Override
	public void onClick(View v) {
		if (v == back_btn) {
			finish();
		} else if (v == confirm) {
			Intent data = new Intent();
			// Returned in tick order; each ImgPicker is parceled with select 1.
			data.putParcelableArrayListExtra("imgUrlList", selected);
			setResult(RESULT_PHOTOS, data);
			finish();
		}
	}

	/**
	 * Reads the activity's images and options directly, so it always shows the current tick state.
	 */
	class PhotoAdapter extends BaseAdapter {
		private Context context;

		PhotoAdapter(Context context) {
			this.context = context;
		}

		@Override
		public int getCount() {
			return images.size();
		}

		@Override
		public Object getItem(int position) {
			return images.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(R.layout.choise_photo_item, null);
			}
			ImgPicker img = images.get(position);
			ImageView pic = (ImageView) convertView.findViewById(R.id.img);
			ImageView tick = (ImageView) convertView.findViewById(R.id.tick);
			ImageLoader.getInstance().displayImage("file://" + img.thumb, pic, options);
			// Set on every bind, because a recycled cell may carry the tick of another picture.
			tick.setVisibility(img.select == 1 ? View.VISIBLE : View.GONE);
			return convertView;
		}
	}
}
