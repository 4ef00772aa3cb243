package com.zenbedex.ui.dns;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.database.DataSetObserver;
import android.os.Looper;
import android.widget.ListView;

import com.zenbedex.OpenScreens;
import com.zenbedex.R;
import com.zenbedex.base.network.ConnectionState;
import com.zenbedex.base.network.RxBus;
import com.zenbedex.helper.NetworkTipController;

import java.util.Map;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class NetworkDiagnosisTest {

    @Rule
    public final OpenScreens screens = new OpenScreens();

    @Test
    public void theTipLeadsToTheDnsResultsOfEveryBaseUrl() throws Exception {
        Activity host = screens.open(Activity.class);
        NetworkTipController.startNetworkTipActivity(host);
        AppNetworkTipActivity tip = screens.open(AppNetworkTipActivity.class, shadowOf(host).getNextStartedActivity());
        // Tapping the detail row should start the resolve screen, whose intent is then read from
        // the tip activity.
        tip.findViewById(R.id.rl_view_detail).performClick();
        AppNetworkResolveActivity resolve = screens.open(AppNetworkResolveActivity.class, shadowOf(tip).getNextStartedActivity());
        ListView results = resolve.findViewById(R.id.lv_resolve_result);
        // Waits until the list has at least three rows, more than the fixed type and footer rows
        // alone, for at most 200 tries of 25 ms.
        for (int i = 0; i < 200 && results.getAdapter().getCount() < 3; i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }

        // the network type, then the twelve base URLs (all on the stand-in's host), then the footer
        assertEquals(1 + 12 + 1, results.getAdapter().getCount());
        // Row 1 is the first base URL; each row is a map whose name is the resolved address and
        // whose value ends in a time.
        Map<?, ?> first = (Map<?, ?>) results.getAdapter().getItem(1);
        assertEquals("127.0.0.1", first.get("name"));
        assertTrue(first.get("value").toString().endsWith("ms"));
    }

    @Test
    public void aClosedResultsScreenNoLongerResolvesOnNetworkChanges() throws Exception {
        // The resolve screen is built directly here, without going through the tip screen.
        ActivityController<AppNetworkResolveActivity> controller = Robolectric.buildActivity(AppNetworkResolveActivity.class).setup();
        ListView results = controller.get().findViewById(R.id.lv_resolve_result);
        for (int i = 0; i < 200 && results.getAdapter().getCount() < 3; i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // The screen is destroyed before the observer is registered, so only refreshes after
        // destruction are counted.
        controller.pause().stop().destroy();
        boolean[] refreshed = new boolean[1];
        results.getAdapter().registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                refreshed[0] = true;
            }
        });

        // The event goes onto the shared bus that the screen listened to while it was alive.
        RxBus.getInstance().post(new ConnectionState(1));
        // Gives about one second for a refresh to happen; the test passes only if none arrives in
        // that window.
        for (int i = 0; i < 40 && !refreshed[0]; i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertFalse(refreshed[0]);
    }
}
