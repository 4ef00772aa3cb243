/*
 * Drives the stock page's finance tab through the StandInServer. It opens a stock, taps through to
 * the income statement and checks its table, then taps Compare and checks the ranking screen. Each
 * follow call asserts the class of the screen the tap started before opening it, so a tap that
 * starts the wrong screen fails at that point.
 */
package com.zenbedex.ui.market.detail;

import static com.zenbedex.ui.market.detail.StockScreens.follow;
import static com.zenbedex.ui.market.detail.StockScreens.openStock;
import static com.zenbedex.ui.market.detail.StockScreens.tap;
import static com.zenbedex.ui.market.detail.StockScreens.texts;
import static org.junit.Assert.assertTrue;

import com.zenbedex.OpenScreens;

import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.StandInServer;

/** The finance tab opens the statement's table by year and the comparison of the market's stocks. */
@RunWith(RobolectricTestRunner.class)
public class FinancePagesTest {

    @Rule
    public final OpenScreens screens = new OpenScreens();

    @Test
    public void theFinanceTabOpensTheTableAndTheComparison() throws Exception {
        // The server is started before any screen opens and stopped in finally, so a failed
        // assertion still frees its port for the next test.
        StandInServer server = new StandInServer(StandInServer.DEFAULT_PORT).start();
        try {
            MarketStockActivity stock = openStock(screens, "hk", "00700", "010101");
            tap(stock, "Finance");
            tap(stock, "Income statement");
            List<String> table = texts(follow(screens, stock, FinanceDetailActivity.class));
            // The whole text list is the failure message, so a miss shows everything that was on
            // screen.
            assertTrue(table.toString(), table.contains("Revenue") && table.contains("609.00B") && table.contains("560.00B"));
            tap(stock, "Compare");
            List<String> ranks = texts(follow(screens, stock, FinanceCompareActivity.class));
            assertTrue(ranks.toString(), ranks.contains("Orient Commerce") && ranks.contains("Harbour Tech Holdings"));
        } finally {
            server.stop();
        }
    }
}
