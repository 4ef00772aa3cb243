package com.zenbedex.ui.personal.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.widget.EditText;

import com.zenbedex.OpenScreens;
import com.zenbedex.R;
import com.zenbedex.StandInBackend;
import com.zenbedex.AppLogin;
import com.zenbedex.ui.personal.account.LoginVerifyActivity;

import io.reactivex.android.plugins.RxAndroidPlugins;
import io.reactivex.schedulers.Schedulers;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A mistaken login input is told as what it is: a wrong password, a wrong captcha, a wrong SMS code. */
@RunWith(RobolectricTestRunner.class)
public class LoginErrorMessageTest {

    private static final String NAME = "85261234567";

    @Rule
    public final StandInBackend backend = new StandInBackend(0);

    @Rule
    public final OpenScreens screens = new OpenScreens();

    @After
    public void resetSchedulers() {
        RxAndroidPlugins.reset();
    }

    /** The password step as the login screen runs it, with a token that is not the password's. */
    private static String wrongPassword(String captchaKey, String captcha) {
        Application app = RuntimeEnvironment.getApplication();
        return UserAccountRepository.INSTANCE.loginWithCaptcha(app, "0", NAME, "not-the-password-token", captchaKey, captcha, 1).blockingGet().getMsg();
    }

    @Test
    public void aWrongPasswordIsToldAsAWrongPassword() {
        // the chain hops to the main thread; here it runs where the blocking call waits
        RxAndroidPlugins.setMainThreadSchedulerHandler(scheduler -> Schedulers.trampoline());
        assertEquals("900001325Wrong client number or password.", wrongPassword("", ""));
    }

    @Test
    public void aWrongCaptchaIsToldAsAWrongCode() {
        RxAndroidPlugins.setMainThreadSchedulerHandler(scheduler -> Schedulers.trampoline());
        for (int i = 0; i < 3; i++) wrongPassword("", "");
        // three wrong passwords: the screen now asks for the captcha
        LoginCaptchaModel captcha = UserAccountRepository.INSTANCE.fetchCaptcha(RuntimeEnvironment.getApplication(), NAME, 1, 1, true).blockingGet();
        assertEquals("7006The verification code is wrong.", wrongPassword(captcha.getCaptChaKey(), "abcd"));
    }

    @Test
    public void aWrongSmsCodeIsToldAsAWrongCode() throws Exception {
        // the SMS step as the login flow opens it after the password
        LoginVerifyActivity verify = screens.open(LoginVerifyActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), LoginVerifyActivity.class).putExtra("verifytype", "verificationCode")
                        .putExtra("parametersmodel", new VerifyPageParametersModel(NAME, "", 1, 1, 0)));
        assertTrue(AppLogin.await(() -> AppLogin.shows(verify.getWindow().getDecorView(), "was sent")));
        ((EditText) verify.findViewById(R.id.sket_login_verify_value)).setText("000000");
        verify.findViewById(R.id.btn_verify_confirm).performClick();

        assertTrue(AppLogin.await(() -> AppLogin.shows(verify.getWindow().getDecorView(), "7006The verification code is wrong.")));
    }
}
