package com.zenbedex.ui.market.detail;

import static com.zenbedex.ui.market.detail.StockScreens.follow;
import static com.zenbedex.ui.market.detail.StockScreens.openStock;
import static com.zenbedex.ui.market.detail.StockScreens.settle;
import static com.zenbedex.ui.market.detail.StockScreens.tap;
import static com.zenbedex.ui.market.detail.StockScreens.texts;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.AbsListView;
import android.widget.ListView;

import com.zenbedex.OpenScreens;
import com.zenbedex.R;
import com.zenbedex.http.model.market.SecurityBasicInfo;
import com.zenbedex.ui.market.broker.BrokerHoldingDetailActivity;
import com.zenbedex.ui.market.broker.BrokerHoldingRatioActivity;

import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.StandInServer;

/** The analysis tab lists the brokers holding that stock, with no empty hint over them; one broker opens its holding by day, its table paging to its end. */
@RunWith(RobolectricTestRunner.class)
public class BrokerHoldingsTest {

    @Rule
    public final OpenScreens screens = new OpenScreens();

    @Test
    public void theStocksBrokersAreListedAndOneOpens() throws Exception {
        StandInServer server = new StandInServer(StandInServer.DEFAULT_PORT).start();
        try {
            MarketStockActivity bank = openStock(screens, "hk", "00005", "010101");
            tap(bank, "Analysis");
            assertFalse(texts(bank).toString(), texts(bank).contains("No data"));
            tap(bank, "All brokers");
            BrokerHoldingRatioActivity brokers = follow(screens, bank, BrokerHoldingRatioActivity.class);
            List<String> shown = texts(brokers);
            assertTrue(shown.toString(), shown.contains("Eastern Securities") && !shown.contains("Harbour Securities"));
            tap(brokers, "Pacific Brokers");
            BrokerHoldingDetailActivity detail = follow(screens, brokers, BrokerHoldingDetailActivity.class);
            assertTrue(texts(detail).toString(), texts(detail).toString().contains("30.20"));
            // a month of days, as many as the graph's 30 slots, down to the oldest at the table's end
            ListView table = detail.findViewById(R.id.list_view);
            table.setSelection(table.getCount() - 1);
            assertTrue(texts(settle(detail)).toString(), texts(detail).contains("2026-11-04"));
            // scrolling stops at the end: the next page holds no row, so the next stop says there is no more
            for (int i = 0; i < 2; i++) {
                shadowOf(table).getOnScrollListener().onScrollStateChanged(table, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
                settle(detail);
            }
            assertTrue(texts(detail).toString(), texts(detail).contains("No more data"));
        } finally {
            server.stop();
        }
    }

    @Test
    public void aStockNoBrokerHoldsShowsTheEmptyHint() throws Exception {
        StandInServer server = new StandInServer(StandInServer.DEFAULT_PORT).start();
        try {
            // the data file names no broker of Orient Commerce: the server answers an empty list
            SecurityBasicInfo orient = SecurityBasicInfo.newBuilder().marketCode("hk").securityCode("09988")
                    .securityName("Orient Commerce").securityType("010101").build();
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), BrokerHoldingRatioActivity.class).putExtra("stock_param", orient);
            List<String> shown = texts(settle(screens.open(BrokerHoldingRatioActivity.class, intent)));
            assertTrue(shown.toString(), shown.contains("Nothing here yet"));
        } finally {
            server.stop();
        }
    }
}
