/*
 * Pins the output of StringFormatter, NumberFormatter and AmountFormatter for fixed inputs. The
 * cases cover grouping commas and fixed decimals, the fallback text for input that is not a number
 * or is null, a leading "+" when the sign flag is set, and half-up rounding (1.25 to 1.3, 1.6 to
 * 2). They also cover unit suffixes that depend on the language stored in AppConfigManager.
 */
package com.zenbedex.middleware.util;

import static org.junit.Assert.assertEquals;

import com.zenbedex.base.BaseApplication;
import com.zenbedex.middleware.format.AmountFormatter;
import com.zenbedex.middleware.manager.AppConfigManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class FormattersTest {

    @Test
    public void pricesAndVolumes() {
        // "1234.5" at 3 decimals is padded to 1,234.500; "n/a" and null both give the fallback
        // "--".
        assertEquals("1,234.500", StringFormatter.format(3, "1234.5", "--"));
        assertEquals("--", StringFormatter.format(2, "n/a", "--"));
        assertEquals("--", StringFormatter.format(2, null, "--"));
        assertEquals("1,234.500", StringFormatter.getCommaNumber(1234.5, 3, true));
        assertEquals("12,345", StringFormatter.getLongCommaString("12345"));
        assertEquals("10.500", StringFormatter.getPrice(10.5f, 3));
        assertEquals("+1.3", NumberFormatter.format(1.25, 1, true));
    }

    @Test
    public void wholeNumbersAndRises() {
        assertEquals("1,235", StringFormatter.getCommaNumber(1234.6, 0, true));
        assertEquals("0.5", StringFormatter.getCommaString(".5"));
        assertEquals("+12", NumberFormatter.formatNumericString("12", true));
    }

    @Test
    public void noDecimalsGiveAWholeNumber() {
        assertEquals("+2", NumberFormatter.format(1.6, 0, true));
    }

    @Test
    public void amountsInUnits() {
        AppConfigManager config = AppConfigManager.getInstance();
        // With the unit flag false no suffix and no commas are used: -1234.56 only rounds to
        // -1234.6.
        assertEquals("-1234.6", AmountFormatter.formatAmount(-1234.56, 1, false));

        // The language is held by the shared AppConfigManager singleton, so the test sets it back
        // to "system" at the end for tests that run later.
        config.setLanguage(RuntimeEnvironment.getApplication(), "en");
        assertEquals("2.5B", AmountFormatter.formatAmount(2.5e9, 1, true));
        assertEquals("-1.5M", AmountFormatter.formatAmount(-1.5e6, 1, true));
        assertEquals("1.5K", AmountFormatter.formatAmount(1500, 1, true));
        // 999 stays below the K threshold and keeps its one decimal.
        assertEquals("999.0", AmountFormatter.formatAmount(999, 1, true));

        config.setLanguage(RuntimeEnvironment.getApplication(), "zh-hans");
        assertEquals("2.5T", AmountFormatter.formatAmount(2.5e12, 1, true));
        // Under zh-hans, 3e8 is written as 3.0 times 100M and 12000 as 1.2 times 10K, while 2.5e12
        // still takes T.
        assertEquals("3.0×100M", AmountFormatter.formatAmount(3e8, 1, true));
        assertEquals("1.2×10K", AmountFormatter.formatAmount(12000, 1, true));
        assertEquals("5.0", AmountFormatter.formatAmount(5, 1, true));
        config.setLanguage(RuntimeEnvironment.getApplication(), "system");
    }
}
