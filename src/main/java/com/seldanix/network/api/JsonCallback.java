package com.seldanix.network.api;

import com.google.gson.JsonObject;

import okhttp3.L;

/**
 * Implementations receive the response, its JsonObject result and the localCacheJsonObj string
 * together.
 */
public interface JsonCallback {

    void onResponse(L response, JsonObject result, String localCacheJsonObj);
}
