/*
 * Loads the watchlist adapter from the shared PortfolioManager singleton and checks what it shows.
 * Each test first empties the manager or removes the marks it holds, then adds beans. It then
 * builds an adapter for a tab type and calls reloadPortfolio, so the adapter reads only what was
 * added. One test reads the display list per tab; the other binds a single row and checks its
 * grey-market price.
 */
package com.zenbedex.ui.portfolio.adapter;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.zenbedex.R;
import com.zenbedex.base.BaseApplication;
import com.zenbedex.http.model.market.SecurityBasicInfo;
import com.zenbedex.http.model.portfolio.PortfolioBean;
import com.zenbedex.http.model.portfolio.PortfolioQueryResp;
import com.zenbedex.middleware.manager.PortfolioManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class PortfolioListAdapterTest {

    /**
     * The name is set to the code, and every bean gets the same security type, so only market and
     * code differ between stocks.
     */
    private static PortfolioBean stock(String market, String code) {
        return new PortfolioBean(SecurityBasicInfo.newBuilder().marketCode(market).securityCode(code)
                .securityName(code).securityType("070101").build());
    }

    /** The marks the tab of this type lists, as the watchlist page loads it. */
    private static List<String> tab(int type) {
        // reloadPortfolio pulls from the manager at call time, so it must run after the stocks are
        // added.
        PortfolioListAdapter adapter = new PortfolioListAdapter(RuntimeEnvironment.getApplication(), type);
        adapter.reloadPortfolio();
        List<String> marks = new ArrayList<>();
        for (PortfolioBean bean : adapter.getDisplayList()) {
            marks.add(bean.getStockMark());
        }
        return marks;
    }

    @Test
    public void eachMarketTabListsOnlyItsOwnStocks() {
        PortfolioManager manager = PortfolioManager.getInstance();
        List<String> earlier = new ArrayList<>();
        // Marks are gathered first and removed together, so nothing is removed from the list while
        // it is being walked.
        for (PortfolioBean bean : manager.getAllStocks()) {
            earlier.add(bean.getStockMark());
        }
        manager.removeStocks(earlier);
        manager.addBean(stock("sh", "600000"));
        manager.addBean(stock("us", "AAPL"));
        manager.addBean(stock("hk", "00700"));

        // tab types as the watchlist page builds them: 1 all, 3 HK, 4 US, 2 CN
        assertEquals(Arrays.asList("hk00700", "usAAPL", "sh600000"), tab(1));
        assertEquals(Arrays.asList("hk00700"), tab(3));
        assertEquals(Arrays.asList("usAAPL"), tab(4));
        assertEquals(Arrays.asList("sh600000"), tab(2));
    }

    @Test
    public void aStockTradedOnTheGreyMarketShowsItsGreyPrice() {
        PortfolioManager manager = PortfolioManager.getInstance();
        // Emptied so the bound row can only be the one bean added below.
        manager.clear();
        // a new listing before its first day: a grey-market quote and no pre- or after-market one
        manager.addBean(new PortfolioBean(new Gson().fromJson("{\"0\":\"02888\",\"100\":\"hk\",\"109\":\"010101\",\"101\":\"Jade Biotech\","
                + "\"1\":\"25.000\",\"anpan\":{\"1\":\"26.800\",\"7\":\"+7.20%\",\"ct\":2}}", PortfolioQueryResp.StockData.class)));
        PortfolioListAdapter adapter = new PortfolioListAdapter(RuntimeEnvironment.getApplication(), 1);
        adapter.reloadPortfolio();
        // The count is asked for before a row is created, as a RecyclerView would before binding.
        adapter.getItemCount();
        // The view type at position 2 picks the layout, so the holder matches the row then bound
        // at that same position.
        RecyclerView.ViewHolder row = adapter.onCreateViewHolder(new FrameLayout(RuntimeEnvironment.getApplication()), adapter.getItemViewType(2));
        adapter.onBindViewHolder(row, 2);

        assertEquals(View.VISIBLE, row.itemView.findViewById(R.id.plate_container).getVisibility());
        // The row shows 26.800 from the nested quote rather than the top-level 25.000.
        assertEquals("26.800", ((TextView) row.itemView.findViewById(R.id.plate_price)).getText().toString());
        // No @After empties the manager in this class, so the test clears its bean itself.
        manager.clear();
    }
}
