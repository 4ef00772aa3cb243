/*
 * Handles requests inside the process by passing the request Intent to a processIntent method that
 * is looked up by reflection. The Intent it returns goes to IntentResponseParser, and the parsed
 * result goes to responder.onResponse. fromErrorCode maps UAF short error codes to FidoStatus.
 * Each stage logs its failures instead of throwing.
 */
package com.ixdario.appsdk.commlib;

import android.content.Context;
import android.content.Intent;

import com.ixdario.appsdk.commlib.api.FidoStatus;
import com.ixdario.appsdk.commlib.api.ICommunicationClient;
import com.ixdario.appsdk.commlib.api.ICommunicationClientResponse;
import com.ixdario.appsdk.util.Logger;

import java.lang.reflect.Method;

public class UafLocalClient implements ICommunicationClient {

    private static final String TAG = "f";

    private Context context;

    public UafLocalClient(Context context) {
        this.context = context;
    }

    /**
     * Maps UAF error codes. 0 gives SUCCESS, 1 WAIT_USER_ACTION, 3 CANCELED, 9 or 19
     * KEY_INVALID_PERMANENTLY, 255 FAILED, and 5, 6 and 7 go through the switch. Any other code,
     * such as 2 or 4, is logged as unexpected and becomes PROTOCOL_ERROR.
     */
    public static FidoStatus fromErrorCode(short errorCode) {
        FidoStatus status;
        Logger.debug(TAG, "UAF errorCode = " + errorCode);

        if (errorCode == 0) {
            status = FidoStatus.SUCCESS;
        } else if (errorCode == 1) {
            status = FidoStatus.WAIT_USER_ACTION;
        } else if (errorCode == 3) {
            status = FidoStatus.CANCELED;
        } else if (errorCode == 9 || errorCode == 19) {
            status = FidoStatus.KEY_INVALID_PERMANENTLY;
        } else if (errorCode != 255) {
            switch (errorCode) {
                case 5:
                    status = FidoStatus.NO_MATCH;
                    break;
                case 6:
                    status = FidoStatus.PROTOCOL_ERROR;
                    break;
                case 7:
                    status = FidoStatus.APP_NOT_FOUND;
                    break;
                default:
                    Logger.error(TAG, "Unexpected error code (" + errorCode + ") received from the client");
                    status = FidoStatus.PROTOCOL_ERROR;
                    break;
            }
        } else {
            status = FidoStatus.FAILED;
        }

        return status;
    }

    @Override
    public long sendRequest(String url, Object request, ICommunicationClientResponse responder) {
        Class<?> cls;
        Method method;
        Intent intent = null;
        Intent requestIntent;
        try {
            // A non-Intent request makes this cast fail, so the method logs and returns 0 without
            // calling the responder. A null request passes the cast.
            requestIntent = (Intent) request;
        } catch (Exception e) {
            Logger.error(TAG, "Failed to process Uaf response" + e);
            return 0;
        }
        try {
            cls = Class.forName("com.noknok.android.uaf.framework.service.UafIntentProcessor");

            // Needs an accessible no-argument constructor on the loaded class.
            Object newInstance = cls.newInstance();
            method = cls.getMethod("processIntent", Intent.class, Context.class);
            intent = (Intent) method.invoke(newInstance, requestIntent, context);
            Logger.info(TAG, "Response was returned");

        } catch (Exception e) {
            // If any reflective step fails, intent stays null and is still passed to the parser
            // below.
            Logger.error(TAG, "Failed to receive Uaf response from service  " + e);
        }
        try {
            // Also runs after a failed call with a null intent. If parsing or the responder
            // throws, it is only logged, so the responder may never get a result.
            responder.onResponse(IntentResponseParser.parseResponse(intent));
        } catch (Exception e2) {
            Logger.error(TAG, "Failed to process Uaf response" + e2);
        }
        // Always returns 0, since no id is registered for this client.
        return 0;
    }

}
