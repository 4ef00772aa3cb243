/*
 * Gson type token for ArrayList<HotStockResp>, used to read cached hot stock JSON back into a
 * list.
 */
package com.zenbedex.ui.portfolio;

import com.google.gson.reflect.TypeToken;
import com.zenbedex.http.model.market.HotStockResp;

import java.util.ArrayList;

class HotStockListTypeToken extends TypeToken<ArrayList<HotStockResp>> {

    final HotStockPage page;

    HotStockListTypeToken(HotStockPage page) {
        this.page = page;
    }
}
