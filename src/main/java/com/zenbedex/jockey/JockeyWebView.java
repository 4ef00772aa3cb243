/*
 * WebView subclass that sets its web settings when built, connects a Jockey engine for messages
 * with the page, and relays results of activities started for the page. Every constructor ends in
 * initialize, which installs the chrome client, a placeholder switcher whose retry reloads the
 * page, the engine with PageLoadClient as its listener, and a local receiver for activity results.
 * Hosts pass their onActivityResult values to the static sendActivityResult.
 * ActivityResultReceiver then runs and removes the callback stored by addResultCallback. sendEvent
 * pushes actions such as statusChanged to the page through the engine.
 */
package com.zenbedex.jockey;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import cn.belnorex.logger.LoggerFacade;
import cn.belnorex.utils.support.DeviceUtil;

import com.zenbedex.base.BaseApplication;
import com.zenbedex.core.base.BaseActivity;
import com.zenbedex.helper.PlaceholderViewSwitcher;
import com.zenbedex.jockey.bridge.NaviBridge;
import com.zenbedex.jockey.library.DefaultJockeyEngine;
import com.zenbedex.jockey.library.JockeyEngine;
import com.zenbedex.jockey.library.JockeyFileChooser;
import com.zenbedex.jockey.library.JockeyResultCallback;
import com.zenbedex.jockey.library.WebViewListener;
import com.zenbedex.middleware.cache.JsonParams;
import com.zenbedex.middleware.manager.ServerConfig;
import com.zenbedex.reportlibrary.RDEvent;
import com.zenbedex.reportlibrary.config.ReportLevel;

public class JockeyWebView extends WebView {
	/**
	 * Set by the first loadUrl call made while it is still empty, so later navigations through
	 * loadUrl leave it unchanged.
	 */
	private String originalUrl;
	/**
	 * Maps a request code to a one-shot callback, and ActivityResultReceiver reads and removes the
	 * entries. A second put with the same code replaces the first.
	 */
	SparseArray<JockeyResultCallback> resultCallbacks = new SparseArray<JockeyResultCallback>();
	JockeyFileChooser fileChooser;
	PlaceholderViewSwitcher pageHelper;
	private ScrollChangeListener scrollListener;
	WebViewListener webViewListener;
	private int theme;
	private JockeyEngine jockey;
	/**
	 * Registered at the end of initialize and unregistered in onDetachedFromWindow.
	 */
	private final BroadcastReceiver resultReceiver = new ActivityResultReceiver(this);

	public JockeyWebView(Context context) {
		super(context);
		initialize();
	}

	public JockeyWebView(Context context, AttributeSet attrs) {
		super(context, attrs);

		initialize();
	}

	public JockeyWebView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

		initialize();
	}

	private void initialize() {
		// The theme stays 1 until setTheme changes it.
		theme = 1;

		removeJavascriptInterface("searchBoxJavaBridge");
		removeJavascriptInterface("accessibilityTraversal");
		removeJavascriptInterface("accessibility");

		WebSettings settings = getSettings();
		settings.setAllowFileAccess(true);
		settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
		settings.setAppCacheEnabled(true);
		settings.setDomStorageEnabled(true);
		settings.setAppCachePath(getContext().getCacheDir().getAbsolutePath());

		settings.setUseWideViewPort(true);
		settings.setLoadWithOverviewMode(true);

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
		}

		settings.setUserAgentString(settings.getUserAgentString() + "");

		setWebChromeClient(new JockeyChromeClient(this));

		Context context = getContext();
		// Inside a BaseActivity the view shares that activity's helper. In any other context it
		// creates a standalone switcher.
		if (context instanceof BaseActivity) {
			BaseActivity babContext = (BaseActivity) context;
			pageHelper = babContext.getHelper();
		} else {
			pageHelper = new PlaceholderViewSwitcher();
		}
		pageHelper.setRetryListener(v -> {
			reload();
		});
		// Running this during construction means jockey is set for the whole life of the view.
		// getBridge and sendEvent rely on that, because neither checks for null.
		setupJockey();
		BaseApplication.registerLocalReceiverForActions(resultReceiver, "action_jockey_activity_result");
	}

	public NaviBridge getBridge() {
		return this.jockey.getBridge();
	}

	@Override
	public String getOriginalUrl() {
		return originalUrl;
	}

	public int getTheme() {
		return theme;
	}

	@Override
	public void loadUrl(String url) {
		// Example: loadUrl(a) followed by loadUrl(b) leaves originalUrl as a. A first call with an
		// empty url leaves it unset, so the next call sets it.
		if (TextUtils.isEmpty(originalUrl)) {
			originalUrl = url;
		}
		super.loadUrl(url);
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		BaseApplication.unregisterLocalReceivers(resultReceiver);
		LoggerFacade.info("JockeyWebView has been removed from window");
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);

		if (scrollListener != null) {
			scrollListener.onScrollChanged(this, l, t, oldl, oldt);
		}
	}

	public void setJockeyFileChooser(JockeyFileChooser fileChooser) {
		this.fileChooser = fileChooser;
	}

	public void setOnScrollChangeListener(ScrollChangeListener scrollListener) {
		this.scrollListener = scrollListener;
	}

	//设置主题
	public void setTheme(int theme) {
		this.theme = theme;
	}

	public void setWebViewDelegate(WebViewClient webViewClient) {
		if (jockey != null) {
			jockey.setWebViewClient(webViewClient);
		}
	}

	public void setWebViewListener(WebViewListener webViewListener) {
		this.webViewListener = webViewListener;
	}

	private void setupJockey() {
		jockey = new DefaultJockeyEngine(); //setup the android side of jockey
		jockey.configure(this);
		jockey.setWebViewListener(new PageLoadClient(this));
	}

	public interface ScrollChangeListener {
		void onScrollChanged(JockeyWebView webView, int scrollx, int scrolly, int oldx, int oldy);
	}

	public void notifyStatusChanged() {
		JsonParams.Builder builder = JsonParams.builder();
		// This method sends type "3". SelfCloseReceiver sends type "4" with the same action.
		builder.put("type", "3");
		sendEvent("statusChanged", builder.build());
	}

	/**
	 * Static, so any component can forward a result. Every JockeyWebView whose receiver is
	 * registered gets the broadcast, and any of them holding a callback for requestCode runs it.
	 */
	public static void sendActivityResult(int requestCode, int resultCode, Intent data) {
		Intent intent = new Intent("action_jockey_activity_result");
		intent.putExtra("key_request_code", requestCode);
		intent.putExtra("key_result_code", resultCode);
		intent.putExtra("key_data", data);
		BaseApplication.sendLocalBroadcast(intent);
	}

	// 开户失败和成功的埋点-注册页面
	void reportOpenAccountResult(boolean isSuccess, int webErrorCode, String webMsg) {
		String url = getOriginalUrl();
		// Reports only when the view's first loaded URL equals the configured open-account URL. A
		// null originalUrl never matches.
		if (ServerConfig.getInstance().getOpenAccountUrl().equals(url)) {
			if (isSuccess) {
				RDEvent.event(10001,
						ReportLevel.INFO,
						"open_account",
						0,
						"open onBoarding page successfully");

			} else {
				// Failures are split by connectivity: ERROR when a network is available and WARN
				// when offline. Success is reported at INFO.
				if (DeviceUtil.isNetworkAvailable(getContext())) {
					RDEvent.event(10001,
							ReportLevel.ERROR,
							"open_account",
							0,
							"fail to open onBoarding page with available network ,webErrorCode =" + webErrorCode + ",webMsg=" + webMsg);
				} else {
					RDEvent.event(10001,
							ReportLevel.WARN,
							"open_account",
							0,
							"fail to open onBoarding page because of no network,webErrorCode =" + webErrorCode + ",webMsg=" + webMsg);
				}
			}
		}
	}

	public void sendEvent(String action, String data) {
		LoggerFacade.debug("send event to webView -> action=" + action + ", json = " + data);
		jockey.send(action, this, data, null);
	}

	/**
	 * Register before starting the activity whose result is awaited. The entry is used up by the
	 * first matching result.
	 */
	public void addResultCallback(int requestCode, JockeyResultCallback jockeyResultCallback) {
		resultCallbacks.put(requestCode, jockeyResultCallback);
	}
}
