package com.zenbedex.ui.trade;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.zenbedex.OpenScreens;
import com.zenbedex.StandInBackend;
import com.zenbedex.R;
import com.zenbedex.middleware.manager.UserAccountManager;
import com.zenbedex.ui.personal.account.LoginRegisterActivity2;
import com.zenbedex.ui.personal.account.LoginVerifyActivity;
import com.zenbedex.ui.personal.login.LoginFlow;

import java.util.function.BooleanSupplier;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import stubserver.StandInServer;

/** The place-order job as a user does it: log in, open a stock's trade screen, buy, confirm, and the order is queued. */
@RunWith(RobolectricTestRunner.class)
public class PlaceOrderTest {

    @Rule
    public final StandInBackend backend = new StandInBackend(StandInServer.DEFAULT_PORT); // the port the app names, as services made by earlier tests keep it

    @Rule
    public final OpenScreens screens = new OpenScreens();

    /** Runs the main thread while the requests answer on their own threads, until the condition holds. */
    private static boolean await(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 100; i++) {
            if (condition.getAsBoolean()) return true;
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        return false;
    }

    @Test
    public void aBuyOrderConfirmedOnTheTradeScreenIsQueued() throws Exception {
        // logging in as SmsLoginTest does: name and password, then the SMS code (a logged-in dialog follows)
        LoginFlow.startLogin(RuntimeEnvironment.getApplication(), false, null, true);
        LoginRegisterActivity2 login = screens.open(LoginRegisterActivity2.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        ((EditText) login.findViewById(R.id.sket_login_user_name)).setText("85261234567");
        ((EditText) login.findViewById(R.id.sket_login_password)).setText("Test1234");
        login.findViewById(R.id.btn_login).performClick();
        Intent[] next = new Intent[1];
        assertTrue(await(() -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null
                || (next[0] = shadowOf(login).getNextStartedActivity()) != null));
        LoginVerifyActivity sms = screens.open(LoginVerifyActivity.class, next[0]);
        ((EditText) sms.findViewById(R.id.sket_login_verify_value)).setText("123456");
        sms.findViewById(R.id.btn_verify_confirm).performClick();
        // an earlier test's login may stand still: the new one ends with its "logged in" dialog
        assertTrue(await(() -> shows(ShadowDialog.getLatestDialog(), "Last login")) && UserAccountManager.isTradeLoggedIn());

        // the extras of the route stocktrade?marketcode=hk&stockcode=00700&stockname=HARBOUR
        HasAccountActivity trade = screens.open(HasAccountActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                HasAccountActivity.class).putExtra("marketcode", "hk").putExtra("stockcode", "00700").putExtra("stockname", "HARBOUR"));
        TextView lot = trade.findViewById(R.id.actv_each_hand); // the stock's lot size comes from the server
        assertTrue(await(() -> lot.getText().toString().contains("100")));
        ((EditText) trade.findViewById(R.id.list_price).findViewById(R.id.value)).setText("300");
        ((EditText) trade.findViewById(R.id.last_count).findViewById(R.id.value)).setText("800");
        trade.findViewById(R.id.buy_btn).performClick();
        assertTrue(await(() -> shows(ShadowDialog.getLatestDialog(), "800 shares")));
        Dialog confirm = ShadowDialog.getLatestDialog(); // the order, checked by the server, to confirm
        confirm.findViewById(R.id.btn_confirm).performClick();
        await(() -> !confirm.isShowing());

        HasAccountActivity orders = screens.open(HasAccountActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), HasAccountActivity.class).putExtra("tab", "2"));
        assertTrue(await(() -> shows(orders.getWindow().getDecorView(), "00700") && shows(orders.getWindow().getDecorView(), "Queued")));
    }

    private static boolean shows(Object where, String text) {
        if (where instanceof Dialog) {
            return ((Dialog) where).isShowing() && shows(((Dialog) where).getWindow().getDecorView(), text);
        }
        View view = (View) where;
        if (view == null || view.getVisibility() != View.VISIBLE) return false;
        if (view instanceof TextView && ((TextView) view).getText().toString().contains(text)) return true;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            if (shows(((ViewGroup) view).getChildAt(i), text)) return true;
        }
        return false;
    }
}
