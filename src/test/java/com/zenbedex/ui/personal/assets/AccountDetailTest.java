package com.zenbedex.ui.personal.assets;

import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import com.zenbedex.OpenScreens;
import com.zenbedex.StandInBackend;
import com.zenbedex.AppLogin;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The account detail the Me tab's figures open: the account's cash per currency, and a binding offered where it has no settlement account. */
@RunWith(RobolectricTestRunner.class)
public class AccountDetailTest {

    @Rule
    public final StandInBackend backend = new StandInBackend(0);

    @Rule
    public final OpenScreens screens = new OpenScreens();

    @After
    public void logOut() throws Exception {
        AppLogin.out();
    }

    @Test
    public void theDetailShowsTheCashOfEachCurrency() throws Exception {
        AppLogin.as(screens, "85269876543", "Pass5678", "654321");
        // as the Me tab's max balance opens it
        AccountDetailActivity.start(RuntimeEnvironment.getApplication(), 0);
        Intent open = AppLogin.next(null);
        View detail = screens.open(AccountDetailActivity.class, open).getWindow().getDecorView();

        // the HKD 50,000 of the second account, less the 24,000 its open buy holds
        assertTrue(AppLogin.await(() -> AppLogin.shows(detail, "26,000.00")));
        assertTrue(AppLogin.shows(detail, "Bind USD settlement account"));
    }
}
