package com.zenbedex.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.belnorex.route.api.RouteManager;

import com.zenbedex.OpenScreens;
import com.zenbedex.R;
import com.zenbedex.ui.FragmentMainActivity;
import com.zenbedex.ui.SplashActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import stubserver.StandInServer;

/**
 * The app from its launcher to the main screen: the launcher refuses this copy's signature (Robolectric's
 * copy is not signed), and behind that check, at route "mainpage", the main screen shows its five tabs with
 * the stand-in server's indices on the watchlist tab.
 */
@RunWith(RobolectricTestRunner.class)
public class StartChainTest {

    @Rule
    public final OpenScreens screens = new OpenScreens();

    @Test
    public void theAppGoesFromTheLauncherToTheMainScreenWithItsFiveTabs() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The server starts before any screen opens, so requests made during launch reach it;
        // finally stops it even when an assertion fails.
        StandInServer server = new StandInServer(StandInServer.DEFAULT_PORT).start();
        try {
            Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
            SplashActivity splash = screens.open(SplashActivity.class, launch);
            idle();
            // The refusal text is looked for in the latest dialog's window, and no next activity
            // may have been started, so the splash screen stops there.
            assertTrue(texts(ShadowDialog.getLatestDialog().getWindow().getDecorView())
                    .contains(app.getString(R.string.twice_signature_apk)));
            assertNull(shadowOf(splash).getNextStartedActivity());

            // Robolectric records the route's start instead of launching it, so the intent is
            // taken from the application's shadow and opened by hand.
            RouteManager.route("mainpage").go(app);
            Intent main = shadowOf(app).getNextStartedActivity();
            assertEquals(FragmentMainActivity.class.getName(), main.getComponent().getClassName());
            FragmentMainActivity activity = screens.open(FragmentMainActivity.class, main);
            idle();
            List<String> shown = texts(activity.getWindow().getDecorView());
            // The joined list is the failure message, so a missing tab shows what was on the
            // screen.
            assertTrue(shown.toString(), shown.containsAll(Arrays.asList("Watchlist", "Trade", "News", "Markets", "Me")));
            assertTrue(shown.toString(), shown.stream().anyMatch(text -> text.startsWith("HARBOUR COMPOSITE")));
        } finally {
            server.stop();
        }
    }

    /**
     * 40 rounds of idle plus a 50 ms sleep give about 2 seconds of real time for background work
     * to post its results to the main looper.
     */
    private static void idle() throws InterruptedException {
        for (int i = 0; i < 40; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
    }

    private static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        // A hidden view ends the walk for its whole subtree, so text in hidden tabs or pages is
        // never collected.
        if (!view.isShown()) return texts;
        if (view instanceof TextView) texts.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
        }
        return texts;
    }
}
