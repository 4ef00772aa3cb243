/*
 * Checks three TradeFormatUtils helpers under the app's BaseApplication: the odd-lot flag test,
 * the order type label it feeds, and rounding a share count down to whole lots after a fraction is
 * applied.
 */
package com.zenbedex.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.zenbedex.base.BaseApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class TradeFormatUtilsTest {

    @Test
    public void oddLotIsTheYesFlagAndItsLabelComesFirst() {
        assertTrue(TradeFormatUtils.isOddLot("Y"));
        assertFalse(TradeFormatUtils.isOddLot("N"));
        assertFalse(TradeFormatUtils.isOddLot(null));
        // "Y" gives the odd-lot label even when the boolean is true; only with "N" does the
        // boolean choose between the other two labels for type "d".
        assertEquals("Odd lot", TradeFormatUtils.getOrderTypeLabel("d", "Y", true));
        assertEquals("Good till date", TradeFormatUtils.getOrderTypeLabel("d", "N", true));
        assertEquals("Competitive price", TradeFormatUtils.getOrderTypeLabel("d", "N", false));
    }

    @Test
    public void volumeRoundsDownToWholeLots() {
        assertEquals("1200", TradeFormatUtils.roundVolumeDown("1234", 100, 1.0f));
        // 1234 times 0.5 is 617, which rounds down to six lots of 100, giving 600.
        assertEquals("600", TradeFormatUtils.roundVolumeDown("1234", 100, 0.5f));
        assertEquals("0", TradeFormatUtils.roundVolumeDown("99", 100, 1.0f));
        // no lot size: the share count stays unrounded; unreadable counts give 0
        assertEquals("308", TradeFormatUtils.roundVolumeDown("1234", 0, 0.25f));
        assertEquals("0", TradeFormatUtils.roundVolumeDown("many", 100, 1.0f));
    }
}
