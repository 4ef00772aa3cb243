package com.zenbedex.middleware.cache;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The JSON object a web page receives as an event's or a call's result: key, value pairs in the
 * order put.
 */
public final class JsonParams {

    private JsonParams() {
    }

    public static Builder builder() {
        return new Builder();
    }

    public static class Builder {
        private final JSONObject json = new JSONObject();

        /** A null value is sent as "". */
        public Builder put(String key, Object value) {
            try {
                json.put(key, value != null ? value : "");
            } catch (JSONException e) {
                throw new IllegalArgumentException(e);
            }
            return this;
        }

        public String build() {
            return json.toString();
        }
    }
}
