/*
 * Turns a UAF client's result intent into a FidoOut. It starts at PROTOCOL_ERROR and keeps that
 * status when an extra is missing, the type is unknown, or the type is
 * UAF_OPERATION_COMPLETION_STATUS. Otherwise it copies the data for that type and takes the status
 * from the "errorCode" extra.
 */
package com.ixdario.appsdk.commlib;

import android.content.Intent;
import android.os.Bundle;

import com.ixdario.appsdk.FidoOut;
import com.ixdario.appsdk.commlib.api.FidoStatus;
import com.ixdario.appsdk.util.Logger;

/**
 * Reads a UAF client's answer intent into a FidoOut; never returns null. A malformed answer, or
 * one of a type that carries no result, gives PROTOCOL_ERROR.
 */
public final class IntentResponseParser {

    private static final String TAG = "IntentResponseParser";

    private IntentResponseParser() {
    }

    public static FidoOut parseResponse(Intent data) {
        FidoOut out = new FidoOut();
        out.fidoStatus = FidoStatus.PROTOCOL_ERROR;
        Bundle extras = data == null ? null : data.getExtras();
        // A null intent or a missing extra ends the parse here.
        if (extras == null || !extras.containsKey("componentName") || !extras.containsKey("errorCode")
                || !extras.containsKey("UAFIntentType")) {
            Logger.error(TAG, "Malformed response: mandatory field is missing");
            return out;
        }
        UAFIntentType type;
        try {
            // valueOf throws NullPointerException for a null type string and
            // IllegalArgumentException for an unknown name; both end as PROTOCOL_ERROR.
            type = UAFIntentType.valueOf(extras.getString("UAFIntentType"));
        } catch (IllegalArgumentException | NullPointerException e) {
            Logger.error(TAG, "Malformed response: unknown UAFIntentType");
            return out;
        }
        switch (type) {
            case DISCOVER_RESULT:
                out.discoveryData = extras.getString("discoveryData");
                break;
            case CHECK_POLICY_RESULT:
            case UAF_OPERATION_RESULT:
                String message = extras.getString("message");
                if (message != null) {
                    // A message that is not a JSON object leaves fidoResponse and responseParams
                    // null, but the status is still read from errorCode.
                    UAFMessage uafMessage = new UAFMessage(message);
                    out.fidoResponse = uafMessage.protocolMessage;
                    out.responseParams = uafMessage.additionalData;
                }
                break;
            case UAF_OPERATION_COMPLETION_STATUS:
                Logger.error(TAG, "Unsupported UAFIntentType " + type);
                return out;
            // The request types DISCOVER, CHECK_POLICY and UAF_OPERATION copy no data, but they
            // still get a status from errorCode.
            default:
                break;
        }
        // Bundle.getShort returns 0 when the value is stored under another type.
        out.fidoStatus = UafLocalClient.fromErrorCode(extras.getShort("errorCode"));
        return out;
    }
}
