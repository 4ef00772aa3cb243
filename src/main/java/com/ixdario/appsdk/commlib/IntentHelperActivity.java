/*
 * Invisible activity that forwards the caller's extras to a FIDO_OPERATION intent for a UAF client
 * and waits for that app's result. Every path ends in respond, which parses the result, passes it
 * to the callback registered under "requestId", and finishes the activity.
 */
package com.ixdario.appsdk.commlib;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.Bundle;

import com.ixdario.appsdk.util.Logger;

/**
 * Invisible activity that forwards a UAF request intent to the FIDO client app and hands its
 * answer to the callback registered under the intent's "requestId".
 */
public class IntentHelperActivity extends Activity {

    private static final String TAG = "IntentHelperActivity";
    private static final int REQUEST_UAF = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A recreated activity does not send the request again; the result of the first launch
        // still arrives in onActivityResult.
        if (savedInstanceState != null) {
            return;
        }
        Intent request = new Intent("org.fidoalliance.intent.FIDO_OPERATION");
        request.setType("application/fido.uaf_client+json");
        if (getIntent().getExtras() != null) {
            request.putExtras(getIntent().getExtras());
        }
        try {
            startActivityForResult(request, REQUEST_UAF);
        } catch (ActivityNotFoundException e) {
            Logger.error(TAG, "no FIDO client: " + e);
            // With no client installed, a null intent is parsed, which gives PROTOCOL_ERROR.
            respond(null);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_UAF) {
            respond(data);
        }
    }

    private void respond(Intent data) {
        // A missing "requestId" reads as 0; if no registry or callback matches, the answer is
        // dropped, but the activity still finishes.
        RequestRegistry registry = RequestRegistry.findById(getIntent().getIntExtra("requestId", 0));
        if (registry != null && registry.responseCallback != null) {
            registry.responseCallback.onResponse(IntentResponseParser.parseResponse(data));
        }
        finish();
    }
}
