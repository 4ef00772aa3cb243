package com.zenbedex.ui.market.detail;

import static com.zenbedex.ui.market.detail.StockScreens.follow;
import static com.zenbedex.ui.market.detail.StockScreens.openStock;
import static com.zenbedex.ui.market.detail.StockScreens.tap;
import static com.zenbedex.ui.market.detail.StockScreens.texts;
import static org.junit.Assert.assertTrue;

import com.zenbedex.OpenScreens;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.StandInServer;

/** A stock's company tab opens its lists (holding changes, buy-backs, share splits), each with that stock's rows from the server. */
@RunWith(RobolectricTestRunner.class)
public class CompanyPagesTest {

    @Rule
    public final OpenScreens screens = new OpenScreens();

    @Test
    public void theCompanyTabOpensTheStocksOwnLists() throws Exception {
        StandInServer server = new StandInServer(StandInServer.DEFAULT_PORT).start();
        try {
            MarketStockActivity harbour = openStock(screens, "hk", "00700", "010101");
            tap(harbour, "Company");
            tap(harbour, "Holding change");
            assertTrue(texts(follow(screens, harbour, SharesOwnershipChangeActivity.class)).contains("Harbour Investment Fund"));
            tap(harbour, "Company buy back");
            assertTrue(texts(follow(screens, harbour, CompanyBuyBackActivity.class)).contains("345.000"));

            MarketStockActivity bank = openStock(screens, "hk", "00005", "010101");
            tap(bank, "Company");
            tap(bank, "Split share");
            assertTrue(texts(follow(screens, bank, SharesSplitActivity.class)).contains("1 into 2"));
        } finally {
            server.stop();
        }
    }
}
