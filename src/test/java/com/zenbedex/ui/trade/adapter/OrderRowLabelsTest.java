/*
 * Builds order rows with OrderItemViewHelper.getOrderView from OrderModels that differ only in
 * market, side, order type code, odd-lot flag and the modify and cancel flags, then reads the
 * row's labels and buttons. The five-argument form with true gives rows that carry operation
 * buttons, while the three-argument form gives a row whose button panel is gone.
 */
package com.zenbedex.ui.trade.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.zenbedex.R;
import com.zenbedex.base.BaseApplication;
import com.zenbedex.ui.trade.viewmodel.OrderModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** How an order's side, state, price type and operations show on its row. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class OrderRowLabelsTest {

    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * Parent handed to every getOrderView call; the tests read the returned rows directly.
     */
    private final FrameLayout parent = new FrameLayout(context);

    /**
     * Fixes the status at Filled, the currency at HKD and every other field, so each test varies
     * only these six arguments.
     */
    private static OrderModel order(String market, int bidAsk, String orderProp, String oddLot, String modifiable, String cancellable) {
        return new OrderModel("1001", "Name", "00700", "320.2", "320", "10:00:00", "Filled", orderProp, "HKD", market,
                "100", "100", bidAsk, "s", "2026-12-16", "", oddLot, false, modifiable, cancellable, "");
    }

    private String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void sideStateAndPriceFollowTheOrder() {
        // Side 0 labels the row as a buy, and the status text is shown as the model carries it.
        View buy = OrderItemViewHelper.getOrderView(order("hk", 0, "0", "N", "1", "1"), null, parent, true, null);
        assertEquals(context.getString(R.string.buy), text(buy, R.id.action));
        assertEquals("Filled", text(buy, R.id.state));

        // Side 1 labels the row as a sale, and order type code w replaces the price with the dash
        // text.
        View sell = OrderItemViewHelper.getOrderView(order("hk", 1, "w", "N", "1", "1"), null, parent, true, null);
        assertEquals(context.getString(R.string.sale), text(sell, R.id.action));
        // special order types show no price
        assertEquals("--", text(sell, R.id.order_price));

        // An odd-lot flag of Y shows the not-applicable text as the price even with order type
        // code 0.
        View oddLot = OrderItemViewHelper.getOrderView(order("hk", 0, "0", "Y", "1", "1"), null, parent, true, null);
        assertEquals(context.getString(R.string.not_applicable_na), text(oddLot, R.id.order_price));
    }

    @Test
    public void operationsShowOnlyWhereAllowed() {
        // Modify flag 1 with cancel flag 0: the modify button is shown and enabled while cancel is
        // disabled.
        View hk = OrderItemViewHelper.getOrderView(order("hk", 0, "0", "N", "1", "0"), null, parent, true, null);
        assertEquals(View.VISIBLE, hk.findViewById(R.id.modify_order).getVisibility());
        assertTrue(hk.findViewById(R.id.modify_order).isEnabled());
        assertFalse(hk.findViewById(R.id.cancel_order).isEnabled());

        // A-share orders cannot be modified
        View cn = OrderItemViewHelper.getOrderView(order("sh", 0, "0", "N", "1", "1"), null, parent, true, null);
        // Market sh hides the modify button even though its flag is 1.
        assertEquals(View.GONE, cn.findViewById(R.id.modify_order).getVisibility());

        // history rows carry no operations
        View history = OrderItemViewHelper.getOrderView(order("hk", 0, "0", "N", "1", "1"), null, parent);
        assertEquals(View.GONE, history.findViewById(R.id.buttonPanel).getVisibility());
    }
}
