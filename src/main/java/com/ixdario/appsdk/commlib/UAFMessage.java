package com.ixdario.appsdk.commlib;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * UAF message carried in the "message" extra: {"uafProtocolMessage": ..., "additionalData": ...}.
 */
public final class UAFMessage {

    public String protocolMessage;
    public String additionalData;

    public UAFMessage(String protocolMessage, String additionalData) {
        this.protocolMessage = protocolMessage;
        this.additionalData = additionalData;
    }

    /**
     * Reads a message; text that is no JSON object leaves both fields null.
     */
    public UAFMessage(String json) {
        try {
            JSONObject object = new JSONObject(json);
            protocolMessage = object.optString("uafProtocolMessage", null);
            Object data = object.opt("additionalData");
            additionalData = data == null ? null : data.toString();
        } catch (JSONException | NullPointerException e) {
            // not a UAF message
        }
    }

    public String toJSON() {
        JSONObject object = new JSONObject();
        try {
            object.put("uafProtocolMessage", protocolMessage);
            if (additionalData != null) {
                object.put("additionalData", new JSONObject(additionalData));
            }
        } catch (JSONException e) {
            // keys are never null
        }
        return object.toString();
    }
}
