package com.zenbedex.jockey.library;

import android.webkit.WebView;

/**
 * Page load events of a jockey web view; override the ones needed.
 */
public abstract class WebViewListener {
	public void onPageFinished(WebView webView) {
	}

	public void onReceivedError(WebView webView, int errorCode, String description) {
	}

	public void onPageTitleChanged(WebView webView, String title, boolean isReal) {
	}
}
