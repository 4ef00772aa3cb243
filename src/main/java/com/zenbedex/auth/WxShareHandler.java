package com.zenbedex.auth;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.zenbedex.R;
import com.zenbedex.base.BaseApplication;
import cn.belnorex.ui.core.SuperToast;

/**
 * Sends a MiniProgramRequest to WeChat's chat (scene 1) or moments (scene 2) through WxShareHelper: its image
 * when it has one, else its mini program, else a web page. The fields are read as ShareActivity fills them:
 * path the title, title the description, description the link. Without WeChat it shows the "not installed" hint.
 */
public class WxShareHandler extends AbstractAuthHandler {

	public WxShareHandler(Context context) {
		super(context);
	}

	@Override
	public boolean handleRequest(AuthRequest request) {
		if (!WxShareHelper.instance.isInstalled()) {
			SuperToast.showResId(BaseApplication.getAppContext(), R.string.no_wechat_installed_hint);
			return false;
		}
		MiniProgramRequest share = (MiniProgramRequest) request;
		WXMediaMessage message = new WXMediaMessage();
		if (share.getImageData() != null) {
			message.mediaObject = new WXImageObject(share.getImageData());
		} else if (share.getMiniProgramObject() != null) {
			message.mediaObject = share.getMiniProgramObject();
		} else {
			message.mediaObject = new WXWebpageObject(TextUtils.isEmpty(share.getDescription()) ? share.getUserName() : share.getDescription());
		}
		message.title = share.getPath();
		message.description = share.getTitle();
		message.thumbData = share.getThumbData();
		SendMessageToWX.Req req = new SendMessageToWX.Req();
		req.transaction = String.valueOf(System.currentTimeMillis());
		req.message = message;
		return WxShareHelper.instance.sendRequest(req, share.getScene() == 2);
	}

	@Override
	public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
		return false;
	}

	@Override
	public void release() {
	}
}
