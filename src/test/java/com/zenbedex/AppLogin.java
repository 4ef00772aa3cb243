package com.zenbedex;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.zenbedex.middleware.manager.UserAccountManager;
import com.zenbedex.ui.personal.account.LoginRegisterActivity2;
import com.zenbedex.ui.personal.account.LoginVerifyActivity;
import com.zenbedex.ui.personal.login.LoginFlow;

import java.util.function.BooleanSupplier;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The test account logged in as a user does it (the Me tab's way): name and password, then the SMS code. */
public final class AppLogin {

    private AppLogin() {
    }

    /** Runs the main thread while the requests answer on their own threads, until the condition holds. */
    public static boolean await(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 100; i++) {
            if (condition.getAsBoolean()) return true;
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        return false;
    }

    public static boolean logIn(OpenScreens screens) throws InterruptedException {
        LoginFlow.startLogin(RuntimeEnvironment.getApplication(), false, null, true);
        LoginRegisterActivity2 login = screens.open(LoginRegisterActivity2.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        ((EditText) login.findViewById(R.id.sket_login_user_name)).setText("85261234567");
        ((EditText) login.findViewById(R.id.sket_login_password)).setText("Test1234");
        login.findViewById(R.id.btn_login).performClick();
        Intent[] next = new Intent[1];
        if (!await(() -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null
                || (next[0] = shadowOf(login).getNextStartedActivity()) != null)) return false;
        LoginVerifyActivity sms = screens.open(LoginVerifyActivity.class, next[0]);
        ((EditText) sms.findViewById(R.id.sket_login_verify_value)).setText("123456");
        sms.findViewById(R.id.btn_verify_confirm).performClick();
        // an earlier test's login may stand still: this one ends with its "logged in" dialog
        return await(() -> shows(ShadowDialog.getLatestDialog(), "Last login")) && UserAccountManager.isTradeLoggedIn();
    }

    /** Whether the showing dialog, or the view, shows a text containing the given one. */
    public static boolean shows(Object where, String text) {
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
