/*
 * Catches a popup's first navigation, opens that URL in a new JockeyActivity with the opener's URL
 * as referer, then destroys the popup.
 */
package com.zenbedex.jockey;

import android.webkit.WebView;
import android.webkit.WebViewClient;

class PopupWebViewClient extends WebViewClient {
	final JockeyChromeClient chromeClient;
	final WebView webView;

	PopupWebViewClient(JockeyChromeClient jockeyChromeClient, WebView webView) {
		this.chromeClient = jockeyChromeClient;
		this.webView = webView;
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView webView, String url) {
		// The webView parameter here is the popup, torn down one second later. this.webView is the
		// opener.
		webView.postDelayed(() -> {
			webView.removeAllViews();
			webView.destroy();
		}, 1000l);
		// open the url in new activity
		JockeyActivity.openWithReferer(webView.getContext(), url, false, 2, this.webView.getUrl());
		return true;
	}
}
