/*
 * Receives the WeChat SDK's callbacks. Each incoming intent goes to WxShareHelper's handleIntent,
 * with this activity as the event handler. Requests are dropped, and each non-null response is
 * passed on before the activity closes.
 */
package com.zenbedex.wxapi

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import com.tencent.mm.opensdk.modelbase.BaseReq
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler
import com.zenbedex.auth.WxShareHelper

/**
 * WeChat answers a share or an authorization here; the answer goes on, as the
 * `com.zenbedex.wxResActions` broadcast, to the AuthResultReceiver that waits for it.
 */
class WXEntryActivity : Activity(), IWXAPIEventHandler {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        handle(intent)
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // Replaces the stored intent so that getIntent returns the latest callback, not the one
        // that started the activity.
        setIntent(intent)
        handle(intent)
    }

    private fun handle(intent: Intent) {
        // An intent the helper reports as unhandled closes the activity at once.
        if (!WxShareHelper.instance.handleIntent(intent, this)) finish()
    }

    override fun onReq(req: BaseReq?) {
        finish()
    }

    override fun onResp(resp: BaseResp?) {
        if (resp != null) {
            // setPackage limits delivery to receivers in this app. "code" carries errCode, and
            // "oauth_code" is added only for authorization responses.
            val result = Intent("com.zenbedex.wxResActions").setPackage(packageName)
            result.putExtra("code", resp.errCode)
            if (resp is SendAuth.Resp) result.putExtra("oauth_code", resp.code)
            sendBroadcast(result)
        }
        finish()
    }
}
