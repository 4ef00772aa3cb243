/*
 * Reports the outcome of a login flow to a response callback as a CacheParams string. Cancel sends
 * empty uin, session, tradeSession, cipher and cipher2 with isCanceled 1. Finish reads the current
 * values from UserAccountManager and RandomKeyStore and sends them with isCanceled 0. Both
 * handlers call the superclass first, log the outcome and then deliver exactly one result.
 */
package com.zenbedex.jockey.bridge;

import com.zenbedex.jockey.library.ResponseCallback;
import com.zenbedex.middleware.cache.CacheParams;
import com.zenbedex.middleware.http.crypto.RandomKeyStore;
import com.zenbedex.middleware.manager.UserAccountManager;
import com.zenbedex.ui.personal.login.LoginResultAdapter;

import cn.belnorex.logger.LoggerFacade;

class LoginCallback extends LoginResultAdapter {
    final JockeyBridgeHandler bridge;
    final ResponseCallback callback;

    LoginCallback(JockeyBridgeHandler bridge, ResponseCallback callback) {
        this.bridge = bridge;
        this.callback = callback;
    }

    @Override
    public void onCancel() {
        super.onCancel();
        LoggerFacade.info("jockey bridge login is cancel");

        CacheParams.Builder paramsBuilder = CacheParams.newBuilder();
        paramsBuilder.put("uin", "");
        paramsBuilder.put("session", "");
        paramsBuilder.put("tradeSession", "");
        paramsBuilder.put("cipher", "");
        paramsBuilder.put("cipher2", "");
        // The same five keys are sent as on success, so the page gets one shape and only
        // isCanceled tells the two cases apart.
        paramsBuilder.put("isCanceled", "1");
        String ret = paramsBuilder.build();
        this.callback.onResult(ret);
    }

    @Override
    public void onFinish() {
        super.onFinish();
        LoggerFacade.info("jockey bridge login is success");
        CacheParams.Builder paramsBuilder = CacheParams.newBuilder();
        // The values are read when onFinish runs rather than when this callback is built, so they
        // reflect the account state after login completed.
        paramsBuilder.put("uin", UserAccountManager.getUinString());
        paramsBuilder.put("session", UserAccountManager.getLoginSession());
        paramsBuilder.put("tradeSession", UserAccountManager.getTradeSession());
        paramsBuilder.put("cipher", RandomKeyStore.getLoginRandomKey());
        paramsBuilder.put("cipher2", RandomKeyStore.getTradeRandomKey());
        paramsBuilder.put("isCanceled", "0");
        String ret = paramsBuilder.build();
        this.callback.onResult(ret);
    }
}
