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
import com.zenbedex.R;
import com.zenbedex.middleware.manager.UserAccountManager;
import com.zenbedex.ui.personal.account.LoginRegisterActivity2;
import com.zenbedex.ui.personal.account.LoginVerifyActivity;
import com.zenbedex.ui.personal.login.LoginFlow;

import java.util.function.BooleanSupplier;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** What the trade tests share: logging in as a user does, waiting on the server's answers, and reading the screen. */
final class TradeSession {

    private TradeSession() {
    }

    /** Runs the main thread while the requests answer on their own threads, until the condition holds (half a minute at most: a first test warms the whole app up). */
    static boolean await(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 600; i++) {
            if (condition.getAsBoolean()) return true;
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        return false;
    }

    /** Name and password, then the SMS code, as the test account's user gives them; ends at the logged-in dialog. */
    static void logIn(OpenScreens screens) throws InterruptedException {
        LoginFlow.startLogin(RuntimeEnvironment.getApplication(), false, null, true);
        LoginRegisterActivity2 login = screens.open(LoginRegisterActivity2.class, next(null));
        ((EditText) login.findViewById(R.id.sket_login_user_name)).setText("85261234567");
        // on to the password as a person goes: the name field, losing focus, has the server check for a captcha (and issue a new salt)
        login.findViewById(R.id.sket_login_password).requestFocus();
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        ((EditText) login.findViewById(R.id.sket_login_password)).setText("Test1234");
        login.findViewById(R.id.btn_login).performClick();
        Intent[] verify = new Intent[1];
        assertTrue(await(() -> (verify[0] = next(login)) != null));
        LoginVerifyActivity sms = screens.open(LoginVerifyActivity.class, verify[0]);
        ((EditText) sms.findViewById(R.id.sket_login_verify_value)).setText("123456");
        sms.findViewById(R.id.btn_verify_confirm).performClick();
        // an earlier test's login may stand still: the new one ends with its "logged in" dialog
        assertTrue(await(() -> shows(ShadowDialog.getLatestDialog(), "Last login")) && UserAccountManager.isTradeLoggedIn());
    }

    /** The screen the app or the given screen started last, or null. */
    static Intent next(android.app.Activity from) {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        return intent != null || from == null ? intent : shadowOf(from).getNextStartedActivity();
    }

    /** Whether a visible text of the screen or showing dialog holds the text. */
    static boolean shows(Object where, String text) {
        return find(where, text) != null;
    }

    static TextView find(Object where, String text) {
        if (where instanceof android.app.Activity) where = ((android.app.Activity) where).getWindow().getDecorView();
        if (where instanceof Dialog) {
            return ((Dialog) where).isShowing() ? find(((Dialog) where).getWindow().getDecorView(), text) : null;
        }
        View view = (View) where;
        if (view == null || view.getVisibility() != View.VISIBLE) return null;
        if (view instanceof TextView && ((TextView) view).getText().toString().contains(text)) return (TextView) view;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            TextView found = find(((ViewGroup) view).getChildAt(i), text);
            if (found != null) return found;
        }
        return null;
    }
}
