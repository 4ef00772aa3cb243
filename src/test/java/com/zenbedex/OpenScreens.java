package com.zenbedex;

import android.app.Activity;
import android.content.Intent;

import androidx.core.content.FileProvider;

import com.zenbedex.util.ClickThrottle;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/**
 * Opens screens for a test and closes them after it. Robolectric keeps the app's static state (its
 * broadcast manager, its started-screen count) from one test to the next, so a screen left open
 * would still answer the broadcasts of the tests that follow.
 */
public final class OpenScreens extends ExternalResource {

    private final List<ActivityController<?>> opened = new ArrayList<>();

    public <T extends Activity> T open(Class<T> type, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(type, intent);
        opened.add(controller);
        return controller.setup().get();
    }

    public <T extends Activity> T open(Class<T> type) {
        return open(type, null);
    }

    @Override
    protected void after() {
        for (int i = opened.size() - 1; i >= 0; i--) {
            try {
                opened.get(i).close();
            } catch (RuntimeException e) {
                // a screen that finished itself half-way may not close again; the next test starts anew
            }
        }
        // the app's tap throttle keeps its last tap times for the process: the next test's first tap is a first tap again
        for (String name : new String[] {"lastShortTap", "lastMediumTap", "lastLongTap"}) {
            try {
                Field last = ClickThrottle.class.getDeclaredField(name);
                last.setAccessible(true);
                last.setLong(null, 0L);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        }
        // FileProvider keeps each authority's roots for the process, while each test has storage of its own
        try {
            Field roots = FileProvider.class.getDeclaredField("sCache");
            roots.setAccessible(true);
            ((Map<?, ?>) roots.get(null)).clear();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
