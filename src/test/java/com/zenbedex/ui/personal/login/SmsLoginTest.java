/*
 * Logs in as a user does, through the screens. The login flow opens the login screen, the right
 * name and password lead to the SMS screen, and the right code makes the user trade-logged-in. A
 * second test logs in twice and checks that the second title names the time of the first login.
 * Requests answer on other threads, so each wait runs the main looper and sleeps in short rounds,
 * at most 100 of them.
 */
package com.zenbedex.ui.personal.login;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.zenbedex.AppLogin;
import com.zenbedex.OpenScreens;
import com.zenbedex.StandInBackend;
import com.zenbedex.R;
import com.zenbedex.middleware.manager.UserAccountManager;
import com.zenbedex.ui.personal.account.LoginRegisterActivity;
import com.zenbedex.ui.personal.account.LoginVerifyActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.util.Date;

/** The login job as a user does it: name and password on the login screen, then the SMS code. */
@RunWith(RobolectricTestRunner.class)
public class SmsLoginTest {

    @Rule
    public final StandInBackend backend = new StandInBackend(0);

    @Rule
    public final OpenScreens screens = new OpenScreens();

    /** The requests run on their own threads, as in the app: the main thread is run while they answer. */
    private static void settle() throws InterruptedException {
        // Runs the main looper's queued work, then sleeps so answers from the request threads can
        // arrive before the next round.
        shadowOf(Looper.getMainLooper()).idle();
        Thread.sleep(50);
    }

    @Test
    public void theRightPasswordAndSmsCodeLogTheUserIn() throws Exception {
        // the Me tab's way in: the flow opens the login screen and waits there for the password step
        LoginFlow.startLogin(RuntimeEnvironment.getApplication(), false, null, true);
        // startLogin is given the application context, so its start is recorded on the application
        // rather than on a screen.
        Intent open = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        LoginRegisterActivity login = screens.open(LoginRegisterActivity.class, open);
        ((EditText) login.findViewById(R.id.sket_login_user_name)).setText("85261234567");
        ((EditText) login.findViewById(R.id.sket_login_password)).setText("Test1234");
        login.findViewById(R.id.btn_login).performClick();

        Intent next = null;
        // 100 rounds with a 50 ms sleep each allow about five seconds before giving up.
        for (int i = 0; i < 100 && next == null; i++) {
            settle();
            next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            // The SMS screen may be started by the flow on the application or by the login screen
            // itself, so both are checked.
            if (next == null) next = shadowOf(login).getNextStartedActivity();
        }
        assertNotNull("the password is right, so the SMS step follows", next);
        LoginVerifyActivity sms = screens.open(LoginVerifyActivity.class, next);
        ((EditText) sms.findViewById(R.id.sket_login_verify_value)).setText("123456");
        sms.findViewById(R.id.btn_verify_confirm).performClick();
        // The loop stops as soon as the trade login state turns true.
        for (int i = 0; i < 100 && !UserAccountManager.isTradeLoggedIn(); i++) settle();

        assertTrue(UserAccountManager.isTradeLoggedIn());
    }

    @Test
    public void theNextLoginShowsTheTimeOfTheOneBefore() throws Exception {
        SimpleDateFormat seconds = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        // The time is taken before and after the first login to bound the time the next title
        // should show. The yyyy-MM-dd HH:mm:ss text sorts in time order, so plain string
        // comparison checks the range.
        String before = seconds.format(new Date());
        String first = AppLogin.as(screens, "85261234567", "Test1234", "123456");
        assertFalse("the account's first login has none before it", first.contains("Last login"));
        String after = seconds.format(new Date());
        // Logging out makes the second login a fresh one.
        AppLogin.out();

        String title = AppLogin.as(screens, "85261234567", "Test1234", "123456");
        // The second title is a Last login line, a newline, then the first title unchanged.
        assertTrue(title, title.matches("Last login: .*\n" + first));
        // The text between the prefix and the newline is the shown time, and it must fall between
        // the two times taken around the first login.
        String last = title.substring("Last login: ".length(), title.indexOf('\n'));
        assertTrue(title, last.compareTo(before) >= 0 && last.compareTo(after) <= 0);
    }
}
