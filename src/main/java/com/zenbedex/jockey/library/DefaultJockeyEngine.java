/*
 * Page commands are caught in EngineClient, parsed by handleUrl and handed to the bridge with a
 * callback that runs Jockey.triggerCallback. Native events go out through send, whose callbacks
 * wait in pendingAnswers until the page's triggerCallback URL comes back. Other clients and
 * listeners only receive what EngineClient forwards to them.
 */
package com.zenbedex.jockey.library;

import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.SparseArray;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import cn.belnorex.logger.LoggerFacade;
import cn.belnorex.utils.NumberUtils;

import com.zenbedex.jockey.JockeyWebView;
import com.zenbedex.jockey.bridge.JockeyBridgeHandler;
import com.zenbedex.jockey.bridge.NaviBridge;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The engine behind every {@link JockeyWebView}.
 * <p>A page sends a command by loading {@code jockey://<command>/<id>?<url-encoded JSON>}; the
 * engine passes it to the bridge and answers by running {@code Jockey.triggerCallback(id, json)}
 * in the page. Native events go to the page as {@code Jockey.trigger(type, id, json)}, and the
 * page's answer comes back as {@code jockey://triggerCallback/<id>?<json>}. Pages that bring no
 * {@code Jockey} object of their own get {@link #PAGE_SCRIPT} once they have loaded.
 */
public class DefaultJockeyEngine implements JockeyEngine, ScriptRunner {
	static final String SCHEME = "jockey";
	static final String TRIGGER_CALLBACK = "triggerCallback";

	/**
	 * Installs window.Jockey only when the page has none: send loads its URL through a hidden
	 * iframe removed right after, and trigger always answers, with {} when no handler is
	 * registered or it returns nothing.
	 */
	static final String PAGE_SCRIPT = "(function(){if(window.Jockey)return;var n=0,cbs={},hs={};"
			+ "function go(t,id,p){var f=document.createElement('iframe');f.style.display='none';"
			+ "f.src='jockey://'+t+'/'+id+'?'+encodeURIComponent(JSON.stringify(p||{}));"
			+ "document.documentElement.appendChild(f);setTimeout(function(){f.parentNode.removeChild(f);},0);}"
			+ "window.Jockey={send:function(t,p,cb){var id=++n;if(cb)cbs[id]=cb;go(t,id,p);},"
			+ "on:function(t,h){hs[t]=h;},"
			+ "triggerCallback:function(id,j){var cb=cbs[id];delete cbs[id];if(cb)cb(JSON.parse(j));},"
			+ "trigger:function(t,id,j){var h=hs[t],r=h?h(JSON.parse(j)):null;go('triggerCallback',id,r||{});}};})();";

	private final NaviBridge bridge = new JockeyBridgeHandler();
	/**
	 * Callbacks of send, keyed by message id; each is removed when the page's answer arrives, so
	 * it fires at most once.
	 */
	private final SparseArray<ResponseCallback> pendingAnswers = new SparseArray<>();
	private final Handler mainHandler = new Handler(Looper.getMainLooper());
	private int lastMessageId;
	private WebViewClient delegate;
	private WebViewListener listener;

	@Override
	public void configure(JockeyWebView webView) {
		// The engine's client must stay installed for jockey URLs to be caught; a host's client
		// goes through setWebViewClient and gets what the engine passes on.
		webView.setWebViewClient(new EngineClient());
		bridge.attach(this, webView);
	}

	@Override
	public NaviBridge getBridge() {
		return bridge;
	}

	@Override
	public void setWebViewClient(WebViewClient client) {
		this.delegate = client;
	}

	@Override
	public void setWebViewListener(WebViewListener listener) {
		this.listener = listener;
	}

	@Override
	public void send(String type, WebView webView, String data, ResponseCallback complete) {
		int id = ++lastMessageId;
		if (complete != null) {
			pendingAnswers.put(id, complete);
		}
		// Type and data are quoted into JS string literals, which the page's trigger turns back
		// into an object with JSON.parse; empty data becomes {}.
		run("Jockey.trigger(" + JSONObject.quote(type) + "," + id + ","
				+ JSONObject.quote(TextUtils.isEmpty(data) ? "{}" : data) + ")", webView);
	}

	@Override
	public void run(String script, WebView webView) {
		// A bare name such as onShow or app.refresh becomes a call, onShow(); anything with other
		// characters, such as a call with arguments, runs unchanged.
		final String js = script.matches("[A-Za-z_$][\\w$.]*") ? script + "()" : script;
		// WebView calls belong on the main thread, so evaluation is posted there whatever thread
		// run is called on.
		mainHandler.post(() -> webView.evaluateJavascript(js, null));
	}

	/**
	 * Takes a page command URL to the bridge; returns false for any other URL.
	 */
	boolean handleUrl(WebView webView, String url) {
		Uri uri = Uri.parse(url);
		if (!SCHEME.equals(uri.getScheme())) {
			return false;
		}
		String command = uri.getHost();
		String id = uri.getLastPathSegment();
		String query = uri.getQuery();
		JSONObject payload;
		try {
			payload = TextUtils.isEmpty(query) ? new JSONObject() : new JSONObject(query);
		} catch (JSONException e) {
			LoggerFacade.error("jockey command %s carries no JSON object, error = %s", command, e);
			payload = new JSONObject();
		}

		if (TRIGGER_CALLBACK.equals(command)) {
			// Ids from send start at 1, so an id that fails to parse falls back to 0 and finds no
			// callback.
			int messageId = NumberUtils.parseIntOr(id, 0);
			ResponseCallback complete = pendingAnswers.get(messageId);
			pendingAnswers.remove(messageId);
			if (complete != null) {
				complete.onResult(payload.toString());
			}
			return true;
		}

		// The page's answer goes back under the same id it sent; an empty result is sent as {}.
		ResultCallback answer = json -> run("Jockey.triggerCallback(" + JSONObject.quote(id == null ? "" : id)
				+ "," + JSONObject.quote(TextUtils.isEmpty(json) ? "{}" : json) + ")", webView);
		try {
			bridge.handleCommand(command, payload, answer);
		} catch (Exception e) {
			LoggerFacade.error("jockey command %s failed, error = %s", command, e);
			// On failure the page still gets {}, so its pending callback is released.
			answer.onResult("{}");
		}
		return true;
	}

	private class EngineClient extends WebViewClient {
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			if (handleUrl(view, url)) {
				return true;
			}
			return delegate != null && delegate.shouldOverrideUrlLoading(view, url);
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			super.onPageStarted(view, url, favicon);
			if (delegate != null) {
				delegate.onPageStarted(view, url, favicon);
			}
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
			// Injected on every finished load before the delegate and listener run; the script
			// returns early when the page already has Jockey.
			view.evaluateJavascript(PAGE_SCRIPT, null);
			if (delegate != null) {
				delegate.onPageFinished(view, url);
			}
			if (listener != null) {
				listener.onPageFinished(view);
			}
		}

		@Override
		public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
			super.onReceivedError(view, errorCode, description, failingUrl);
			if (delegate != null) {
				delegate.onReceivedError(view, errorCode, description, failingUrl);
			}
			if (listener != null) {
				listener.onReceivedError(view, errorCode, description);
			}
		}
	}
}
