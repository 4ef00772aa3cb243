/*
 * Checks the OrderLabels lookups: each character of an order type code string to its label, a
 * label back to its code, a currency code to its name, and the Hong Kong price range test. In
 * every lookup checked here, unknown input gives an empty or null result rather than an exception.
 */
package com.zenbedex.ui.trade.format;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.zenbedex.R;
import com.zenbedex.base.BaseApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Order type codes and currencies shown on order rows and the order type picker. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class OrderLabelsTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void orderTypeCodesMapToLabelsAndBack() {
        String limit = context.getString(R.string.limit);
        String enhance = context.getString(R.string.enhance);
        // one slot per character; an unknown code leaves its slot empty
        assertArrayEquals(new String[]{limit, enhance, null}, OrderLabels.getCharLabels(context, "0ex"));
        // A null code string yields an empty array, not null.
        assertEquals(0, OrderLabels.getCharLabels(context, null).length);

        assertEquals("e", OrderLabels.getCodeForLabel(context, enhance));
        assertEquals("w", OrderLabels.getCodeForLabel(context, context.getString(R.string.market_transactions)));
        // A label that matches no order type maps back to an empty code.
        assertEquals("", OrderLabels.getCodeForLabel(context, "no such type"));
    }

    @Test
    public void currenciesAndHkPriceRange() {
        assertEquals(context.getString(R.string.hkd), OrderLabels.INSTANCE.getCurrencyName(context, "HKD"));
        // A currency code with no name, EUR here, gives an empty string.
        assertEquals("", OrderLabels.INSTANCE.getCurrencyName(context, "EUR"));

        assertEquals(true, OrderLabels.isHkPriceInRange("hk", 1, 100));
        // The first number must be strictly below the second: 1 against 100 passes, 100 against
        // 100 fails, and a market other than hk gives false whatever the numbers.
        assertEquals(false, OrderLabels.isHkPriceInRange("hk", 100, 100));
        assertEquals(false, OrderLabels.isHkPriceInRange("us", 5, 100));
    }
}
