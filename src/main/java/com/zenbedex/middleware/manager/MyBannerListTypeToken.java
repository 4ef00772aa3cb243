/*
 * Gson TypeToken subclass that captures the generic type List<MyBannerResp> for deserialization
 * and keeps a ServerDataManager reference.
 */
package com.zenbedex.middleware.manager;

import com.google.gson.reflect.TypeToken;
import com.zenbedex.http.model.misc.MyBannerResp;

import java.util.List;

class MyBannerListTypeToken extends TypeToken<List<MyBannerResp>> {
    final ServerDataManager owner;

    MyBannerListTypeToken(ServerDataManager owner) {
        super();
        this.owner = owner;
    }
}
