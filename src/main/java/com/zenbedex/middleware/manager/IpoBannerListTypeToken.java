/*
 * Subclassing TypeToken lets Gson read the List<MyBannerResp> type at runtime; the
 * ServerDataManager passed in is only stored as owner.
 */
package com.zenbedex.middleware.manager;

import com.google.gson.reflect.TypeToken;
import com.zenbedex.http.model.misc.MyBannerResp;

import java.util.List;

/**
 * Captures the same List<MyBannerResp> type as MyBannerListTypeToken.
 */
class IpoBannerListTypeToken extends TypeToken<List<MyBannerResp>> {
    final ServerDataManager owner;

    IpoBannerListTypeToken(ServerDataManager owner) {
        super();
        this.owner = owner;
    }
}
