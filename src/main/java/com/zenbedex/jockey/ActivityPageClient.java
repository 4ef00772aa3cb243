/*
 * Shows each page title reported by the web view in the host activity's title view, unless that
 * activity already has a customized title.
 */
package com.zenbedex.jockey;

import android.text.TextUtils;
import android.webkit.WebView;

import com.zenbedex.jockey.library.WebViewListener;

class ActivityPageClient extends WebViewListener {
	final JockeyActivity activity;

	ActivityPageClient(JockeyActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPageTitleChanged(WebView webView, String title, boolean isReal) {
		super.onPageTitleChanged(webView, title, isReal);
		// Null and an empty string both count as having no customized title.
		if (TextUtils.isEmpty(activity.customizedTitle)) {
			activity.title.setText(title);
		}
	}
}
