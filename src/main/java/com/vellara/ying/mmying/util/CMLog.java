/*
 * Each method passes tag and message to the matching android.util.Log call only when
 * BuildConfig.DEBUG is true, so nothing is logged in release builds.
 */
package com.vellara.ying.mmying.util;

import android.util.Log;

import com.vellara.ying.mmying.BuildConfig;

/**
 * Log wrapper: writes only in debug builds.
 */
public class CMLog {

	public static void d(String tag, String msg) {
		if (BuildConfig.DEBUG) {
			Log.d(tag, msg);
		}
	}

	public static void e(String tag, String msg) {
		if (BuildConfig.DEBUG) {
			Log.e(tag, msg);
		}
	}
}
