/*
 * Forwards a self-close broadcast to the activity's page as a statusChanged event.
 */
package com.zenbedex.jockey;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import cn.belnorex.logger.LoggerFacade;

import com.zenbedex.core.ContextReceiver;

import org.json.JSONObject;

class SelfCloseReceiver extends ContextReceiver {
	final JockeyActivity activity;

	SelfCloseReceiver(JockeyActivity activity, Context context) {
		super(context);
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		if ("NOTIFY_WEB_VIEW_SELF_CLOSE".equals(action)) {
			try {
				String from = intent.getStringExtra("from");
				JSONObject json = new JSONObject();
				json.put("type", String.valueOf(4));
				// Example: from "menu" gives {"type":"4","data":{"from":"menu"}}. A missing extra
				// sends an empty from.
				json.put("data", new JSONObject().put("from", TextUtils.isEmpty(from) ? "" : from));
				activity.webView.sendEvent("statusChanged", json.toString());
			} catch (Exception e) {
				LoggerFacade.error("unable to notify the web to close，error = %s", e);
			}
		}
	}
}
