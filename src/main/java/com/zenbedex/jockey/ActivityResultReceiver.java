/*
 * Hands an activity result, relayed as a local broadcast by JockeyWebView.sendActivityResult, to
 * the callback registered for the matching request code.
 */
package com.zenbedex.jockey;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.zenbedex.jockey.library.JockeyResultCallback;

class ActivityResultReceiver extends BroadcastReceiver {
	final JockeyWebView jockeyWebView;

	ActivityResultReceiver(JockeyWebView jockeyWebView) {
		this.jockeyWebView = jockeyWebView;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// Missing extras fall back to -1, so a broadcast without a request code finds a callback
		// only if one was registered under -1.
		int requestCode = intent.getIntExtra("key_request_code", -1);
		int resultCode = intent.getIntExtra("key_result_code", -1);
		Intent data = intent.getParcelableExtra("key_data");
		JockeyResultCallback resultCallback = jockeyWebView.resultCallbacks.get(requestCode);
		if (resultCallback != null) {
			resultCallback.onActivityResult(requestCode, resultCode, data);
			// Removing the entry after the call makes each registered callback fire at most once.
			jockeyWebView.resultCallbacks.remove(requestCode);
		}
	}
}
