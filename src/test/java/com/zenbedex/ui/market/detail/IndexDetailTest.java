package com.zenbedex.ui.market.detail;

import static com.zenbedex.ui.market.detail.StockScreens.settle;
import static com.zenbedex.ui.market.detail.StockScreens.tap;
import static com.zenbedex.ui.market.detail.StockScreens.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.ListView;

import com.zenbedex.OpenScreens;
import com.zenbedex.R;
import com.zenbedex.http.model.market.RankItemResp;
import com.zenbedex.http.model.market.SecurityBasicInfo;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.StandInServer;

/** An index's page loads at once, whatever the market's hours, and ranks its constituents by rise or by fall. */
@RunWith(RobolectricTestRunner.class)
public class IndexDetailTest {

    @Rule
    public final OpenScreens screens = new OpenScreens();

    @Test
    public void theIndexShowsItsConstituentsByRiseAndByFall() throws Exception {
        StandInServer server = new StandInServer(StandInServer.DEFAULT_PORT).start();
        try {
            SecurityBasicInfo index = SecurityBasicInfo.newBuilder().marketCode("hk").securityCode("HSI").securityName("Harbour").securityType("070101").build();
            IndexStockActivity page = settle(screens.open(IndexStockActivity.class,
                    new Intent(RuntimeEnvironment.getApplication(), IndexStockActivity.class).putExtra("stock_param", index)));
            assertTrue(texts(page).contains("Harbour Composite Index(HSI)"));
            ListView constituents = page.findViewById(R.id.list_view);
            assertEquals("00700", ((RankItemResp) constituents.getAdapter().getItem(1)).getSctyId());
            tap(page, "Losers");
            assertEquals("09988", ((RankItemResp) constituents.getAdapter().getItem(1)).getSctyId());
        } finally {
            server.stop();
        }
    }
}
