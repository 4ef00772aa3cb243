package com.zenbedex.ui.market.detail;

import static com.zenbedex.ui.market.detail.StockScreens.openStock;
import static com.zenbedex.ui.market.detail.StockScreens.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.zenbedex.OpenScreens;
import com.zenbedex.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.StandInServer;

/** A stock's capital flow shows its large-order flow by days: the update time and, ranked in its industry (its sector in the market), the highest and lowest stock. */
@RunWith(RobolectricTestRunner.class)
public class CapitalFlowTest {

    @Rule
    public final OpenScreens screens = new OpenScreens();

    @Test
    public void theFlowByDaysShowsItsTimeAndRanking() throws Exception {
        // The server runs only for this test and is stopped in finally, even when a check fails.
        StandInServer server = new StandInServer(StandInServer.DEFAULT_PORT).start();
        try {
            MarketStockActivity bank = openStock(screens, "hk", "00005", "010101");
            tap(bank, "Capital flow");
            String updated = ((TextView) bank.findViewById(R.id.multi_capital_update_time)).getText().toString();
            // The date part may be any two-digit month and day, but the time must be exactly
            // 16:00.
            assertTrue(updated, updated.matches("Updated \\d\\d-\\d\\d 16:00"));
            // The names are compared exactly as drawn, in upper case.
            assertEquals("LOTUS BANK", ((TextView) bank.findViewById(R.id.highest_stock_name)).getText().toString());
            assertEquals("MERIDIAN INSURANCE", ((TextView) bank.findViewById(R.id.lowest_stock_name)).getText().toString());
        } finally {
            server.stop();
        }
    }
}
