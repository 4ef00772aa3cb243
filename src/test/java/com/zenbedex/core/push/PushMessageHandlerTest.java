/*
 * Checks what PushMessageHandler.getNotification does with an incoming push besides building the
 * notification. For msgType 20001 it must also send a local broadcast with action
 * user_status_error, carrying the custom fields converted to typed extras. A receiver registered
 * before each test collects those broadcasts into received. handle runs the handler and then idles
 * the main looper, so a pending broadcast is delivered before the assertions run. Other message
 * types, and messages with no custom object, must still yield a notification and send no
 * broadcast.
 */
package com.zenbedex.core.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.umeng.message.entity.UMessage;
import com.zenbedex.base.BaseApplication;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class PushMessageHandlerTest {

    /**
     * Intents delivered to the local receiver, in arrival order. JUnit creates a new test instance
     * for each test method, so every test starts with an empty list.
     */
    private final List<Intent> received = new ArrayList<>();

    @Before
    public void listen() {
        // Registered through LocalBroadcastManager on BaseApplication's context, so only
        // in-process broadcasts with action user_status_error reach it.
        LocalBroadcastManager.getInstance(BaseApplication.getAppContext()).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                received.add(intent);
            }
        }, new IntentFilter("user_status_error"));
    }

    /**
     * Builds the push in the shape the handler reads: msg_id at the top, and title, text, ticker
     * and custom inside body. Passing null for custom leaves the key out, because JSONObject.put
     * removes a key whose value is null.
     */
    private static UMessage message(JSONObject custom) throws Exception {
        JSONObject body = new JSONObject().put("title", "Account notice").put("text", "Signed in elsewhere")
                .put("ticker", "notice").put("custom", custom);
        return new UMessage(new JSONObject().put("msg_id", "m1").put("body", body));
    }

    private Notification handle(UMessage message) {
        Notification notification = new PushMessageHandler().getNotification(RuntimeEnvironment.getApplication(), message);
        // LocalBroadcastManager delivers on the main looper, so idling it here flushes the
        // broadcast before the caller checks received.
        shadowOf(Looper.getMainLooper()).idle();
        return notification;
    }

    @Test
    public void kickOffMessageBecomesLocalUserStatusError() throws Exception {
        JSONObject custom = new JSONObject().put("msgType", "20001").put("deviceType", "1")
                .put("loginTime", "1700000000").put("session", "85291234567");
        Notification notification = handle(message(custom));

        assertEquals(1, received.size());
        Intent intent = received.get(0);
        // The string fields arrive as typed extras: deviceType "1" becomes the int 1, loginTime
        // becomes a long, and session stays a string. The code extra must be 7012.
        assertEquals(7012, intent.getIntExtra("code", 0));
        assertEquals(1, intent.getIntExtra("deviceType", -1));
        assertEquals(1700000000L, intent.getLongExtra("loginTime", 0L));
        assertEquals("85291234567", intent.getStringExtra("session"));
        assertEquals("Account notice", shadowOf(notification).getContentTitle());
    }

    @Test
    public void unparseableKickOffFieldsBecomeZero() throws Exception {
        // deviceType "ios" is not a number and loginTime is empty. Both are expected as 0 rather
        // than the -1 and -1L defaults, which shows the extras were still put, set to zero.
        handle(message(new JSONObject().put("msgType", "20001").put("deviceType", "ios").put("loginTime", "")));

        assertEquals(0, received.get(0).getIntExtra("deviceType", -1));
        assertEquals(0L, received.get(0).getLongExtra("loginTime", -1L));
    }

    @Test
    public void otherMessagesAndMessagesWithoutCustomOnlyNotify() throws Exception {
        assertNotNull(handle(message(new JSONObject().put("msgType", "10001"))));
        // A null custom object drops the key from body entirely, covering the path with no custom
        // data at all.
        assertNotNull(handle(message(null)));
        assertTrue(received.isEmpty());
    }
}
