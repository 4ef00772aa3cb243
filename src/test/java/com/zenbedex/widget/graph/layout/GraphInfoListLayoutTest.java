/*
 * Checks that GraphInfoListLayout still lists pushed deals after it is detached from its window
 * and attached again. Deals go in through enqueueLevel and appear in the deal_recycler_view
 * adapter once looper time passes. The HK quotes level in UserAccountManager is set for the test
 * and put back afterwards.
 */
package com.zenbedex.widget.graph.layout;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Color;
import android.os.Looper;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.zenbedex.OpenScreens;
import com.zenbedex.R;
import com.zenbedex.middleware.manager.UserAccountManager;

import java.time.Duration;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The deal list beside the chart, which shows the pushed trades a quarter second apart. */
@RunWith(RobolectricTestRunner.class)
public class GraphInfoListLayoutTest {

    @Rule
    public final OpenScreens screens = new OpenScreens();

    @Test
    public void tradesPushedAfterTheListIsShownAgainAreListed() {
        // UserAccountManager keeps this level across tests, so the old value is saved here and
        // restored in the finally block.
        int level = UserAccountManager.getHkStockLevel();
        UserAccountManager.setHkStockQuotesLevel(1);
        try {
            Activity screen = screens.open(Activity.class);
            FrameLayout root = new FrameLayout(screen);
            screen.setContentView(root);
            GraphInfoListLayout deals = new GraphInfoListLayout(screen);
            root.addView(deals);
            deals.enqueueLevel(new GraphInfoListLayout.LevelItem("10:00", "356.200", "100", Color.RED, Color.WHITE));
            // 300 ms of looper time covers the quarter-second pace at which queued deals are
            // shown.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
            RecyclerView list = deals.findViewById(R.id.deal_recycler_view);
            int shown = list.getAdapter().getItemCount();

            // the chart's page is left and come back to
            root.removeView(deals);
            // Removing the view and adding it back detaches it from the window and attaches it
            // again, which is the case under test.
            root.addView(deals);
            deals.enqueueLevel(new GraphInfoListLayout.LevelItem("10:01", "356.400", "200", Color.RED, Color.WHITE));
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
            // Exactly one more row means the deal pushed after reattaching still reached the
            // adapter.
            assertEquals(shown + 1, list.getAdapter().getItemCount());
        } finally {
            UserAccountManager.setHkStockQuotesLevel(level);
        }
    }
}
