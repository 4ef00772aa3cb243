package com.seldanix.network.api;

import com.google.gson.JsonObject;

import okhttp3.Request;

/**
 * Implementations receive the request, its parsed JSON response and the response's code
 * together.
 */
public interface JsonCallback {

    void onResponse(Request request, JsonObject result, String code);
}
