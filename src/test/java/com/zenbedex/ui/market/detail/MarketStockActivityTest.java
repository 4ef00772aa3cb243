/*
 * Covers the stock page and two of its adapters. The first three tests open MarketStockActivity
 * with a StandInServer that each test starts and stops in finally. The first test runs its own
 * looper loop instead of StockScreens.openStock and also passes a stockname extra. The last two
 * tests build HandicapAdapter and RightsDividendAdapter directly with hand-made data and a bare
 * list as parent, so they need no server.
 */
package com.zenbedex.ui.market.detail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.zenbedex.OpenScreens;
import com.google.gson.Gson;
import com.zenbedex.R;
import com.zenbedex.widget.pullRefresh.PullToRefreshLayout;
import com.zenbedex.http.model.market.DividendData;
import com.zenbedex.http.model.market.RightsData;
import com.zenbedex.http.model.market.StockDetailResp;
import com.zenbedex.ui.market.adapter.HandicapAdapter;
import com.zenbedex.ui.market.adapter.RightsDividendAdapter;
import com.zenbedex.widget.graph.layout.SuperGraphLayout;
import com.zenbedex.widget.graph.library.KLineChartView;
import com.zenbedex.widget.graph.library.SuperTechniqueGraph;
import com.zenbedex.widget.graph.library.entity.KLineEntity;

import java.util.ArrayList;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.StandInServer;

/** The stock page as the "stockdetail" route opens it shows the quote the server gives (port 18080, the app's asset names it). */
@RunWith(RobolectricTestRunner.class)
public class MarketStockActivityTest {

    @Rule
    public final OpenScreens screens = new OpenScreens();

    @Test
    public void theStockPageShowsTheServersQuote() throws Exception {
        StandInServer server = new StandInServer(StandInServer.DEFAULT_PORT).start();
        try {
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), MarketStockActivity.class)
                    .putExtra("marketcode", "hk").putExtra("stockcode", "00700")
                    .putExtra("stockname", "Harbour Tech").putExtra("stocktype", "010101");
            MarketStockActivity activity = screens.open(MarketStockActivity.class, intent);
            // Twenty rounds of idling the main looper with a 50 ms sleep give the server's answers
            // time to arrive and be posted back; a single idle would run only what was already
            // queued.
            for (int i = 0; i < 20; i++) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(50);
            }
            assertEquals("356.200", ((TextView) activity.findViewById(R.id.currentPrice)).getText().toString());
            assertEquals("Harbour Tech Holdings(00700)", ((TextView) activity.findViewById(R.id.head_title)).getText().toString());
        } finally {
            server.stop();
        }
    }

    @Test
    public void aPullToRefreshEndsOnceTheStockReloads() throws Exception {
        StandInServer server = new StandInServer(StandInServer.DEFAULT_PORT).start();
        try {
            MarketStockActivity activity = StockScreens.openStock(screens, "hk", "00700", "010101");
            PullToRefreshLayout pull = activity.findViewById(R.id.swipe_refresh_layout);
            // autoRefresh starts a refresh without a touch gesture; the assertion after settle
            // fails if the reload never ends the refresh.
            pull.autoRefresh();
            StockScreens.settle(activity);
            assertFalse(pull.isRefreshing());
        } finally {
            server.stop();
        }
    }

    @Test
    public void olderWeeksArrivingAfterDailyIsChosenLeaveTheDailyCandles() throws Exception {
        StandInServer server = new StandInServer(StandInServer.DEFAULT_PORT).start();
        try {
            MarketStockActivity activity = StockScreens.openStock(screens, "hk", "00700", "010101");
            // Weekly is tapped first so that its graph type can be read, and then Daily, which
            // leaves daily candles on screen while the weekly type is kept for the late page.
            StockScreens.tap(activity, "Weekly");
            SuperGraphLayout graphs = activity.findViewById(R.id.superGraphLayout);
            int weekly = graphs.getCurrentGraphType();
            StockScreens.tap(activity, "Daily");
            KLineChartView candles = ((SuperTechniqueGraph) activity.findViewById(R.id.superCandleGraph)).getTechniqueGraph();
            String firstDay = candles.getList().get(0).date;
            // the page of older weeks asked for while Weekly was shown
            List<KLineEntity> olderWeeks = new ArrayList<>();
            // A single older week dated 20200103; this date would appear at index 0 if the week
            // landed among the daily candles.
            olderWeeks.add(new KLineEntity(false, "20200103", 300, 290, 295, 295, 0, 100, 0, 0));
            // The append names the weekly type, not the type now shown, so the daily candles must
            // stay as they are and index 0 must keep firstDay.
            graphs.appendKLineData(weekly, graphs.getCandleRight(), olderWeeks);
            assertEquals(firstDay, candles.getList().get(0).date);
        } finally {
            server.stop();
        }
    }

    @Test
    public void aThinnerAskSideKeepsEachLevelInItsOwnColumn() {
        HandicapAdapter book = new HandicapAdapter(RuntimeEnvironment.getApplication(), "hk", price -> { });
        // Five bids against four asks, made by levels with only titles set, so the rows' names are
        // all that is checked.
        book.setLevels(levels("Bid", 5), levels("Ask", 4));
        ListView list = new ListView(RuntimeEnvironment.getApplication());
        // five rows: Bid 1 beside Ask 1, down to Bid 5 with no ask beside it
        assertEquals(5, book.getCount());
        assertEquals("Ask 1", ((TextView) book.getView(0, null, list).findViewById(R.id.sell_name)).getText().toString());
        // Row 4 is read from the buy column to show that the fifth bid stays on its own side once
        // the ask list has ended.
        assertEquals("Bid 5", ((TextView) book.getView(4, null, list).findViewById(R.id.buy_name)).getText().toString());
    }

    @Test
    public void aBuyBackRowDrawnInADividendRowsPlaceShowsTheBuyBack() {
        RightsDividendAdapter rights = new RightsDividendAdapter(RuntimeEnvironment.getApplication());
        Gson gson = new Gson();
        // Group 0 is Dividend and group 1 is the buy-back, each with one bean parsed by Gson from
        // a single field; averagePrice is the value the buy-back row must show.
        rights.setData(List.of("Dividend", "Company buy back"), List.of(gson.fromJson("{\"averagePrice\":\"345.000\"}", RightsData.class)),
                List.of(gson.fromJson("{\"fiscalYear\":\"2025\"}", DividendData.class)));
        ExpandableListView list = new ExpandableListView(RuntimeEnvironment.getApplication());
        // the list hands the dividend group's row back for reuse in the buy-back group
        View dividendRow = rights.getChildView(0, 0, true, null, list);
        // Passing the dividend row as convertView checks that the buy-back row shows its average
        // price whether the adapter reuses that view or inflates a new one.
        View buyBackRow = rights.getChildView(1, 0, true, dividendRow, list);
        assertEquals("345.000", ((TextView) buyBackRow.findViewById(R.id.average_price)).getText().toString());
    }

    /**
     * Builds count levels titled by side and a 1-based number, so levels("Bid", 2) gives "Bid 1"
     * and "Bid 2"; no other field is set.
     */
    private static List<StockDetailResp.LevelBean> levels(String side, int count) {
        List<StockDetailResp.LevelBean> out = new ArrayList<>();
        for (int i = 1; i <= count; i++) {
            StockDetailResp.LevelBean level = new StockDetailResp.LevelBean();
            level.setTitle(side + " " + i);
            out.add(level);
        }
        return out;
    }
}
