package com.zenbedex.ui.personal;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.zenbedex.AppLogin;
import com.zenbedex.OpenScreens;
import com.zenbedex.R;
import com.zenbedex.middleware.http.HttpManager;
import com.zenbedex.middleware.http.wrapper.UserApi;
import com.zenbedex.middleware.manager.UserAccountManager;
import com.zenbedex.ui.personal.account.LoginRegisterActivity2;
import com.zenbedex.ui.personal.account.LoginVerifyActivity;
import com.zenbedex.ui.personal.login.LoginFlow;

import java.util.function.BooleanSupplier;

import kotlin.Unit;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** For the Me-tab tests: either test account logged in as a user does (name, password, SMS code), and out again. */
public final class MeLogin {

    private MeLogin() {
    }

    /** The login screen the Me tab opens, then the SMS step; ends when the "logged in" dialog shows. */
    public static void as(OpenScreens screens, String name, String password, String sms) throws InterruptedException {
        LoginFlow.startLogin(RuntimeEnvironment.getApplication(), false, null, true);
        LoginRegisterActivity2 login = screens.open(LoginRegisterActivity2.class, next(null));
        ((EditText) login.findViewById(R.id.sket_login_user_name)).setText(name);
        // on to the password, as a person goes: the name field's captcha check (a new salt) answers before the login asks for its own
        login.findViewById(R.id.sket_login_password).requestFocus();
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        ((EditText) login.findViewById(R.id.sket_login_password)).setText(password);
        login.findViewById(R.id.btn_login).performClick();
        Intent[] started = new Intent[1];
        assertTrue(await(() -> (started[0] = next(login)) != null));
        LoginVerifyActivity verify = screens.open(LoginVerifyActivity.class, started[0]);
        ((EditText) verify.findViewById(R.id.sket_login_verify_value)).setText(sms);
        verify.findViewById(R.id.btn_verify_confirm).performClick();
        assertTrue(await(() -> shows(ShadowDialog.getLatestDialog(), "Last login") && UserAccountManager.isTradeLoggedIn()));
        ShadowDialog.getLatestDialog().dismiss();
    }

    /** The screen started last, from the app or from the given one. */
    public static Intent next(android.app.Activity from) {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        return intent != null || from == null ? intent : shadowOf(from).getNextStartedActivity();
    }

    /** Logs out as the settings screen does (the watchlist and caches the login filled go too), and drops the session. */
    public static void out() throws InterruptedException {
        boolean[] done = new boolean[1];
        UserApi.INSTANCE.logoutWithCallback(() -> Unit.INSTANCE).subscribe(r -> done[0] = true, e -> done[0] = true);
        await(() -> done[0]);
        UserAccountManager.clearUserAccountCache();
        HttpManager.getService().clearCookies();
    }

    /** As AppLogin's, but waits twice as long: the first screens in a run are slow to load. */
    public static boolean await(BooleanSupplier condition) throws InterruptedException {
        return AppLogin.await(condition) || AppLogin.await(condition);
    }

    public static boolean shows(Object where, String text) {
        return AppLogin.shows(where, text);
    }
}
