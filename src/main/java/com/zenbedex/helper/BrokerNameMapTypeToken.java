/*
 * Gives Gson the full Map<String, BrokerNameData> type for parsing broker names.
 */
package com.zenbedex.helper;

import com.google.gson.reflect.TypeToken;
import com.zenbedex.http.model.market.BrokerNameData;

import java.util.Map;

final class BrokerNameMapTypeToken extends TypeToken<Map<String, BrokerNameData>> {

}
