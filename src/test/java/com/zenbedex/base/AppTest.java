package com.zenbedex.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class AppTest {

    @Test
    public void givesTheApplicationAndItsPrefs() {
        // The app keeps the first application it is given, and tests before this one may have made it.
        Context application = App.getContext();
        assertTrue(application instanceof BaseApplication);
        assertEquals(RuntimeEnvironment.getApplication().getPackageName(), application.getPackageName());
        assertSame(application, AppContext.getAppContext());

        App.getPrefs().edit().putString("k", "v").commit();
        assertEquals("v", App.getPrefs().getString("k", null));
    }

    @Test
    public void localBroadcastsArrive() {
        final List<String> received = new ArrayList<>();
        BroadcastReceiver receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                received.add(intent.getAction());
            }
        };
        IntentFilter filter = new IntentFilter("badgeView");
        filter.addAction("successModifyLanguage");
        LocalBroadcastManager.getInstance(App.getContext()).registerReceiver(receiver, filter);

        App.sendLocalBroadcast(new Intent("badgeView"));
        AppContext.sendLocalAction("successModifyLanguage");
        AppContext.sendLocalAction("");
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(2, received.size());
        assertEquals("badgeView", received.get(0));
        assertEquals("successModifyLanguage", received.get(1));
    }
}
