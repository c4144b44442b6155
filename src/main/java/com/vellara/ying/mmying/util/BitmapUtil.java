package com.vellara.ying.mmying.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.vellara.ying.mmying.bean.PicturePropertiesBean;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloading, scaling and saving pictures; the methods block, so callers run them off the main
 * thread.
 */
public class BitmapUtil {

	/**
	 * Downloads the picture at url and keeps a copy named type_name.jpg in the temporary folder
	 * (e.g. "head_12.jpg" for user 12's head image). When the download fails the kept copy is
	 * returned, else null.
	 */
	public static Bitmap getBitmap(String url, Context context, String name, String type) {
		File file = new File(FileSystemManager.getTemporaryPath(context) + type + "_" + name + ".jpg");
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(30000);
			Bitmap bitmap;
			try (InputStream in = conn.getInputStream()) {
				bitmap = BitmapFactory.decodeStream(in);
			} finally {
				conn.disconnect();
			}
			if (bitmap != null) {
				saveBitmap(bitmap, file.getAbsolutePath());
				return bitmap;
			}
		} catch (Exception e) {
			CMLog.e("BitmapUtil", "download " + url + ": " + e);
		}
		return file.exists() ? BitmapFactory.decodeFile(file.getAbsolutePath()) : null;
	}

	/**
	 * Writes the picture at bean's srcPath, scaled down to fit within width x height (aspect
	 * kept, never enlarged), as a JPEG to destPath.
	 */
	public static void getImageScaleByPath(PicturePropertiesBean bean, Context context) {
		BitmapFactory.Options opts = new BitmapFactory.Options();
		opts.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(bean.getSrcPath(), opts);
		if (opts.outWidth <= 0 || opts.outHeight <= 0) {
			CMLog.e("BitmapUtil", "no picture at " + bean.getSrcPath());
			return;
		}
		int sample = 1;
		while (opts.outWidth / (sample * 2) >= bean.getWidth() && opts.outHeight / (sample * 2) >= bean.getHeight()) {
			sample *= 2;
		}
		opts = new BitmapFactory.Options();
		opts.inSampleSize = sample;
		Bitmap bitmap = BitmapFactory.decodeFile(bean.getSrcPath(), opts);
		if (bitmap == null) {
			return;
		}
		float scale = Math.min(1f, Math.min(bean.getWidth() / bitmap.getWidth(), bean.getHeight() / bitmap.getHeight()));
		if (scale < 1f) {
			bitmap = Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(bitmap.getWidth() * scale)),
					Math.max(1, Math.round(bitmap.getHeight() * scale)), true);
		}
		saveBitmap(bitmap, bean.getDestPath());
	}

	/** JPEG at quality 90; false when the file could not be written. */
	public static boolean saveBitmap(Bitmap bitmap, String path) {
		try (FileOutputStream out = new FileOutputStream(path)) {
			return bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
		} catch (Exception e) {
			CMLog.e("BitmapUtil", "save " + path + ": " + e);
			return false;
		}
	}
}
