package com.vellara.ying.mmying.util;

import android.content.Context;
import android.widget.Toast;

public class ToastUtil {

	/**
	 * isLong: true shows the message longer (used for confirmations such as "清除成功").
	 */
	public static void makeText(Context context, String text, boolean isLong) {
		Toast.makeText(context, text, isLong ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show();
	}
}
