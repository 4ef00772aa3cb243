package com.zenbedex.ui.trade;

import static com.zenbedex.AppLogin.await;
import static com.zenbedex.AppLogin.logIn;
import static com.zenbedex.AppLogin.next;
import static com.zenbedex.AppLogin.shows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.zenbedex.OpenScreens;
import com.zenbedex.R;
import com.zenbedex.StandInBackend;
import com.zenbedex.http.model.trade.IpoTradeSubscribeReq;
import com.zenbedex.middleware.http.wrapper.TradeWrapper;
import com.zenbedex.middleware.manager.UserAccountManager;
import com.zenbedex.ui.market.newstock.NewStockDetailActivity;
import com.zenbedex.ui.trade.ipo.IpoTradeProtocolConfirmActivity;
import com.zenbedex.ui.trade.ipo.IpoTradeSubscribeConfirmActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import stubserver.StandInServer;

/** The IPO subscription as a user makes it: the new issue's page, the protocols, the quantity, the confirm; the server then holds it. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h1600dp") // a tall screen, so that the lists lay out every row
public class IpoSubscriptionTest {

    @Rule
    public final StandInBackend backend = new StandInBackend(StandInServer.DEFAULT_PORT);

    @Rule
    public final OpenScreens screens = new OpenScreens();

    private NewStockDetailActivity openIssue() {
        return screens.open(NewStockDetailActivity.class, new Intent(RuntimeEnvironment.getApplication(), NewStockDetailActivity.class)
                .putExtra("marketcode", "hk").putExtra("stockcode", "02999").putExtra("stockname", "Lantern Robotics").putExtra("stocktype", "010101"));
    }

    /** Opens the wheel of a quantity field and takes what it shows first. */
    private static void pickFirst(android.app.Activity screen, int field) {
        screen.findViewById(field).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_indicator_picker_confirm).performClick();
    }

    /** From the issue's page through the protocols (a margin one also asks to share data with the lender) to the subscription page. */
    private IpoTradeSubscribeConfirmActivity subscribePage(int button) throws Exception {
        logIn(screens);
        NewStockDetailActivity issue = openIssue();
        assertTrue(await(() -> issue.findViewById(button).isEnabled() && shows(issue, "Cash subscription")));
        issue.findViewById(button).performClick();
        Intent[] step = new Intent[1];
        assertTrue(await(() -> (step[0] = next(issue)) != null));
        IpoTradeProtocolConfirmActivity protocols = screens.open(IpoTradeProtocolConfirmActivity.class, step[0]);
        next(protocols); // the prospectus it opens on top
        protocols.findViewById(R.id.cb_ipo_trade_protocol_confirm_terms).performClick();
        protocols.findViewById(R.id.cb_ipo_trade_protocol_confirm_file_content).performClick();
        if (button == R.id.btn_financing_subscription) protocols.findViewById(R.id.cb_ipo_trade_protocol_third_party_agree).performClick();
        protocols.findViewById(R.id.btn_ipo_trade_protocol_next).performClick();
        IpoTradeSubscribeConfirmActivity subscribe = screens.open(IpoTradeSubscribeConfirmActivity.class, next(protocols));
        assertTrue(await(() -> shows(subscribe, "1,000,000")));
        return subscribe;
    }

    @Test
    public void aCashApplicationIsSubmittedAndTheIssueThenShowsItApplied() throws Exception {
        IpoTradeSubscribeConfirmActivity subscribe = subscribePage(R.id.btn_cash_subscribe);
        pickFirst(subscribe, R.id.itnsv_ipo_trade_number_range_select);
        pickFirst(subscribe, R.id.itnsv_ipo_trade_number_select);
        assertTrue(await(() -> shows(subscribe, "6,312.98"))); // 500 shares at 12.50 with levies, priced by the server
        subscribe.findViewById(R.id.btn_ipo_trade_subscribe_apply).performClick();
        assertTrue(await(() -> shows(ShadowDialog.getLatestDialog(), "Total payment")));
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm).performClick();
        assertTrue(await(() -> shows(ShadowDialog.getLatestDialog(), "Reference number")));
        assertFalse(ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm).isShown()); // no second application from the same panel

        NewStockDetailActivity again = openIssue();
        assertTrue(await(() -> shows(again, "Subscription apply"))); // the server now holds this account's application
    }

    @Test
    public void aMarginApplicationTakesOnlyItsDepositFromCash() throws Exception {
        IpoTradeSubscribeConfirmActivity subscribe = subscribePage(R.id.btn_financing_subscription);
        pickFirst(subscribe, R.id.itnsv_ipo_trade_margin_enter_custom_price_number_range_select);
        pickFirst(subscribe, R.id.itnsv_ipo_trade_margin_enter_custom_price_number_select);
        subscribe.findViewById(R.id.rb_self_financing_ratio).performClick();
        pickFirst(subscribe, R.id.itnsv_ipo_trade_margin_enter_custom_price_proportion_select); // a loan of 90%
        subscribe.findViewById(R.id.btn_ipo_trade_subscribe_apply).performClick();
        // 500 shares cost 6,312.98: the loan pays 5,681.68, the deposit is the rest
        assertTrue(await(() -> shows(ShadowDialog.getLatestDialog(), "HKD 5,681.68") && shows(ShadowDialog.getLatestDialog(), "HKD 631.30")));
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm).performClick();
        assertTrue(await(() -> shows(ShadowDialog.getLatestDialog(), "Reference number")));

        IpoTradeSubscribeReq ask = new IpoTradeSubscribeReq(UserAccountManager.getEbcClientId(), UserAccountManager.getCurrentAccountCode(), "hk", "02999");
        assertEquals("999368.70", TradeWrapper.subscribeIpo(ask).blockingGet().getData().getRealData().getEnableBalance());
    }
}
