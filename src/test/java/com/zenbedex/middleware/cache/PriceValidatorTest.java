/*
 * Pins PriceValidator's rules for security state strings, for grey market sessions built from
 * GreyMarketInfo, and for whether a price and a quantity can be picked.
 */
package com.zenbedex.middleware.cache;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.zenbedex.http.model.market.GreyMarketInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PriceValidatorTest {

    @Test
    public void securityStates() {
        // An empty state counts as normal, and a null state does not count as abnormal.
        assertTrue(PriceValidator.isSecuStateNormal(""));
        assertFalse(PriceValidator.isAbnormalState(null));
        assertTrue(PriceValidator.isSuspended("停牌"));
        assertTrue(PriceValidator.isSuspended("Suspended"));
        assertTrue(PriceValidator.isSecuStateActive("待上市"));
        // The same pending state is active but not grey, while the suspended state is grey but not
        // blocked.
        assertFalse(PriceValidator.isGreyState("待上市"));
        assertTrue(PriceValidator.isGreyState("停牌"));
        assertTrue(PriceValidator.isBlocked("Delisted"));
        assertFalse(PriceValidator.isBlocked("停牌"));
        assertEquals("", PriceValidator.parseGreyTitles(""));
        assertEquals("2024-01-05", PriceValidator.formatListDate("20240105"));
        assertEquals("TBA", PriceValidator.formatListDate("TBA"));
    }

    @Test
    public void greyMarketSession() {
        // Session times are given as HHmmss integers, so 161500 and 183000 come back as 16:15 and
        // 18:30. With flag "1" the session is grey market; the same times with flag "0" and no
        // time string are not.
        GreyMarketInfo open = new GreyMarketInfo(161500, 183000, 20240105, "2024-01-05 16:00:00", "1");
        assertTrue(PriceValidator.isGreyMarket(open));
        assertArrayEquals(new String[]{"16:15", "18:30"}, PriceValidator.parseGreyTitles(open));
        assertEquals(135, PriceValidator.getGreyLotSize(open));
        assertEquals(136, PriceValidator.maxGreyPoints(open));
        assertEquals("16:15-18:30", PriceValidator.formatGreyValue(open));
        assertFalse(PriceValidator.isGreyMarket(new GreyMarketInfo(161500, 183000, 20240105, null, "0")));
        assertFalse(PriceValidator.isGreyMarket(null));
    }

    @Test
    public void pickablePrices() {
        // Both the price and the quantity must be positive numbers. Zero or "--" in either one
        // fails, and a price with a thousands separator such as 1,234.5 is still accepted.
        assertTrue(PriceValidator.isValidPrice("10.5", "100"));
        assertFalse(PriceValidator.isValidPrice("0", "100"));
        assertFalse(PriceValidator.isValidPrice("10.5", "0"));
        assertFalse(PriceValidator.isValidPrice("--", "1"));
        assertTrue(PriceValidator.isValid("1,234.5", "200"));
        assertFalse(PriceValidator.isValid("1.2", "--"));
        // The one-argument form accepts the market hk and rejects sh.
        assertTrue(PriceValidator.isValid("hk"));
        assertFalse(PriceValidator.isValid("sh"));
    }
}
