/*
 * Searches the market provider for the code 00005 against the backend rule, turns the first result
 * into a search model and then a portfolio bean, and adds it to the manager. A portfolio query is
 * then run and waited on while the main looper is idled. The stored bean must then carry the
 * price, the change rate and a normal state, and appear among the stocks of type 3.
 */
package com.zenbedex.ui.portfolio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.zenbedex.StandInBackend;
import com.zenbedex.base.BaseApplication;
import com.zenbedex.http.model.market.SearchResp;
import com.zenbedex.http.model.portfolio.PortfolioBean;
import com.zenbedex.middleware.cache.LoginStateManager;
import com.zenbedex.middleware.http.ProviderHolder;
import com.zenbedex.middleware.manager.PortfolioManager;
import com.zenbedex.middleware.model.PortfolioSearchModel;

import io.reactivex.observers.TestObserver;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Search and add: a stock the server finds for a typed code joins the watchlist, and the next query brings its quote. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class PortfolioSearchAddTest {

    @Rule
    public final StandInBackend backend = new StandInBackend(0);

    /** The watchlist is the app's own state, kept between tests: each starts and leaves it empty. */
    @Before
    @After
    public void emptyWatchlist() {
        PortfolioManager.getInstance().clear();
    }

    @Test
    public void aStockFoundBySearchJoinsTheWatchlistWithItsQuote() throws Exception {
        // blockingFirst waits for the first search response, and docs.get(0) requires at least one
        // match.
        SearchResp.DocsBean doc = ProviderHolder.INSTANCE.getMarketProvider().autocompleteSearch("00005", null, null).blockingFirst().response.docs.get(0);
        PortfolioSearchModel model = new PortfolioSearchModel(doc.stockCode, doc.chineseName, doc.traditionalName, doc.englishName,
                doc.marketCode, doc.stockType, doc.hsgConnectFlag, doc.listedState);
        PortfolioManager manager = PortfolioManager.getInstance();
        // addBean must report success, and the stock must then be found by its mark, the market
        // code followed by the stock code.
        assertTrue(manager.addBean(LoginStateManager.toPortfolioBean(model)));
        assertTrue(manager.containsStock("hk00005"));

        // The TestObserver records values and errors without blocking; the loop below waits for
        // either one.
        TestObserver<?> query = manager.queryPortfolioByType(1, false).test();
        // Up to 100 rounds of idling and 20 ms sleeps, about two seconds in all, ending at the
        // first value or error.
        for (int i = 0; i < 100 && query.valueCount() == 0 && query.errorCount() == 0; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        // An error fails the test here; if no value arrived either, the bean checks below are the
        // ones that fail.
        query.assertNoErrors();
        PortfolioBean bean = manager.getAllStocks().get(0);
        assertEquals("hk00005", bean.getStockMark());
        assertEquals("66.550", bean.getCurrentPrice());
        assertEquals("+0.68%", bean.getChangeRate());
        assertTrue(bean.isStockStateNormal());
        // The stock must also be in the list the manager returns for type 3.
        assertTrue(manager.getStocksByType(3).contains(bean));
    }
}
