/*
 * Shows a title line above a web view that fills the rest of the screen, both taken from the
 * intent's "title" and "url" extras.
 */
package com.app.ui.activity;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.ui.YYBaseActivity;

/**
 * A web page ("url") under its title ("title").
 */
public class WebViewActivity extends YYBaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LinearLayout layout = new LinearLayout(this);
		layout.setOrientation(LinearLayout.VERTICAL);
		TextView titleView = new TextView(this);
		titleView.setText(getIntent().getStringExtra("title"));
		titleView.setTextSize(18);
		titleView.setPadding(24, 24, 24, 24);
		layout.addView(titleView);
		WebView webView = new WebView(this);
		// With a WebViewClient set, links the page opens load inside this view rather than being
		// handed to another app.
		webView.setWebViewClient(new WebViewClient());
		// MATCH_PARENT in a vertical layout makes the web view take all the space left under the
		// title.
		layout.addView(webView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT));
		setContentView(layout);
		webView.loadUrl(getIntent().getStringExtra("url"));
	}
}
