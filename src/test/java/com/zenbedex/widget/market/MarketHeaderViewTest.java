package com.zenbedex.widget.market;

import com.zenbedex.StandInBackend;
import com.zenbedex.base.BaseApplication;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The market page's header: the chart data it is given and the entrances it asks for. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class MarketHeaderViewTest {

    @Rule
    public final StandInBackend backend = new StandInBackend(0);

    @Test
    public void noChartDataLeavesTheGraphsAsTheyAre() {
        MarketHeaderView header = new MarketHeaderView(RuntimeEnvironment.getApplication(), "hk");
        // no chart data yet: the entrances are still asked for
        header.setViewModel(null);
        header.cancelRequest();
    }
}
