/*
 * Opens IndexStockActivity directly with a SecurityBasicInfo extra and lets StockScreens.settle
 * run the main looper while the StandInServer answers. It then reads the header texts and the
 * constituent list's adapter. The first test switches the ranking by tapping the Losers text and
 * by clicking the Volume radio button, and reads the adapter item at position 1 after each switch.
 * The second test starts a pull-to-refresh and checks that it has ended once the page settles.
 * Each test starts its own server and stops it in finally.
 */
package com.zenbedex.ui.market.detail;

import static com.zenbedex.ui.market.detail.StockScreens.settle;
import static com.zenbedex.ui.market.detail.StockScreens.tap;
import static com.zenbedex.ui.market.detail.StockScreens.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.ListView;
import android.widget.RadioButton;

import com.zenbedex.OpenScreens;
import com.zenbedex.R;
import com.zenbedex.http.model.market.RankItemResp;
import com.zenbedex.http.model.market.SecurityBasicInfo;
import com.zenbedex.widget.pullRefresh.PullToRefreshLayout;

import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.StandInServer;

/** An index's page loads at once, whatever the market's hours, shows the day's open and previous close, and ranks its constituents by rise, by fall or by volume. */
@RunWith(RobolectricTestRunner.class)
public class IndexDetailTest {

    @Rule
    public final OpenScreens screens = new OpenScreens();

    @Test
    public void theIndexShowsItsDayAndItsConstituentsByRiseFallAndVolume() throws Exception {
        StandInServer server = new StandInServer(StandInServer.DEFAULT_PORT).start();
        try {
            SecurityBasicInfo index = SecurityBasicInfo.newBuilder().marketCode("hk").securityCode("HSI").securityName("Harbour").securityType("070101").build();
            IndexStockActivity page = settle(screens.open(IndexStockActivity.class,
                    new Intent(RuntimeEnvironment.getApplication(), IndexStockActivity.class).putExtra("stock_param", index)));
            List<String> shown = texts(page);
            assertTrue(shown.contains("Harbour Composite Index(HSI)"));
            // Each value is taken as the text collected right after its label, because texts lists
            // shown TextViews in tree order; this holds only while each value view follows its
            // label in the layout.
            assertEquals("19820.00", shown.get(shown.indexOf("Open") + 1));
            assertEquals("19800.00", shown.get(shown.indexOf("Prev close") + 1));
            ListView constituents = page.findViewById(R.id.list_view);
            assertEquals("00700", ((RankItemResp) constituents.getAdapter().getItem(1)).getSctyId());
            tap(page, "Losers");
            assertEquals("09988", ((RankItemResp) constituents.getAdapter().getItem(1)).getSctyId());
            // the third list: the most shares traded first (not the largest turnover, 00700's), its volume shown
            RadioButton byVolume = page.findViewById(R.id.index_amount_index);
            assertEquals("Volume", byVolume.getText().toString());
            byVolume.performClick();
            // settle returns its argument, so passing the list rather than the activity reads the
            // adapter only after the looper has run for the new ranking.
            RankItemResp top = (RankItemResp) settle(constituents).getAdapter().getItem(1);
            // Joining the id and sv into one string puts both in the failure message when either
            // is wrong.
            assertEquals("09988 40123000", top.getSctyId() + " " + top.sv);
        } finally {
            server.stop();
        }
    }

    @Test
    public void aPullToRefreshEndsOnceTheIndexReloads() throws Exception {
        StandInServer server = new StandInServer(StandInServer.DEFAULT_PORT).start();
        try {
            SecurityBasicInfo index = SecurityBasicInfo.newBuilder().marketCode("hk").securityCode("HSI").securityName("Harbour").securityType("070101").build();
            IndexStockActivity page = settle(screens.open(IndexStockActivity.class,
                    new Intent(RuntimeEnvironment.getApplication(), IndexStockActivity.class).putExtra("stock_param", index)));
            PullToRefreshLayout pull = page.findViewById(R.id.pull_refresh_layout);
            // autoRefresh starts the refresh without a gesture; settle then lets the reload's
            // answer arrive before isRefreshing is read.
            pull.autoRefresh();
            settle(page);
            assertFalse(pull.isRefreshing());
        } finally {
            server.stop();
        }
    }
}
