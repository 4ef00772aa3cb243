/*
 * Gson type token for List<SplashResponseDataResp.DataBean>, used by findValidCachedAd to parse
 * the cached ad JSON.
 */
package com.zenbedex.ui;

import com.google.gson.reflect.TypeToken;
import com.zenbedex.http.model.misc.SplashResponseDataResp;

import java.util.List;

class SplashCacheTypeToken extends TypeToken<List<SplashResponseDataResp.DataBean>> {
    final SplashAdManager manager;

    SplashCacheTypeToken(SplashAdManager manager) {
        super();
        this.manager = manager;
    }
}
