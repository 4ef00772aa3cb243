package com.zenbedex.auth;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.zenbedex.R;
import com.zenbedex.base.BaseApplication;
import cn.belnorex.ui.core.SuperToast;

/**
 * Sends a WebpageRequest's link (after its description, when it has one) to WhatsApp as a text; without
 * WhatsApp it shows the "not installed" hint.
 */
public class WhatsAppShareHandler extends AbstractAuthHandler {

	public WhatsAppShareHandler(Context context) {
		super(context);
	}

	@Override
	public boolean handleRequest(AuthRequest request) {
		WebpageRequest share = (WebpageRequest) request;
		Intent intent = new Intent(Intent.ACTION_SEND).setPackage("com.whatsapp").setType("text/plain");
		intent.putExtra(Intent.EXTRA_TEXT, TextUtils.isEmpty(share.getDescription()) ? share.getUrl() : share.getDescription() + "\n" + share.getUrl());
		try {
			context.startActivity(intent);
			return true;
		} catch (ActivityNotFoundException e) {
			SuperToast.showResId(BaseApplication.getAppContext(), R.string.no_whatsapp_installed_hint);
			return false;
		}
	}

	@Override
	public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
		return false;
	}

	@Override
	public void release() {
	}
}
