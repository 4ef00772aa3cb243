package com.zenbedex;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.function.BooleanSupplier;

/** For tests that wait on the server and read the screen (MeLogin logs in with them). */
public final class AppLogin {

    private AppLogin() {
    }

    /** Runs the main thread while the requests answer on their own threads, until the condition holds. */
    public static boolean await(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 100; i++) {
            if (condition.getAsBoolean()) return true;
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        return false;
    }

    /** Whether the showing dialog, or the view, shows a text containing the given one. */
    public static boolean shows(Object where, String text) {
        if (where instanceof Dialog) {
            return ((Dialog) where).isShowing() && shows(((Dialog) where).getWindow().getDecorView(), text);
        }
        View view = (View) where;
        if (view == null || view.getVisibility() != View.VISIBLE) return false;
        if (view instanceof TextView && ((TextView) view).getText().toString().contains(text)) return true;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            if (shows(((ViewGroup) view).getChildAt(i), text)) return true;
        }
        return false;
    }
}
