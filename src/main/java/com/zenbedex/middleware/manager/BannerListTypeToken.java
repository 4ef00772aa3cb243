package com.zenbedex.middleware.manager;

import com.google.gson.reflect.TypeToken;
import com.zenbedex.http.model.misc.MyBannerResp;

import java.util.List;

/**
 * Subclass keeps the generic List<MyBannerResp> type so Gson can parse banner lists.
 */
class BannerListTypeToken extends TypeToken<List<MyBannerResp>> {
    final ServerDataManager owner;

    BannerListTypeToken(ServerDataManager owner) {
        super();
        this.owner = owner;
    }
}
