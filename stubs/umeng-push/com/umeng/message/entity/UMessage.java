// Stand-in for the Umeng push SDK, which no registry serves: one push message, read from the
// message JSON (its "body" holds title, text, ticker and the app's "custom" payload).
package com.umeng.message.entity;

import org.json.JSONException;
import org.json.JSONObject;

public class UMessage {

    public String title;
    public String text;
    public String ticker;
    /** The custom payload as JSON text, or null when the message has none. */
    public String custom;

    private final JSONObject raw;

    public UMessage(JSONObject raw) throws JSONException {
        this.raw = raw;
        JSONObject body = raw.getJSONObject("body");
        title = body.optString("title", null);
        text = body.optString("text", null);
        ticker = body.optString("ticker", null);
        Object value = body.opt("custom");
        custom = value == null || value == JSONObject.NULL ? null : value.toString();
    }

    public JSONObject getRaw() {
        return raw;
    }
}
