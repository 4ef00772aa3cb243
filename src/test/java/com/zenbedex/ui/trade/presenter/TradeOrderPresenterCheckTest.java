/*
 * Calls TradeOrderPresenter.checkOrderParams directly with an order type code, price text,
 * quantity, lot size, side (0 buys, 1 sells), quantity held and market, and checks the boolean it
 * returns. The presenter reports a refusal through its view's showMessage, which RecordingView
 * collects into messages, so each test compares the reason with the string resource it expects.
 * Tests read messages by position, one entry per refusal so far, and a passing call in the first
 * test leaves the list empty.
 */
package com.zenbedex.ui.trade.presenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.zenbedex.R;
import com.zenbedex.base.BaseApplication;
import com.zenbedex.http.model.market.MinuteKBean;
import com.zenbedex.http.model.market.TradeAutoQuoteData;
import com.zenbedex.http.model.market.TradeBrokerData;
import com.zenbedex.http.model.market.TradeQuoteResp;
import com.zenbedex.http.model.trade.BidAskInfoResp;
import com.zenbedex.ui.protocol.ProtocolModel;
import com.zenbedex.ui.trade.view.TradeQuoteView;
import com.zenbedex.ui.trade.viewmodel.TradeOperatorModel;
import com.zenbedex.widget.keyboard.model.TradeFeeInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.disposables.Disposable;

/** The order entry checks of price, quantity, board lot and holdings, through checkOrderParams. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class TradeOrderPresenterCheckTest {

    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * Refusal reasons in arrival order; a fresh list for each test, since JUnit makes a new
     * instance per test.
     */
    private final List<String> messages = new ArrayList<>();
    /**
     * Built on the recording view so that every showMessage lands in messages.
     */
    private final TradeOrderPresenter presenter = new TradeOrderPresenter(new RecordingView());

    /**
     * Formats a string resource with its arguments, so the expected text matches the message
     * exactly.
     */
    private String text(int id, Object... args) {
        return context.getString(id, args);
    }

    @Test
    public void wholeLotBuyAtAValidPricePasses() {
        // 300 shares at lot size 100 are three whole lots, a valid buy with nothing held.
        assertTrue(presenter.checkOrderParams("s", "10.00", 300, 100, 0, 0, "hk"));
        assertTrue(messages.isEmpty());
    }

    @Test
    public void priceMustBeNonZeroAndAtLeastOneSpread() {
        // Code s at price 0 is refused with the zero-price message.
        assertFalse(presenter.checkOrderParams("s", "0", 100, 100, 0, 0, "hk"));
        assertEquals(text(R.string.price_zero), messages.get(0));
        // warrants skip the zero-price message but still meet the spread check
        assertFalse(presenter.checkOrderParams("w", "0", 100, 100, 0, 0, "hk"));
        // For code w at price 0 the refusal names 0.01 as the lowest Hong Kong price, the second
        // entry in messages.
        assertEquals(text(R.string.trade_check_min_price_tip, "0.01"), messages.get(1));
        // US prices may go down to 0.0001
        assertTrue(presenter.checkOrderParams("s", "0.001", 100, 1, 0, 0, "us"));
        // A price that does not parse as a number is refused; its message is not checked.
        assertFalse(presenter.checkOrderParams("s", "abc", 100, 100, 0, 0, "hk"));
    }

    @Test
    public void quantityAndLotSizeMustBeUsable() {
        assertFalse(presenter.checkOrderParams("s", "10", 0, 100, 0, 0, "hk"));
        // Quantity 0 gives the zero-amount message.
        assertEquals(text(R.string.amount_zero), messages.get(0));
        assertFalse(presenter.checkOrderParams("s", "10", 100, 0, 0, 0, "hk"));
        // Lot size 0 gives the no-trade message as the second entry.
        assertEquals(text(R.string.no_trade), messages.get(1));
    }

    @Test
    public void buyingAnOddLotIsRefused() {
        // Buying 250 at lot size 100 leaves 50 over two whole lots, so the buy is refused although
        // 1000 are held.
        assertFalse(presenter.checkOrderParams("s", "10", 250, 100, 0, 1000, "hk"));
        assertEquals(text(R.string.trade_buy_odd_lot_tip), messages.get(0));
    }

    @Test
    public void sellIsBoundByHoldingsAndHkOddLotRules() {
        assertFalse(presenter.checkOrderParams("s", "10", 300, 100, 1, 200, "hk"));
        // Selling 300 with only 200 held gives the holdings message.
        assertEquals(text(R.string.lock_position), messages.get(0));
        // in Hong Kong an odd lot may be sold alone, not on top of whole lots
        assertTrue(presenter.checkOrderParams("s", "10", 50, 100, 1, 200, "hk"));
        // 200 is two whole lots and 50 is less than one lot on its own, so both sales out of the
        // 200 held pass.
        assertTrue(presenter.checkOrderParams("s", "10", 200, 100, 1, 200, "hk"));
        // 150 is one whole lot plus an odd 50, refused in hk, while the same call passes for us
        // below.
        assertFalse(presenter.checkOrderParams("s", "10", 150, 100, 1, 200, "hk"));
        assertEquals(text(R.string.trade_buy_odd_lot_more_than_tip), messages.get(1));
        // other markets have no such rule
        assertTrue(presenter.checkOrderParams("s", "10", 150, 100, 1, 200, "us"));
    }

    /** Keeps the message of every refusal; the other view calls do nothing. */
    private class RecordingView implements TradeQuoteView {
        @Override public void addDisposable(Disposable disposable) { }
        @Override public void showProtocols(List<ProtocolModel> data) { }
        @Override public void showBidAsk(BidAskInfoResp.BidAskInfo data) { }
        @Override public void showBrokerData(TradeBrokerData brokerData) { }
        @Override public void showMinuteK(List<MinuteKBean> kList) { }
        @Override public void showAutoQuote(TradeAutoQuoteData autoQuote) { }
        @Override public void showQuote(TradeQuoteResp tradeQuoteResp) { }
        @Override public void hideProgress() { }
        @Override public void showOperator(TradeOperatorModel operatorModel, TradeFeeInfo feeInfo) { }
        /**
         * Returns the same application context that text() formats the expected messages with.
         */
        @Override public Context getViewContext() { return context; }
        @Override public void showLoading() { }
        @Override public void hideLoading() { }
        @Override public void showEmpty() { }
        @Override public void showResult(Integer code, String message) { }
        @Override public void showOperatorResult(boolean success, String message, TradeOperatorModel operatorModel, TradeFeeInfo feeInfo) { }
        @Override public void showMessage(String title, String msg, int type) {
            // a refusal puts its reason in the message, or in the title when the message is empty
            messages.add(msg.isEmpty() ? title : msg);
        }
    }
}
