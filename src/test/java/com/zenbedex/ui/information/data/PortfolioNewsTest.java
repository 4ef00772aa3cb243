package com.zenbedex.ui.information.data;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.zenbedex.StandInBackend;
import com.zenbedex.http.model.information.PortfolioNewsResp;
import com.zenbedex.http.model.market.SecurityBasicInfo;
import com.zenbedex.http.model.portfolio.PortfolioBean;
import com.zenbedex.middleware.manager.PortfolioManager;
import com.zenbedex.middleware.model.Result;

import io.reactivex.observers.TestObserver;

import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The news tab's watchlist page: the server's news of the watchlist's stocks, newest first, each with the stocks it is about. */
@RunWith(RobolectricTestRunner.class)
public class PortfolioNewsTest {

    @Rule
    public final StandInBackend backend = new StandInBackend(0);

    @Test
    public void theWatchlistPageLoadsTheNewsOfTheWatchlistStocks() throws Exception {
        // the watchlist holds this stock alone, whatever earlier tests left in it
        PortfolioManager.getInstance().clear();
        PortfolioManager.getInstance().addBean(new PortfolioBean(SecurityBasicInfo.newBuilder()
                .marketCode("hk").securityCode("00005").securityName("Pacific Bank").securityType("010101").build()));

        TestObserver<Result<List<PortfolioNewsResp.NewsItem>>> news = new InfoRepository().getPortfolioNews(true).test();
        for (int i = 0; i < 100 && news.valueCount() == 0 && news.errorCount() == 0; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        news.assertNoErrors();
        List<PortfolioNewsResp.NewsItem> items = news.values().get(0).value;
        // 12-14 before 12-11, though the older item has the higher id
        assertEquals("Pacific Bank raises dividend", items.get(0).title);
        assertEquals("Pacific Bank sets dividend record date", items.get(1).title);
        assertEquals("00005", items.get(0).stockInfos.get(0).getStockCode());
        PortfolioManager.getInstance().clear();
    }
}
