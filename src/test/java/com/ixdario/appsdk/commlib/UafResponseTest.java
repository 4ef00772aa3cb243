/*
 * Drives AppSdkBase's IntentResponseListener with hand-made answer intents and checks the status
 * and fields it leaves in base.result. It also checks UafLocalClient's error-code table. receive()
 * feeds one intent and requires the semaphore to have been released. The last test sends a request
 * through ServiceCommunicationClient to a service registered on the shadow application, then
 * answers through the listener that service was given.
 */
package com.ixdario.appsdk.commlib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;

import com.ixdario.appsdk.commlib.api.FidoStatus;

import org.fidoalliance.aidl.IUAFOperation;
import org.fidoalliance.aidl.IUAFResponseListener;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * UAF client error codes and answer intents as AppSdkBase reads them.
 */
@RunWith(RobolectricTestRunner.class)
public class UafResponseTest {

    /**
     * errorCode is stored as a short extra, the same width fromErrorCode takes. componentName and
     * UAFIntentType are always filled, so only the field a test changes makes an answer invalid.
     */
    private static Intent answer(String type, int errorCode) {
        return new Intent().putExtra("componentName", "client").putExtra("UAFIntentType", type)
                .putExtra("errorCode", (short) errorCode);
    }

    private static AppSdkBase receive(Intent data) {
        AppSdkBase base = new AppSdkBase();
        base.new IntentResponseListener().onResult(data);
        // tryAcquire does not wait, so a listener that never releases the semaphore fails here at
        // once instead of hanging the test.
        assertTrue(base.responseSemaphore.tryAcquire());
        return base;
    }

    @Test
    public void errorCodesMapToStatus() {
        assertEquals(FidoStatus.SUCCESS, UafLocalClient.fromErrorCode((short) 0));
        assertEquals(FidoStatus.CANCELED, UafLocalClient.fromErrorCode((short) 3));
        // Two codes, 9 and 19, share KEY_INVALID_PERMANENTLY, while 255 gives FAILED.
        assertEquals(FidoStatus.KEY_INVALID_PERMANENTLY, UafLocalClient.fromErrorCode((short) 9));
        assertEquals(FidoStatus.KEY_INVALID_PERMANENTLY, UafLocalClient.fromErrorCode((short) 19));
        assertEquals(FidoStatus.APP_NOT_FOUND, UafLocalClient.fromErrorCode((short) 7));
        assertEquals(FidoStatus.FAILED, UafLocalClient.fromErrorCode((short) 255));
        assertEquals(FidoStatus.PROTOCOL_ERROR, UafLocalClient.fromErrorCode((short) 2));
    }

    @Test
    public void operationResultCarriesTheUafMessage() {
        // The message extra is JSON: uafProtocolMessage becomes fidoResponse as its string, and
        // additionalData comes back as its JSON text in responseParams.
        AppSdkBase base = receive(answer("UAF_OPERATION_RESULT", 0)
                .putExtra("message", "{\"uafProtocolMessage\":\"[{}]\",\"additionalData\":{\"k\":\"v\"}}"));
        assertEquals(FidoStatus.SUCCESS, base.result.fidoStatus);
        assertEquals("[{}]", base.result.fidoResponse);
        assertEquals("{\"k\":\"v\"}", base.result.responseParams);

        // A non-zero code with no message still yields a status, and fidoResponse stays null.
        base = receive(answer("UAF_OPERATION_RESULT", 3));
        assertEquals(FidoStatus.CANCELED, base.result.fidoStatus);
        assertNull(base.result.fidoResponse);
    }

    @Test
    public void malformedOrUnsupportedAnswersAreProtocolErrors() {
        // Each broken answer ends as PROTOCOL_ERROR even with code 0. The cases are a null intent,
        // a missing componentName, an unknown type, and a completion status where an operation
        // result is read.
        assertEquals(FidoStatus.PROTOCOL_ERROR, receive(null).result.fidoStatus);
        Intent noComponent = answer("UAF_OPERATION_RESULT", 0);
        noComponent.removeExtra("componentName");
        assertEquals(FidoStatus.PROTOCOL_ERROR, receive(noComponent).result.fidoStatus);
        assertEquals(FidoStatus.PROTOCOL_ERROR, receive(answer("NOT_A_TYPE", 0)).result.fidoStatus);
        assertEquals(FidoStatus.PROTOCOL_ERROR, receive(answer("UAF_OPERATION_COMPLETION_STATUS", 0)).result.fidoStatus);
        // A DISCOVER_RESULT answer is accepted, and its discoveryData is copied into the result
        // unchanged.
        assertEquals("{}", receive(answer("DISCOVER_RESULT", 0).putExtra("discoveryData", "{}")).result.discoveryData);
    }

    @Test
    public void aServiceRequestIsAnsweredAndItsConnectionReleased() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // A one-element array lets the anonymous stub pass the listener it receives back out to
        // the test body.
        IUAFResponseListener[] handed = new IUAFResponseListener[1];
        // Binding to this component yields the stub, so the request is served without any real
        // client app.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName("fido.client", "fido.client.Service"),
                new IUAFOperation.Stub() {
                    @Override
                    public void process(Intent uafRequest, IUAFResponseListener listener) {
                        handed[0] = listener;
                    }
                });
        AppSdkBase base = new AppSdkBase();
        new ServiceCommunicationClient(app).sendRequest("fido.client#fido.client.Activity", new Intent(),
                base.new IntentResponseListener());
        // Idling the main looper runs the posted service connection, after which handed[0] is
        // expected to hold the listener.
        shadowOf(Looper.getMainLooper()).idle();
        handed[0].onResult(answer("UAF_OPERATION_RESULT", 3));
        assertTrue(base.responseSemaphore.tryAcquire());
        assertEquals(FidoStatus.CANCELED, base.result.fidoStatus);
        // No bound connection remains once the answer has arrived, so the client is expected to
        // unbind after its result.
        assertTrue(shadowOf(app).getBoundServiceConnections().isEmpty());
    }
}
