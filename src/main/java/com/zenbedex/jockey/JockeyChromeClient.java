/*
 * Chrome client for JockeyWebView that sends popup windows on to new activities, shows JavaScript
 * alerts as toasts and hands file-chooser requests to the view's chooser. Each popup gets a fresh
 * JockeyWebView whose PopupWebViewClient catches its first navigation.
 */
package com.zenbedex.jockey;

import android.net.Uri;
import android.os.Message;
import android.webkit.JsResult;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import cn.belnorex.logger.LoggerFacade;
import cn.belnorex.ui.core.SuperToast;

import com.zenbedex.base.BaseApplication;

class JockeyChromeClient extends WebChromeClient {

	final JockeyWebView webView;

	JockeyChromeClient(JockeyWebView webView) {
		this.webView = webView;
	}

	@Override
	public boolean onCreateWindow(WebView w2, boolean isDialog, boolean isUserGesture, Message resultMsg) {
		// Only non-dialog windows get a popup view. Returning false for dialogs tells the WebView
		// that no window was created.
		if (!isDialog) {
			WebView view = new JockeyWebView(w2.getContext());
			WebView.WebViewTransport transport = (WebView.WebViewTransport) resultMsg.obj;
			view.setWebViewClient(new PopupWebViewClient(this, w2));
			transport.setWebView(view);
			resultMsg.sendToTarget();
			return true;
		}
		return false;
	}

	@Override
	public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
		// The alert is shown as a toast and confirmed at once, so the page's alert() returns
		// without a modal dialog.
		SuperToast.show(BaseApplication.getAppContext(), message);
		result.confirm();
		return true;
	}

	@Override
	public void onReceivedTitle(WebView view, String title) {
		super.onReceivedTitle(view, title);
		LoggerFacade.info("receive title: " + title);
	}

	@Override
	public boolean onShowFileChooser(WebView view, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
		// With no chooser set, returning false means this client will not invoke filePathCallback.
		if (webView.fileChooser != null) {
			return webView.fileChooser.showFileChooser(view, filePathCallback, fileChooserParams);
		}
		return false;
	}
}
