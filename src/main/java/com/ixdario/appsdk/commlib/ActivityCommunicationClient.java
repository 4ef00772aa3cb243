/*
 * Starts a request Intent in IntentHelperActivity and records the responder in RequestRegistry
 * under a fresh id, which travels as the "requestId" extra and is returned to the caller. A
 * non-Activity context gets FLAG_ACTIVITY_NEW_TASK and starts the activity directly; an Activity
 * context posts the start to its UI thread.
 */
package com.ixdario.appsdk.commlib;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.ixdario.appsdk.commlib.api.ICommunicationClient;
import com.ixdario.appsdk.commlib.api.ICommunicationClientResponse;

public final class ActivityCommunicationClient implements ICommunicationClient {

    private Context context;


    ActivityCommunicationClient(Context context) {
        this.context = context;
    }


    @Override
    public final long sendRequest(String url, Object request, final ICommunicationClientResponse responder) {
        // The request must be an Intent, or this cast throws ClassCastException.
        final Intent intent = (Intent) request;
        intent.setClass(context, IntentHelperActivity.class);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }

        final RequestRegistry requestRegistry = new RequestRegistry();
        requestRegistry.responseCallback = responder;
        // Registering comes first, so the id is already in the registry when the Intent carrying
        // it is started.
        int requestId = RequestRegistry.register(requestRegistry);

        intent.putExtra("requestId", requestId);
        if (!(this.context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            this.context.startActivity(intent);
        } else {
            Activity activity = (Activity)(this.context);
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ActivityCommunicationClient.this.context.startActivity(intent);
                }
            });
        }
        // The int id is widened to the long return type.
        return requestId;
    }
}
