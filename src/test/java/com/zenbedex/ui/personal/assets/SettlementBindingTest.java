/*
 * Logs in, then opens the binding screen with the extras its route link carries. It confirms the
 * picker's shown choice, agrees and confirms the binding, then checks that the success screen
 * starts and that the bound number is now the account's own for the empty currency type. The
 * logout after each test keeps the logged-in state from reaching other tests.
 */
package com.zenbedex.ui.personal.assets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.zenbedex.OpenScreens;
import com.zenbedex.R;
import com.zenbedex.StandInBackend;
import com.zenbedex.middleware.account.AccountHelper;
import com.zenbedex.AppLogin;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Binding a settlement account: picked from the unbound ones, confirmed, and then among the account's own. */
@RunWith(RobolectricTestRunner.class)
public class SettlementBindingTest {

    @Rule
    public final StandInBackend backend = new StandInBackend(0);

    @Rule
    public final OpenScreens screens = new OpenScreens();

    @After
    public void logOut() throws Exception {
        AppLogin.out();
    }

    @Test
    public void aPickedAccountIsBoundAndBecomesTheAccountsOwn() throws Exception {
        AppLogin.logIn(screens);
        // the route's link, bindsettlementaccount?currencytype=&currencyname=RMB&securityaccountnumber=800001
        BindSettlementAccountActivity bind = screens.open(BindSettlementAccountActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), BindSettlementAccountActivity.class).putExtra("currencytype", "")
                        .putExtra("currencyname", "RMB").putExtra("securityaccountnumber", "800001"));
        // Waits until the number field shows its prompt before clicking it.
        assertTrue(AppLogin.await(() -> AppLogin.shows(bind.findViewById(R.id.tv_settlement_account_number_value), "Please choose")));
        bind.findViewById(R.id.tv_settlement_account_number_value).performClick();
        // Confirming without moving the picker takes the choice it shows first, 012-888-000111
        // here.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_indicator_picker_confirm).performClick();
        bind.findViewById(R.id.checkbox_agree).performClick();
        assertTrue(AppLogin.shows(bind.findViewById(R.id.tv_settlement_account_number_value), "012-888-000111"));
        bind.findViewById(R.id.tv_confirm_binding).performClick();

        Intent[] next = new Intent[1];
        // Polls the binding screen's next started intent until the binding request's answer has
        // started one; the one-element array lets the lambda hand the intent out.
        assertTrue(AppLogin.await(() -> (next[0] = AppLogin.next(bind)) != null));
        assertEquals(BindSettlementAccountSuccessActivity.class.getName(), next[0].getComponent().getClassName());
        // The empty currency type matches the currencytype extra given when the screen was opened.
        assertEquals("012-888-000111", AccountHelper.getSubAccountNoByType(""));
    }
}
