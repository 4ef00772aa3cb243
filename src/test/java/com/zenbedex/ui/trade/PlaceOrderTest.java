package com.zenbedex.ui.trade;

import static com.zenbedex.AppLogin.await;
import static com.zenbedex.AppLogin.logIn;
import static com.zenbedex.AppLogin.shows;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.zenbedex.OpenScreens;
import com.zenbedex.StandInBackend;
import com.zenbedex.R;
import com.zenbedex.widget.pullRefresh.PullToRefreshLayout;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.StandInServer;

/**
 * The place-order job as a user does it, as far as it runs: log in, open a stock's trade screen, enter a price and a
 * quantity, buy. The code writes the order's price with a format it hides (a blank literal), so the buy stops at the
 * price check.
 */
@RunWith(RobolectricTestRunner.class)
public class PlaceOrderTest {

    @Rule
    public final StandInBackend backend = new StandInBackend(StandInServer.DEFAULT_PORT); // the port the app names, as services made by earlier tests keep it

    @Rule
    public final OpenScreens screens = new OpenScreens();

    @Test
    public void aBuyOnTheTradeScreenRunsUpToThePriceCheck() throws Exception {
        logIn(screens);

        // the extras of the route stocktrade?marketcode=hk&stockcode=00700&stockname=HARBOUR
        HasAccountActivity trade = screens.open(HasAccountActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                HasAccountActivity.class).putExtra("marketcode", "hk").putExtra("stockcode", "00700").putExtra("stockname", "HARBOUR"));
        TextView lot = trade.findViewById(R.id.actv_each_hand); // the stock's lot size comes from the server
        assertTrue(await(() -> lot.getText().toString().contains("100")));
        ((EditText) trade.findViewById(R.id.list_price).findViewById(R.id.value)).setText("300");
        ((EditText) trade.findViewById(R.id.last_count).findViewById(R.id.value)).setText("800");
        trade.findViewById(R.id.buy_btn).performClick();
        assertTrue(await(() -> shows(trade, trade.getString(R.string.price_zero))));
    }

    @Test
    public void aPullOnTheTradeScreenStopsItsSpinnerWhenTheQuoteIsBack() throws Exception {
        logIn(screens);

        HasAccountActivity trade = screens.open(HasAccountActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                HasAccountActivity.class).putExtra("marketcode", "hk").putExtra("stockcode", "00700").putExtra("stockname", "HARBOUR"));
        TextView lot = trade.findViewById(R.id.actv_each_hand);
        assertTrue(await(() -> lot.getText().toString().contains("100")));
        PullToRefreshLayout pull = trade.findViewById(R.id.pull_refresh_view);
        pull.startRefresh();
        assertTrue(pull.isRefreshing());
        assertTrue(await(() -> !pull.isRefreshing()));
    }
}
