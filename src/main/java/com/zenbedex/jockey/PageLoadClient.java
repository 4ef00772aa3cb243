/*
 * Engine listener that switches the placeholder view between its error and content states as page
 * loads fail or finish, and reports open-account outcomes through the view.
 */
package com.zenbedex.jockey;

import android.text.TextUtils;
import android.webkit.WebView;

import cn.belnorex.logger.LoggerFacade;

import com.zenbedex.jockey.library.WebViewListener;

class PageLoadClient extends WebViewListener {
	final JockeyWebView webView;

	PageLoadClient(JockeyWebView webView) {
		this.webView = webView;
	}

	@Override
	public void onReceivedError(WebView webview, int errorCode, String description) {
		super.onReceivedError(webview, errorCode, description);
		// Shows the error state first, then reports a failure carrying the received error code and
		// description.
		webView.pageHelper.showErrorWithToast(webview, false, true);
		webView.reportOpenAccountResult(false, errorCode, description);
	}

	@Override
	public void onPageFinished(WebView view) {
		super.onPageFinished(view);
		webView.pageHelper.restoreContent();
		webView.reportOpenAccountResult(true, 0, "");
		String title = view.getTitle();
		LoggerFacade.info("success load: " + title);
		// Example: a title that begins with "http", such as a bare page address, is dropped, while
		// "Account" is forwarded as a real title.
		if (webView.webViewListener != null && !TextUtils.isEmpty(title) && !title.startsWith("http")) {
			// pass on the title only when it is not a link
			webView.webViewListener.onPageTitleChanged(webView, title, true);
		}
	}
}
