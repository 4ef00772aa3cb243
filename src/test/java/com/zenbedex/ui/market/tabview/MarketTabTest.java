package com.zenbedex.ui.market.tabview;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenbedex.OpenScreens;
import com.zenbedex.ui.FragmentMainActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import stubserver.StandInServer;

/** The Markets tab of the main screen opens on its pages, with an index and rank lists from the stand-in server (port 18080). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class MarketTabTest {

    @Rule
    public final OpenScreens screens = new OpenScreens();

    @Test
    public void theMarketsTabShowsIndicesAndRanks() throws Exception {
        StandInServer server = new StandInServer(StandInServer.DEFAULT_PORT).start();
        try {
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), FragmentMainActivity.class).putExtra("tab", "marketstab");
            FragmentMainActivity activity = screens.open(FragmentMainActivity.class, intent);
            MarketFragment fragment = (MarketFragment) activity.getSupportFragmentManager().findFragmentByTag("marketstab");
            for (int i = 0; i < 100 && !(shows(fragment.viewPager, "HARBOUR COMPOSITE") && shows(fragment.viewPager, "Technology")); i++) {
                shadowOf(Looper.getMainLooper()).idle(); // a layout's wrong view type would throw here
                Thread.sleep(50);
            }
            assertTrue(fragment != null && fragment.isVisible());
            assertTrue(shows(fragment.viewPager, "HARBOUR COMPOSITE"));
            assertTrue(shows(fragment.viewPager, "Top gainers"));
            assertTrue(shows(fragment.viewPager, "Technology")); // a hot industry
        } finally {
            server.stop();
        }
    }

    private static boolean shows(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) return false;
        // the index's name comes in the language the app last asked for (earlier tests may change it)
        if (view instanceof TextView && ((TextView) view).getText().toString().toLowerCase().contains(text.toLowerCase())) return true;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) return true;
            }
        }
        return false;
    }
}
