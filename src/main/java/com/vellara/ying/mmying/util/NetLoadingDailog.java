package com.vellara.ying.mmying.util;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * Modal "loading" dialog shown while a request runs; one per screen, shown by loading() and
 * closed by dismissDialog() from netBack.
 */
public class NetLoadingDailog {

	private ProgressDialog dialog;

	public NetLoadingDailog(Context context) {
		dialog = new ProgressDialog(context);
		dialog.setMessage("加载中...");
		dialog.setCanceledOnTouchOutside(false);
	}

	public void loading() {
		if (!dialog.isShowing()) {
			dialog.show();
		}
	}

	public void dismissDialog() {
		if (dialog.isShowing()) {
			dialog.dismiss();
		}
	}
}
