package com.zenbedex.middleware.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.zenbedex.base.App;
import com.zenbedex.base.BaseApplication;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Request;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class UserStatusErrorHandlerTest {

    private final List<Intent> received = new ArrayList<>();
    private final HttpManager.UserStatusErrorHandler handler = new HttpManager.UserStatusErrorHandler();
    private final Request request = new Request.Builder().url("http://127.0.0.1/v1/any").build();

    @Before
    public void listen() {
        LocalBroadcastManager.getInstance(App.getContext()).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                received.add(intent);
            }
        }, new IntentFilter("user_status_error"));
    }

    private void respond(String body, String code) {
        JsonObject json = body == null ? null : JsonParser.parseString(body).getAsJsonObject();
        handler.onResponse(request, json, code);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void kickOffAndExpiredSessionLogTheUserOut() {
        respond("{\"code\":7031,\"msg\":\"kicked\"}", "7031");
        respond("{\"code\":7012,\"data\":{\"session\":\"s-1\",\"devicetype\":2,\"logintime\":1700000000000}}", "7012");

        assertEquals(2, received.size());
        assertEquals(7031, received.get(0).getIntExtra("code", 0));
        assertFalse(received.get(0).hasExtra("session"));
        Intent expired = received.get(1);
        assertEquals(7012, expired.getIntExtra("code", 0));
        assertEquals("s-1", expired.getStringExtra("session"));
        assertEquals(2, expired.getIntExtra("deviceType", -1));
        assertEquals(1700000000000L, expired.getLongExtra("loginTime", 0L));
    }

    @Test
    public void anExpiredSessionWhoseDataIsNotAKickOffStillLogsTheUserOut() {
        respond("{\"code\":7012,\"data\":\"session expired\"}", "7012");

        assertEquals(1, received.size());
        assertEquals(7012, received.get(0).getIntExtra("code", 0));
        assertFalse(received.get(0).hasExtra("session"));
    }

    @Test
    public void otherCodesLeaveTheSessionAlone() {
        respond("{\"code\":0,\"data\":{}}", "0");
        respond("{\"code\":600000}", "600000");
        respond(null, "not a number");

        assertEquals(0, received.size());
    }
}
