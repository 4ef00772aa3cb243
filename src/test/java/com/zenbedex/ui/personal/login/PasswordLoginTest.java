package com.zenbedex.ui.personal.login;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.zenbedex.StandInBackend;
import com.zenbedex.base.BaseApplication;
import com.zenbedex.ui.personal.login.delegate.VerifyResult;

import io.reactivex.android.plugins.RxAndroidPlugins;
import io.reactivex.schedulers.Schedulers;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class PasswordLoginTest {

    @Rule
    public final StandInBackend backend = new StandInBackend(0);

    @After
    public void resetSchedulers() {
        RxAndroidPlugins.reset();
    }

    @Test
    public void theServerRefusesAWrongPassword() throws Exception {
        // the chain hops to the main thread; here it runs where the blocking call waits
        RxAndroidPlugins.setMainThreadSchedulerHandler(scheduler -> Schedulers.trampoline());

        VerifyResult result = UserAccountRepository.INSTANCE.loginWithCaptcha(RuntimeEnvironment.getApplication(),
                "0", "85261234567", "not-the-password-token", "", "", 1).blockingGet();

        assertFalse(result.getSuccess());
        assertTrue(result.getMsg().length() > 0);
    }
}
