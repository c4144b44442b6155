/*
 * Loads one page from the address ConnectService.url builds from URL_Ent366666, keeps any link the
 * page follows inside the same WebView, and closes on the back button.
 */
package com.vellara.ying.mmying.ui;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.TextView;

import com.vellara.ying.mmying.BaseActivity;
import com.vellara.ying.mmying.R;
import com.vellara.ying.mmying.constant.URLUtil;
import com.vellara.ying.mmying.network.ConnectService;

/**
 * Shows the help page in a WebView, from the configured server, with a back button.
 */
public class HelpActivity extends BaseActivity {
	private Button back_btn;
	private WebView webview;
	private TextView title_tv;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.help);
		title_tv = (TextView) findViewById(R.id.title_tv);
		back_btn = (Button) findViewById(R.id.back_btn);
		webview = (WebView) findViewById(R.id.webView);
		webview.loadUrl(ConnectService.url(URLUtil.URL_Ent366666));
		// Followed links stay inside this WebView.
		webview.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				view.loadUrl(url);
				// Returning true tells the WebView the app has handled the URL itself, so no
				// outside browser is asked to open it.
				return true;
			}
		});
		back_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// No result is set; the caller sees the default canceled result.
				finish();
			}
		});
		title_tv.setText("帮助");
	}
}
