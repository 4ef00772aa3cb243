/*
 * Checks, under Robolectric, that BidAskView.updateBidAskData writes no total bid when the broker
 * data has a bid percentage but no ask percentage. The view is built on a bare activity, given one
 * bid level and one ask level for the hk market, and its totalBid child is then read back.
 */
package com.zenbedex.ui.trade.widget;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.TextView;

import com.zenbedex.R;
import com.zenbedex.http.model.market.TradeBrokerData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class BidAskViewTest {

    @Test
    public void brokerDataWithoutTheAskPercentageLeavesTheViewAsItWas() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        BidAskView view = new BidAskView(activity);
        TradeBrokerData data = TradeBrokerData.newBuilder()
                .bids(Collections.singletonList(new TradeBrokerData.BrokerData("Bid 1", "300.0", "800", "0")))
                .asks(Collections.singletonList(new TradeBrokerData.BrokerData("Ask 1", "300.2", "500", "0")))
                .bidper("60%")
                .build();

        view.updateBidAskData(data, "hk");

        assertEquals("", ((TextView) view.findViewById(R.id.totalBid)).getText().toString());
    }
}
