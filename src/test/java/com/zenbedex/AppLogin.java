package com.zenbedex;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.zenbedex.middleware.http.HttpManager;
import com.zenbedex.middleware.http.wrapper.UserApi;
import com.zenbedex.middleware.manager.UserAccountManager;
import com.zenbedex.ui.personal.account.LoginRegisterActivity;
import com.zenbedex.ui.personal.account.LoginVerifyActivity;
import com.zenbedex.ui.personal.login.LoginFlow;

import java.util.function.BooleanSupplier;

import kotlin.Unit;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * For tests that log in as a user does (name, password, SMS code), tap with a finger, wait on the server's answers and read the
 * screen; the stand-in server's test accounts.
 */
public final class AppLogin {

    private AppLogin() {
    }

    /** The first test account, as its user logs in. */
    public static void logIn(OpenScreens screens) throws InterruptedException {
        as(screens, "85261234567", "Test1234", "123456");
    }

    /** The login screen the Me tab opens, then the SMS step; ends when the "logged in" dialog shows, and gives its title. */
    public static String as(OpenScreens screens, String name, String password, String sms) throws InterruptedException {
        LoginFlow.startLogin(RuntimeEnvironment.getApplication(), false, null, true);
        LoginRegisterActivity login = screens.open(LoginRegisterActivity.class, next(null));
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
        // an earlier test's login may stand still: this one ends with its own "logged in" dialog
        assertTrue(await(() -> shows(ShadowDialog.getLatestDialog(), "Logged in") && UserAccountManager.isTradeLoggedIn()));
        String title = find(ShadowDialog.getLatestDialog(), "Account: ").getText().toString();
        ShadowDialog.getLatestDialog().dismiss();
        return title;
    }

    /** Logs out as the settings screen does (the watchlist and caches the login filled go too), and drops the session. */
    public static void out() throws InterruptedException {
        boolean[] done = new boolean[1];
        UserApi.INSTANCE.logoutWithCallback(() -> Unit.INSTANCE).subscribe(r -> done[0] = true, e -> done[0] = true);
        await(() -> done[0]);
        UserAccountManager.clearUserAccountCache();
        HttpManager.getService().clearCookies();
    }

    /** The screen started last, from the app or from the given one, or null. */
    public static Intent next(Activity from) {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        return intent != null || from == null ? intent : shadowOf(from).getNextStartedActivity();
    }

    /**
     * Runs the main thread while the requests answer on their own threads, until the condition holds (half a
     * minute at most: a first test warms the whole app up).
     */
    public static boolean await(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 600; i++) {
            if (condition.getAsBoolean()) return true;
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        return false;
    }

    /** A finger on the centre of the view, as its window gets it: a view of no size or under another takes no tap. */
    public static void fingerTap(View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        float x = at[0] + view.getWidth() / 2f;
        float y = at[1] + view.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            view.getRootView().dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Whether a visible text of the screen, dialog or view holds the text. */
    public static boolean shows(Object where, String text) {
        return find(where, text) != null;
    }

    /** The first visible text of the screen, showing dialog or view that holds the text, or null. */
    public static TextView find(Object where, String text) {
        if (where instanceof Activity) where = ((Activity) where).getWindow().getDecorView();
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
