package com.zenbedex.ui.market.finance;

import com.google.gson.JsonElement;
import com.google.gson.reflect.TypeToken;

import java.util.Map;

/**
 * Gson type of the remind result map, keyed by remind parameters.
 */
/* package */ class RemindMapTypeToken extends TypeToken<Map<String, JsonElement>> {

    /* package */ RemindMapTypeToken(StockRemindManager manager) {
        // The manager argument is unused; the subclass only carries the generic Map type for Gson.
        super();
    }
}
