/*
 * Stand-in for the in-process FIDO UAF client of the UAF SDK, which no registry serves. It
 * answers UAF intents (FIDO UAF Client API) as a client with no authenticator on board:
 * DISCOVER lists none, CHECK_POLICY and UAF_OPERATION end with NO_SUITABLE_AUTHENTICATOR, a
 * request without its message with PROTOCOL_ERROR. Other intent types get no answer (null).
 */
package com.noknok.android.uaf.framework.service;

import android.content.Context;
import android.content.Intent;

public class UafIntentProcessor {

    private static final short NO_ERROR = 0x00;
    private static final short NO_SUITABLE_AUTHENTICATOR = 0x05;
    private static final short PROTOCOL_ERROR = 0x06;

    public Intent processIntent(Intent request, Context context) {
        String type = request == null ? null : request.getStringExtra("UAFIntentType");
        if (type == null) {
            return null;
        }
        Intent response = new Intent();
        response.putExtra("componentName", context.getPackageName() + "/" + UafIntentProcessor.class.getName());
        switch (type) {
            case "DISCOVER":
                response.putExtra("UAFIntentType", "DISCOVER_RESULT");
                response.putExtra("errorCode", NO_ERROR);
                response.putExtra("discoveryData", "{\"supportedUAFVersions\":[{\"major\":1,\"minor\":0}],"
                        + "\"clientVendor\":\"stand-in\",\"clientVersion\":{\"major\":1,\"minor\":0},"
                        + "\"availableAuthenticators\":[]}");
                return response;
            case "CHECK_POLICY":
            case "UAF_OPERATION":
                response.putExtra("UAFIntentType", type + "_RESULT");
                response.putExtra("errorCode", request.hasExtra("message") ? NO_SUITABLE_AUTHENTICATOR : PROTOCOL_ERROR);
                return response;
            default:
                return null;
        }
    }
}
