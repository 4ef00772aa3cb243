/*
 * Feeds one parsed quotes answer to MarketListBuilder and checks the flat list of rows it builds
 * for the market page. That list is the index chart, the first-screen ranks, the board tabs, the
 * rows of each listed rank and, for delayed hs quotes, a powered-by line. A second case shows that
 * another market with no tabs drops the tab row and the disclaimer. A third maps rank tab keys to
 * event ids.
 */
package com.zenbedex.ui.market.action;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.google.gson.Gson;
import com.zenbedex.R;
import com.zenbedex.http.model.market.MarketQuotesResp;
import com.zenbedex.ui.market.viewmodel.MarketQuery;
import com.zenbedex.ui.market.viewmodel.MarketStockItem;
import com.zenbedex.ui.market.viewmodel.OptionList;
import com.zenbedex.ui.market.viewmodel.PopularRankInfo;
import com.zenbedex.ui.market.viewmodel.RankListConfig;
import com.zenbedex.ui.market.viewmodel.SelectableOption;
import com.zenbedex.ui.market.viewmodel.StockChartInfo;
import com.zenbedex.ui.market.viewmodel.TipsInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MarketListBuilderTest {

    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * The answer is delayed and holds one index and four ranks. Their show_type values are 2, 1, 3
     * and 9; only the show_type 2 rank, Gainers, holds stocks.
     */
    private static final String QUOTES = "{\"delay\":1,"
            + "\"index\":{\"focus_index\":1,\"data\":[{\"0\":\"000001\",\"100\":\"sh\",\"101\":\"SSE\",\"1\":\"3000\"}]},"
            + "\"rank\":["
            + "{\"title\":\"Gainers\",\"show_type\":2,\"sort_field\":7,\"reverse\":1,\"stock_type\":\"010101\","
            + "\"data\":[{\"0\":\"600000\",\"100\":\"sh\",\"101\":\"A\",\"1\":\"10.0\"},{\"0\":\"600001\",\"100\":\"sh\",\"101\":\"B\"}]},"
            + "{\"title\":\"Industries\",\"show_type\":1,\"list_type\":\"industry\",\"data\":[]},"
            + "{\"title\":\"Concepts\",\"show_type\":3,\"sort_field\":11,\"data\":[]},"
            + "{\"title\":\"Unknown\",\"show_type\":9}]}";

    @Test
    public void hsQuotesBecomeHeaderRanksTabsStocksAndDisclaimer() {
        MarketQuotesResp resp = new Gson().fromJson(QUOTES, MarketQuotesResp.class);
        // The tabs come from the builder itself and are passed back in, so the test can compare
        // them by equality.
        List<SelectableOption> tabs = MarketListBuilder.INSTANCE.buildRankTabs(context);

        List<Object> items = MarketListBuilder.INSTANCE.buildMarketItems(context, "hs", "rank_main", resp, tabs);

        // The 8 rows are the chart, the Industries config, one PopularRankInfo, the tabs, the
        // Gainers query, two stocks and the tips. The show_type 9 rank adds no row.
        assertEquals(8, items.size());
        StockChartInfo chart = (StockChartInfo) items.get(0);
        // One index entry gives a total of 1, and its name field "101" becomes the abbreviation
        // SSE.
        assertEquals(1, chart.getTotal());
        assertEquals("SSE", chart.getDataList().get(0).getSecuAbbr());
        // First-screen ranks keep their server order, then the board tabs.
        assertEquals("Industries", ((RankListConfig) items.get(1)).getTitle());
        // Which rank fed this PopularRankInfo is not checked here.
        assertTrue(items.get(2) instanceof PopularRankInfo);
        assertEquals(tabs, ((OptionList) items.get(3)).getList());
        // A show_type 2 rank is its title row followed by one row per stock.
        MarketQuery query = (MarketQuery) items.get(4);
        assertEquals("rank_main", query.getHsType());
        // The page index, 7, matches the Gainers rank's sort_field.
        assertEquals(7, query.getPageIndex());
        // The stock rows follow the order of the rank's data array.
        assertEquals("600000", ((MarketStockItem) items.get(5)).getStockCode());
        assertEquals("600001", ((MarketStockItem) items.get(6)).getStockCode());
        // Delayed HS quotes get the delayed powered-by line.
        assertEquals(context.getString(R.string.delay_quarter_powered_by_belnorex), ((TipsInfo) items.get(7)).getTips());
    }

    @Test
    public void marketsWithoutTabsOrDisclaimerGetNeither() {
        MarketQuotesResp resp = new Gson().fromJson(QUOTES, MarketQuotesResp.class);
        List<Object> items = MarketListBuilder.INSTANCE.buildMarketItems(context, "other", "",
                resp, Collections.<SelectableOption>emptyList());
        // With market other and an empty tab list, both the OptionList and the TipsInfo drop out,
        // leaving 6 of the 8 rows even though the answer is delayed.
        assertEquals(6, items.size());
        for (Object item : items) {
            assertTrue(!(item instanceof OptionList) && !(item instanceof TipsInfo));
        }
    }

    @Test
    public void eventIdsFollowTheRankTabKeys() {
        // The same call with true returns a coded id, and with false a readable name.
        assertEquals("V2_T3_05_009", MarketListBuilder.INSTANCE.getEventId("rank_cy", true));
        assertEquals("STAR Market", MarketListBuilder.INSTANCE.getEventId("rank_kc", false));
        // A null key with true still returns an id instead of throwing.
        assertEquals("V2_T3_05_007", MarketListBuilder.INSTANCE.getEventId(null, true));
    }
}
