package com.zenbedex.ui.trade.tabview;

import static com.zenbedex.AppLogin.await;
import static com.zenbedex.AppLogin.find;
import static com.zenbedex.AppLogin.fingerTap;
import static com.zenbedex.AppLogin.logIn;
import static com.zenbedex.AppLogin.shows;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import com.google.gson.Gson;
import com.zenbedex.OpenScreens;
import com.zenbedex.R;
import com.zenbedex.StandInBackend;
import com.zenbedex.http.model.trade.PositionAndFundResp;
import com.zenbedex.ui.trade.HasAccountActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import stubserver.StandInServer;

/** The holdings tab of a logged-in user, as the positions and funds answer fills it. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h1600dp")
public class HoldingTabViewTest {

    @Rule
    public final StandInBackend backend = new StandInBackend(StandInServer.DEFAULT_PORT);

    @Rule
    public final OpenScreens screens = new OpenScreens();

    @Test
    public void aShortHkdBalanceShowsItsShortfallRow() throws Exception {
        logIn(screens);
        HasAccountActivity holdings = screens.open(HasAccountActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), HasAccountActivity.class).putExtra("tab", "1"));
        // Waits until the server's own holdings are on screen, so the page has loaded before the
        // hand-made answer replaces what it shows.
        assertTrue(await(() -> shows(holdings, "Harbour Tech Holdings")));
        // The holdings page is the fragment in the title container; its positionTab takes the
        // answer directly.
        TradeHasAccountFragment page = (TradeHasAccountFragment) holdings.getSupportFragmentManager()
                .findFragmentById(R.id.id_fragment_title);
        // the answer of an account that owes 10 HKD and has 5 USD
        page.positionTab.showPositionFund(new Gson().fromJson("{\"moneyGroup\": ["
                + "{\"moneyType\": \"HKD\", \"enableBalance\": \"-10.00\", \"bankAvailableAmount\": \"0\", \"investmentPower\": \"0\"},"
                + "{\"moneyType\": \"USD\", \"enableBalance\": \"5.00\", \"bankAvailableAmount\": \"5.00\", \"investmentPower\": \"5.00\"}],"
                + " \"marketPositionGroup\": []}", PositionAndFundResp.PositionAndFund.class));
        View panel = holdings.findViewById(R.id.stretchPanel);
        assertTrue(shows(panel, "Details")); // the panel's bar, which opens it
        fingerTap(find(panel, "Details"));
        // Once open, the panel lists HKD with its balance of -10.
        assertTrue(shows(panel, "HKD -10"));
        // USD at 5.00 is not short, so it gets no row.
        assertFalse(shows(panel, "USD"));
    }
}
