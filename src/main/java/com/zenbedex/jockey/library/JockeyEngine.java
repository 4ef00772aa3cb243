package com.zenbedex.jockey.library;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.zenbedex.jockey.JockeyWebView;
import com.zenbedex.jockey.bridge.NaviBridge;

/**
 * The native side of the page bridge: takes the page's commands to the bridge, answers them,
 * and sends native events to the page.
 */
public interface JockeyEngine {
	/** Hooks the engine into the web view and attaches the bridge to it. */
	void configure(JockeyWebView webView);

	NaviBridge getBridge();

	/** A client that gets every page event and URL the engine does not take itself. */
	void setWebViewClient(WebViewClient client);

	void setWebViewListener(WebViewListener listener);

	/** Sends event {@code type} with JSON {@code data}; {@code complete} gets the page's answer. */
	void send(String type, WebView webView, String data, ResponseCallback complete);
}
