package com.zenbedex.ui.market.detail;

import static com.zenbedex.ui.market.detail.StockScreens.follow;
import static com.zenbedex.ui.market.detail.StockScreens.openStock;
import static com.zenbedex.ui.market.detail.StockScreens.settle;
import static com.zenbedex.ui.market.detail.StockScreens.tap;
import static com.zenbedex.ui.market.detail.StockScreens.texts;
import static org.junit.Assert.assertTrue;

import com.zenbedex.OpenScreens;
import com.zenbedex.http.model.market.SecurityBasicInfo;

import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.StandInServer;

/** The landscape chart names its stock once a period is chosen; its indicator settings show each period, its mark settings name each indicator. */
@RunWith(RobolectricTestRunner.class)
public class LandscapeChartTest {

    @Rule
    public final OpenScreens screens = new OpenScreens();

    @Test
    public void theLandscapeChartAndItsSettingsShowTheirWords() throws Exception {
        StandInServer server = new StandInServer(StandInServer.DEFAULT_PORT).start();
        try {
            MarketStockActivity stock = openStock(screens, "hk", "00700", "010101");
            SecurityBasicInfo info = SecurityBasicInfo.newBuilder().marketCode("hk").securityCode("00700").securityName("Harbour").securityType("010101").build();
            LandscapeTechniqueActivity chart = settle(screens.open(LandscapeTechniqueActivity.class, LandscapeTechniqueActivity.newIntent(stock, info, 1)));
            tap(chart, "Daily");
            assertTrue(texts(chart).toString(), texts(chart).contains("Harbour Tech Holdings"));

            tap(chart, "indicator_setting");
            List<String> periods = texts(follow(screens, chart, TechniqueIndicatorSettingActivity.class));
            assertTrue(periods.toString(), periods.contains("MA") && periods.contains("Save") && periods.contains("20"));

            TechniqueMarkSettingActivity.start(chart, 1);
            List<String> marks = texts(follow(screens, chart, TechniqueMarkSettingActivity.class));
            assertTrue(marks.toString(), marks.contains("MACD") && marks.contains("RSI") && marks.contains("Cancel"));
        } finally {
            server.stop();
        }
    }
}
