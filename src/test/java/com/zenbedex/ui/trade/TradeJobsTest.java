package com.zenbedex.ui.trade;

import static com.zenbedex.AppLogin.await;
import static com.zenbedex.AppLogin.find;
import static com.zenbedex.AppLogin.fingerTap;
import static com.zenbedex.AppLogin.logIn;
import static com.zenbedex.AppLogin.next;
import static com.zenbedex.AppLogin.shows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.google.gson.JsonObject;
import com.zenbedex.AppLogin;
import com.zenbedex.OpenScreens;
import com.zenbedex.R;
import com.zenbedex.StandInBackend;
import com.zenbedex.middleware.manager.ServerDataManager;
import com.zenbedex.ui.FragmentMainActivity;
import com.zenbedex.ui.trade.viewmodel.OrderModel;
import com.zenbedex.widget.pullRefresh.PullToRefreshLayout;
import com.zenbedex.widget.trade.TradeInformationView;

import io.reactivex.disposables.Disposable;
import io.reactivex.plugins.RxJavaPlugins;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import stubserver.StandInServer;

/** The trade jobs as a logged-in user does them, against the stand-in server: the trade tab, holdings, fills, cancels, past orders. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h1600dp") // a tall screen, so that the lists lay out every row
public class TradeJobsTest {

    @Rule
    public final StandInBackend backend = new StandInBackend(StandInServer.DEFAULT_PORT);

    @Rule
    public final OpenScreens screens = new OpenScreens();

    private static Intent trade(String tab) {
        return new Intent(RuntimeEnvironment.getApplication(), HasAccountActivity.class).putExtra("tab", tab);
    }

    /**
     * Opens the stock's trade screen, enters the quantity and sends the order as the Buy or Sell button does once its
     * checks pass (side 0 buys, 1 sells), then confirms it. The button's own checks never pass: the code writes the
     * price with a format it hides, so the order goes without a price and the server fills it at its last price.
     */
    private void placeOrder(String code, String name, String quantity, int side) throws Exception {
        HasAccountActivity trade = screens.open(HasAccountActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                HasAccountActivity.class).putExtra("marketcode", "hk").putExtra("stockcode", code).putExtra("stockname", name));
        assertTrue(await(() -> shows(trade.findViewById(R.id.actv_each_hand), " shares"))); // the lot size comes from the server
        ((EditText) trade.findViewById(R.id.last_count).findViewById(R.id.value)).setText(quantity);
        ((TradeInformationView) trade.findViewById(R.id.trade_Info_View)).submitOrderRequest(side, false, false);
        assertTrue(await(() -> shows(ShadowDialog.getLatestDialog(), quantity + " shares")));
        Dialog confirm = ShadowDialog.getLatestDialog(); // the order, checked by the server, to confirm
        confirm.findViewById(R.id.btn_confirm).performClick();
        assertTrue(await(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); // the dialog shows "Done" a moment, then closes
            return !confirm.isShowing();
        }));
    }

    @Test
    public void theTradeTabShowsTheLoggedInAccountAndItsCash() throws Exception {
        logIn(screens);
        FragmentMainActivity main = screens.open(FragmentMainActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), FragmentMainActivity.class).putExtra("tab", "tradetab"));
        assertTrue(await(() -> shows(main, "Cash account") && shows(main, "1,000,000.00")));
        View watchlist = find(main, "Watchlist"); // back to the first tab, which the app keeps for the next start
        while (!watchlist.isClickable()) watchlist = (View) watchlist.getParent();
        watchlist.performClick();
    }

    @Test
    public void maintenanceInTheDataShowsTheMaintenancePageOnTheTradeTab() throws Exception {
        JsonObject popup = backend.data().getAsJsonObject("cms").getAsJsonObject("popup");
        popup.addProperty("maintenance", 1);
        ServerDataManager cms = ServerDataManager.getInstance();
        try {
            logIn(screens);
            cms.fetchCmsNotification().subscribe(); // as the main screen fetches the notice
            assertTrue(await(cms::isMaintenance));
            FragmentMainActivity main = screens.open(FragmentMainActivity.class,
                    new Intent(RuntimeEnvironment.getApplication(), FragmentMainActivity.class).putExtra("tab", "tradetab"));
            assertTrue(await(() -> shows(main, "Trading is under maintenance from") && shows(main, "Contact us")));
            View page = (View) main.findViewById(R.id.lockLayout).getParent().getParent(); // the header, then the lock layout
            assertFalse(page.findViewById(R.id.back).isShown()); // the main tab has no back: the header's would end the app
            View watchlist = find(main, "Watchlist");
            while (!watchlist.isClickable()) watchlist = (View) watchlist.getParent();
            watchlist.performClick();
        } finally {
            popup.addProperty("maintenance", 0); // the notice the next tests' main screen finds cached
            cms.fetchCmsNotification().subscribe();
            assertTrue(await(() -> !cms.isMaintenance()));
        }
    }

    @Test
    public void holdingsListTheHeldStockWithItsQuantity() throws Exception {
        logIn(screens);
        HasAccountActivity holdings = screens.open(HasAccountActivity.class, trade("1"));
        assertTrue(await(() -> shows(holdings, "Harbour Tech Holdings") && shows(holdings, "200")));
    }

    @Test
    public void theHoldingsHeaderTotalsTheWholeAccountAndFollowsTheNextLogin() throws Exception {
        logIn(screens);
        HasAccountActivity holdings = screens.open(HasAccountActivity.class, trade("1"));
        // in HKD: 200 x 356.20 of 00700 and 50 x 191.25 USD of AAPX at 7.80 (the header is the list's, there once it is laid out)
        assertTrue(await(() -> holdings.findViewById(R.id.total_market_value) != null
                && ((TextView) holdings.findViewById(R.id.total_market_value)).getText().toString().equals("145,827.50")));
        // today's: 200 x 4.20 and 50 x 1.95 USD over the last close, but "--" while it is reset, on an HK weekday before the 09:30 open
        java.time.ZonedDateTime hk = java.time.ZonedDateTime.now(java.time.ZoneId.of("Asia/Hong_Kong"));
        boolean reset = hk.getDayOfWeek().getValue() <= 5 && hk.getHour() * 60 + hk.getMinute() < 570;
        assertEquals(reset ? "--" : "+1,600.50", ((TextView) holdings.findViewById(R.id.today_change_info)).getText().toString());
        TextView total = holdings.findViewById(R.id.total_market_value);
        AppLogin.out();
        AppLogin.as(screens, "85269876543", "Pass5678", "654321"); // holds nothing
        ((PullToRefreshLayout) holdings.findViewById(R.id.pull_refresh_view)).autoRefresh();
        assertTrue(await(() -> shows(holdings, "You hold no stocks yet")));
        assertEquals("0.00", total.getText().toString());
    }

    @Test
    public void aHoldingRowOpensThePositionDetail() throws Exception {
        logIn(screens);
        HasAccountActivity holdings = screens.open(HasAccountActivity.class, trade("1"));
        assertTrue(await(() -> shows(holdings, "Harbour Tech Holdings")));
        ExpandableListView list = holdings.findViewById(R.id.expandableListView);
        View row = find(holdings, "Harbour Tech Holdings");
        while (row.getParent() != list) row = (View) row.getParent();
        list.performItemClick(row, list.getPositionForView(row), 0);
        ShadowDialog.getLatestDialog().findViewById(R.id.detail).performClick(); // the row's choices: detail, quotes, order
        PositionDetailActivity detail = screens.open(PositionDetailActivity.class, next(holdings));
        assertTrue(await(() -> shows(detail, "Harbour Tech Holdings") && shows(detail, "200")));
    }

    @Test
    public void theQuantityChoicesOfferToSellWhatIsHeld() throws Exception {
        logIn(screens);
        HasAccountActivity trade = screens.open(HasAccountActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                HasAccountActivity.class).putExtra("marketcode", "hk").putExtra("stockcode", "00700").putExtra("stockname", "HARBOUR"));
        assertTrue(await(() -> shows(trade.findViewById(R.id.actv_each_hand), "100")));
        trade.findViewById(R.id.btn_position_select).performClick();
        assertTrue(await(() -> shows(ShadowDialog.getLatestDialog(), "Max to sell") && shows(ShadowDialog.getLatestDialog(), "200")));
    }

    @Test
    public void anOpenOrderIsCancelledFromTodaysOrders() throws Exception {
        AppLogin.as(screens, "85269876543", "Pass5678", "654321"); // the second account has a buy of 00005 open below the price
        HasAccountActivity orders = screens.open(HasAccountActivity.class, trade("2"));
        assertTrue(await(() -> shows(orders, "Queued")));
        orders.findViewById(R.id.cancel_order).performClick();
        assertTrue(await(() -> shows(ShadowDialog.getLatestDialog(), "confirm the cancellation") && shows(ShadowDialog.getLatestDialog(), "400 shares")));
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm).performClick();
        assertTrue(await(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); // the dialog shows "Done" a moment, then closes and the list reloads
            return shows(orders, "Cancelled");
        }));
    }

    @Test
    public void aPullOnTheOrderChangeScreenStopsItsSpinnerWhenTheQuoteIsBack() throws Exception {
        AppLogin.as(screens, "85269876543", "Pass5678", "654321");
        // the list's Modify button runs up to an action code the code hides, so the screen opens as the button would open it
        OrderModel open = new OrderModel("1001", "Pacific Bank Group", "00005", "60.000", "0", "10:00:00", "Queued", "0", "HKD", "hk",
                "400", "0", 0, "010101", "2026-12-18", "", "0", false, "1", "1", "");
        OrderChangeActivity screen = screens.open(OrderChangeActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), OrderChangeActivity.class).putExtra("ORDER_PARAM", open));
        assertTrue(await(() -> shows(screen.findViewById(R.id.actv_each_hand), " shares")));
        PullToRefreshLayout pull = screen.findViewById(R.id.pull_refresh_view);
        pull.startRefresh();
        assertTrue(pull.isRefreshing());
        assertTrue(await(() -> !pull.isRefreshing()));
    }

    @Test
    public void theOrderTypesOfferedFollowTheStockChosenFromTheHoldings() throws Exception {
        logIn(screens);
        HasAccountActivity trade = screens.open(HasAccountActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                HasAccountActivity.class).putExtra("marketcode", "hk").putExtra("stockcode", "00700").putExtra("stockname", "HARBOUR"));
        // the default type shows at once; the choice opens once the stock's types are in
        assertTrue(await(() -> shows(trade.findViewById(R.id.buy_type), "Enhanced limit") && trade.findViewById(R.id.buy_type).isClickable()));
        trade.findViewById(R.id.buy_type).performClick();
        assertTrue(await(() -> shows(ShadowDialog.getLatestDialog(), "Special limit"))); // the HK types
        ShadowDialog.getLatestDialog().dismiss();
        ((ViewPager) trade.findViewById(R.id.viewPager)).setCurrentItem(1);
        assertTrue(await(() -> shows(trade, "Apex Devices")));
        ExpandableListView list = trade.findViewById(R.id.expandableListView);
        View row = find(trade, "Apex Devices");
        while (row.getParent() != list) row = (View) row.getParent();
        list.performItemClick(row, list.getPositionForView(row), 0);
        ShadowDialog.getLatestDialog().findViewById(R.id.order).performClick(); // back to the trade page with the US stock
        assertTrue(await(() -> shows(trade.findViewById(R.id.buy_type), "Limit")));
        trade.findViewById(R.id.buy_type).performClick();
        assertTrue(await(() -> shows(ShadowDialog.getLatestDialog(), "Limit")));
        assertTrue(shows(ShadowDialog.getLatestDialog(), "Market order"));
        assertFalse(shows(ShadowDialog.getLatestDialog(), "Special limit"));
    }

    @Test
    public void aModifyOfAnOrderWithoutExpiryDateGoesToTheServer() throws Exception {
        AppLogin.as(screens, "85269876543", "Pass5678", "654321");
        OrderModel open = new OrderModel("1001", "Pacific Bank Group", "00005", "60.000", "0", "10:00:00", "Queued", "0", "HKD", "hk",
                "400", "0", 0, "010101", "2026-12-18", "", "0", false, "1", "1", ""); // no expiry date
        OrderChangeActivity screen = screens.open(OrderChangeActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), OrderChangeActivity.class).putExtra("ORDER_PARAM", open));
        assertTrue(await(() -> shows(screen.findViewById(R.id.actv_each_hand), " shares")));
        Dialog before = ShadowDialog.getLatestDialog();
        // as the Buy or Sell button sends it once its checks pass (see placeOrder)
        ((TradeInformationView) screen.findViewById(R.id.trade_Info_View)).submitOrderRequest(0, false, false);
        assertTrue(await(() -> ShadowDialog.getLatestDialog() != before)); // the server's answer
    }

    @Test
    public void theOrderChangeScreenOpenedWithoutAnOrderClosesAgain() {
        ActivityController<OrderChangeActivity> screen = Robolectric.buildActivity(OrderChangeActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), OrderChangeActivity.class)).create();
        assertTrue(screen.get().isFinishing());
        screen.destroy(); // after a finish in onCreate, Android goes straight to onDestroy
    }

    @Test
    public void aFilledSellAndBuyShowInTheHoldingsAndTheCash() throws Exception {
        logIn(screens);
        placeOrder("00700", "HARBOUR", "100", 1); // 100 of the 200 held, at 356.20
        placeOrder("00005", "PACIFIC", "400", 0); // a lot, at 66.55
        HasAccountActivity holdings = screens.open(HasAccountActivity.class, trade("1"));
        // 1,000,000.00 + 35,620.00 - 26,620.00 in HKD, free to buy with
        assertTrue(await(() -> shows(holdings, "Pacific Bank Group") && shows(holdings, "1,009,000.00")));
        assertEquals("400", heldQuantity(holdings, "Pacific Bank Group"));
        assertEquals("100", heldQuantity(holdings, "Harbour Tech Holdings"));
    }

    /** The quantity held that the holding row of the stock shows. */
    private static String heldQuantity(HasAccountActivity holdings, String stock) {
        View row = find(holdings, stock);
        while (row.findViewById(R.id.tv_hold_quantity) == null) row = (View) row.getParent();
        return ((TextView) row.findViewById(R.id.tv_hold_quantity)).getText().toString();
    }

    @Test
    public void aPlacedOrderShowsInTheHistoryAndItsDetail() throws Exception {
        logIn(screens);
        placeOrder("00700", "HARBOUR", "100", 0);
        OrderNewHistoryActivity history = screens.open(OrderNewHistoryActivity.class);
        assertTrue(await(() -> shows(history, "00700"))); // the range ends at the server's today
        history.findViewById(R.id.order_layout).performClick();
        OrderDetailActivity detail = screens.open(OrderDetailActivity.class, next(history));
        assertTrue(await(() -> shows(detail, "Placed")));
        assertTrue(find(detail, "Placed").getWidth() > 0); // the transaction row keeps a column for each value
    }

    @Test
    public void theHistoryListsTheOrderAgainAfterTwoMarketsWithoutOrders() throws Exception {
        logIn(screens);
        placeOrder("00700", "HARBOUR", "100", 0);
        OrderNewHistoryActivity history = screens.open(OrderNewHistoryActivity.class);
        assertTrue(await(() -> shows(history, "00700")));
        List<Throwable> crashes = new ArrayList<>(); // what a consumer throws on the main thread, which ends the app
        RxJavaPlugins.setErrorHandler(crashes::add);
        try {
            for (int market : new int[]{R.id.us_market, R.id.cn_market, R.id.all}) { // "No records" twice, then all again
                Disposable before = OrderNewHistoryActivity.getPendingRequest(history);
                fingerTap(history.findViewById(R.id.market_selection));
                fingerTap(history.findViewById(market));
                assertTrue(await(() -> OrderNewHistoryActivity.getPendingRequest(history) != before
                        && OrderNewHistoryActivity.getPendingRequest(history).isDisposed()));
            }
        } finally {
            RxJavaPlugins.reset();
        }
        assertEquals(new ArrayList<>(), crashes);
        assertTrue(shows(history, "00700"));
    }
}
