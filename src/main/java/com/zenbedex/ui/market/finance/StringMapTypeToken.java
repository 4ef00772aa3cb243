/*
 * Gson type token for a Map of String to String, used to parse pushed quote data; it keeps the
 * given loader.
 */
package com.zenbedex.ui.market.finance;

import com.google.gson.reflect.TypeToken;

import java.util.Map;

class StringMapTypeToken extends TypeToken<Map<String, String>> {
    final MarketDataLoader repository;

    StringMapTypeToken(MarketDataLoader repository) {
        this.repository = repository;
    }
}
