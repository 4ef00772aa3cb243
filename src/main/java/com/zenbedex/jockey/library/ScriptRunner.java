package com.zenbedex.jockey.library;

import android.webkit.WebView;

/**
 * Runs script in a page: a bare function name is called, anything else is evaluated as is.
 */
public interface ScriptRunner {
	void run(String script, WebView webView);
}
