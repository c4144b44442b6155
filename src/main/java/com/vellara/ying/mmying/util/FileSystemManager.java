package com.vellara.ying.mmying.util;

import android.content.Context;

import com.nostra13.universalimageloader.utils.StorageUtils;

import java.io.File;

/**
 * Folders of the app: the image loader's disc cache and a folder for temporary photos.
 */
public class FileSystemManager {

	/**
	 * The image loader's disc cache, the folder SettingActivity clears.
	 */
	public static String getCacheImgFilePath(Context context) {
		return StorageUtils.getIndividualCacheDirectory(context).getAbsolutePath();
	}

	/**
	 * Folder for camera shots, crops and downloads; ends with a separator, callers append the
	 * file name.
	 */
	public static String getTemporaryPath(Context context) {
		File dir = new File(StorageUtils.getCacheDirectory(context), "temp");
		dir.mkdirs();
		return dir.getAbsolutePath() + File.separator;
	}
}
