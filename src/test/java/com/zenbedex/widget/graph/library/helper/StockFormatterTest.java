/*
 * Checks StockFormatter's units, price decimals and price steps, large-number units, signed
 * percentages and change colours. The results depend on each SecurityInfo's market and type
 * string, and on the language flag and colour map held by GraphLibrary. setUp initializes
 * GraphLibrary with an empty colour map before each test, and some tests then switch it to English
 * or give it a colour.
 */
package com.zenbedex.widget.graph.library.helper;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.zenbedex.R;
import com.zenbedex.widget.graph.library.GraphLibrary;
import com.zenbedex.widget.graph.library.entity.GraphConfig;
import com.zenbedex.widget.graph.library.entity.SecurityInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.Map;

/** The chart's number formats, which change with market, security type and language. */
@RunWith(RobolectricTestRunner.class)
public class StockFormatterTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private final SecurityInfo hkIndex = info("hk", "070101");
    /**
     * hkIndex and hkStock differ only in the type string, and that difference alone changes their
     * unit, decimals and price step.
     */
    private final SecurityInfo hkStock = info("hk", "010101");
    private final SecurityInfo cnStock = info("sh", "010101");
    private final SecurityInfo cnFund = info("sz", "020102");
    private final SecurityInfo usStock = info("us", "010101");

    /**
     * Only the market and type strings vary between securities; the code and names are the same
     * for all of them.
     */
    private static SecurityInfo info(String market, String type) {
        return new SecurityInfo("0001", market, "name", "name", type);
    }

    @Before
    public void setUp() {
        GraphLibrary.INSTANCE.initialize(context, new GraphConfig(false, false, new HashMap<>()));
    }

    @Test
    public void unitFollowsMarketAndHkIndexesCountMoney() {
        assertEquals(context.getString(R.string.yuan), StockFormatter.getUnit(hkIndex));
        assertEquals(context.getString(R.string.stock_unit_no_en), StockFormatter.getUnit(hkStock));
        assertEquals(context.getString(R.string.stock_unit_no_en), StockFormatter.getUnit(usStock));
        assertEquals(context.getString(R.string.hand), StockFormatter.getUnit(cnStock));
        // A null security gives an empty unit instead of failing.
        assertEquals("", StockFormatter.getUnit(null));
        GraphLibrary.INSTANCE.setEnglish(true);
        // With English on, the cn stock's hand unit becomes empty.
        assertEquals("", StockFormatter.getUnit(cnStock));
    }

    @Test
    public void pricesKeepTheirMarketsDecimals() {
        assertEquals("--", StockFormatter.formatPrice(null, 1));
        // The hk index and cn stock round 12.3456 to two decimals; the hk stock and cn fund keep
        // three.
        assertEquals("12.35", StockFormatter.formatPrice(hkIndex, 12.3456));
        assertEquals("12.346", StockFormatter.formatPrice(hkStock, 12.3456));
        assertEquals("12.35", StockFormatter.formatPrice(cnStock, 12.3456));
        assertEquals("12.346", StockFormatter.formatPrice(cnFund, 12.3456));
        assertEquals("12.50", StockFormatter.formatPrice(usStock, 12.5));
        // The US price 12.5 shows two decimals but 0.5 shows three, so a value below 1 gets one
        // more decimal here.
        assertEquals("0.500", StockFormatter.formatPrice(usStock, 0.5));
        // the rounding step used when lines are drawn matches those decimals
        assertEquals(10000, StockFormatter.getPriceStep(hkIndex));
        assertEquals(100000, StockFormatter.getPriceStep(hkStock));
        assertEquals(1, StockFormatter.getPriceStep(null));
    }

    @Test
    public void largeNumbersUseChineseUnitsOrEnglishSuffixes() {
        // 123456789 is 1.23 in hundred-million units and 15000 is 1.50 in ten-thousand units.
        // Below those units a long stays a bare integer, while a double keeps two decimals.
        assertEquals("1.23" + context.getString(R.string.hundred_million), StockFormatter.formatLargeNumber(123456789.0));
        assertEquals("1.50" + context.getString(R.string.ten_thousand), StockFormatter.formatLargeNumber(15000L));
        assertEquals("2.00" + context.getString(R.string.trillion), StockFormatter.formatLargeNumber(2000000000000L));
        assertEquals("999", StockFormatter.formatLargeNumber(999L));
        assertEquals("999.50", StockFormatter.formatLargeNumber(999.5));
        GraphLibrary.INSTANCE.setEnglish(true);
        // In English, 2.5 million becomes 2.50M, the sign of -1500 is kept as -1.50K, and 3
        // billion becomes 3.00B.
        assertEquals("2.50M", StockFormatter.formatLargeNumber(2500000.0));
        assertEquals("-1.50K", StockFormatter.formatLargeNumber(-1500L));
        assertEquals("3.00B", StockFormatter.formatLargeNumber(3000000000L));
    }

    @Test
    public void changesShowSignDecimalsAndColour() {
        // Positive percentages get a plus sign, but zero gets none.
        assertEquals("+1.50%", StockFormatter.formatPercent(1.5f));
        assertEquals("-1.50%", StockFormatter.formatPercent(-1.5f));
        assertEquals("0.00%", StockFormatter.formatPercent(0f));
        assertEquals("--", StockFormatter.formatChangeRate(null));
        assertEquals("0.00", StockFormatter.formatChangeRate(0f));
        // A change rate of 0.5 shows three decimals, while 0 and -2.5 show two, and null shows
        // "--".
        assertEquals("0.500", StockFormatter.formatChangeRate(0.5f));
        assertEquals("-2.50", StockFormatter.formatChangeRate(-2.5f));

        Map<String, Integer> colors = new HashMap<>();
        colors.put(GraphConfig.PRICE_UP_STR, android.R.color.holo_green_light);
        // Only the up colour is placed in the map, so 3 takes the mapped colour, while -3 and 0
        // fall back to the app's own resource colours.
        GraphLibrary.INSTANCE.setColorMap(colors);
        assertEquals(context.getColor(android.R.color.holo_green_light), StockFormatter.getChangeColor(3));
        assertEquals(context.getColor(R.color.middleware_st_text_common_stock_green), StockFormatter.getChangeColor(-3));
        assertEquals(context.getColor(R.color.middleware_st_text_master_common_white), StockFormatter.getChangeColor(0));
    }
}
