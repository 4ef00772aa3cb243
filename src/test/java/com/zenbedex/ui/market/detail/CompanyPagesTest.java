package com.zenbedex.ui.market.detail;

import static com.zenbedex.ui.market.detail.StockScreens.follow;
import static com.zenbedex.ui.market.detail.StockScreens.openStock;
import static com.zenbedex.ui.market.detail.StockScreens.settle;
import static com.zenbedex.ui.market.detail.StockScreens.tap;
import static com.zenbedex.ui.market.detail.StockScreens.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.zenbedex.OpenScreens;
import com.zenbedex.http.model.market.HKCompanyResp;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.StandInServer;

/**
 * A stock's company tab opens its lists (holding changes, buy-backs, share splits), each with that stock's rows from the server;
 * an executive row cut by the list's foot opens with the list scrolled once by its text, so its foot stays put.
 */
@RunWith(RobolectricTestRunner.class)
public class CompanyPagesTest {

    @Rule
    public final OpenScreens screens = new OpenScreens();

    @Test
    public void theCompanyTabOpensTheStocksOwnLists() throws Exception {
        StandInServer server = new StandInServer(StandInServer.DEFAULT_PORT).start();
        try {
            // follow is given the activity class that the tap before it is expected to start, and
            // it returns that screen for reading.
            MarketStockActivity harbour = openStock(screens, "hk", "00700", "010101");
            tap(harbour, "Company");
            tap(harbour, "Holding change");
            assertTrue(texts(follow(screens, harbour, SharesOwnershipChangeActivity.class)).contains("Harbour Investment Fund"));
            // The company tab is still open on the same screen, so a second entry can be tapped
            // without returning to it.
            tap(harbour, "Company buy back");
            assertTrue(texts(follow(screens, harbour, CompanyBuyBackActivity.class)).contains("345.000"));

            // A second stock is opened in the same test, so both stocks' lists are checked against
            // one server run.
            MarketStockActivity bank = openStock(screens, "hk", "00005", "010101");
            tap(bank, "Company");
            tap(bank, "Split share");
            assertTrue(texts(follow(screens, bank, SharesSplitActivity.class)).contains("1 into 2"));
        } finally {
            server.stop();
        }
    }

    @Test
    public void anExecutiveCutByTheListsFootOpensWithItsFootStayingPut() throws Exception {
        // This screen opens with no server started; its rows are replaced below, so the test does
        // not depend on any answer.
        CompanyExecutiveActivity page = settle(screens.open(CompanyExecutiveActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                CompanyExecutiveActivity.class).putExtra("market_code", "hk").putExtra("stock_code", "00700")));
        List<HKCompanyResp.ComExecutiveModel> rows = new ArrayList<>();
        // Thirty rows, far more than fit, with texts running from "Joined in 1990." to "Joined in
        // 2019.".
        for (int i = 0; i < 30; i++) rows.add(new HKCompanyResp.ComExecutiveModel("Director", "Name " + i, "Joined in " + (1990 + i) + "."));
        // The adapter is reached as a field of the page and given the rows directly, which
        // replaces whatever the screen held.
        page.adapter.replaceData(rows);
        settle(page);
        RecyclerView list = page.getRecyclerView();
        View row = list.getChildAt(list.getChildCount() - 1); // more rows follow below it
        int bottom = row.getBottom();
        // The row's bottom lies below the list's height, so the row is cut by the list's foot.
        assertTrue(bottom > list.getHeight());
        row.performClick();
        // Forty 16 ms steps, about 640 ms, give any scroll or expand animation time to finish
        // before the row is measured.
        for (int i = 0; i < 40; i++) shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
        // The same view object is measured again; an equal bottom means that the click left the
        // row's lower edge where it was.
        assertEquals(bottom, row.getBottom());
    }
}
