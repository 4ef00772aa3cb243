package com.zenbedex.ui.market.tabview;

import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.zenbedex.OpenScreens;
import com.zenbedex.StandInBackend;
import com.zenbedex.ui.market.ShownTexts;

import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The margin list (route "marginlist") shows the market's stocks that take margin, best change first. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class MarginListTest {

    @Rule
    public final StandInBackend backend = new StandInBackend(0);
    @Rule
    public final OpenScreens screens = new OpenScreens();

    @Test
    public void theMarginStocksOfTheMarketAreListed() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MarginStockActivity.class).putExtra("marketcode", "hk");
        List<String> shown = ShownTexts.await(screens.open(MarginStockActivity.class, intent).getWindow().getDecorView(), "crane telecom", "meridian insurance");
        // indexOf gives -1 for a missing text, so this fails if crane telecom is absent. It also
        // fails if meridian insurance is absent, because that -1 is below crane telecom's index.
        assertTrue(shown.toString(), shown.indexOf("crane telecom") >= 0 && shown.indexOf("crane telecom") < shown.indexOf("meridian insurance"));
        assertTrue(shown.toString(), !shown.contains("apex devices inc"));
    }
}
