package com.zenbedex.ui.personal.login;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.zenbedex.base.BaseApplication;
import com.zenbedex.http.model.serverconfig.AppApData;
import com.zenbedex.middleware.http.HttpManager;
import com.zenbedex.middleware.http.ProviderHolder;
import com.zenbedex.middleware.http.a.AppUrlManager;
import com.zenbedex.ui.personal.login.delegate.VerifyResult;

import io.reactivex.android.plugins.RxAndroidPlugins;
import io.reactivex.schedulers.Schedulers;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import stubserver.StandInServer;

@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class PasswordLoginTest {

    @After
    public void resetSchedulers() {
        RxAndroidPlugins.reset();
    }

    @Test
    public void theServerRefusesAWrongPassword() throws Exception {
        AppApData before = AppUrlManager.getInstance().getAppData(); // the next tests use the app's own
        StandInServer server = new StandInServer(0).start();
        try {
            String url = server.baseUrl();
            AppUrlManager.getInstance().setAppData(new AppApData(url, url, url, url, url, url, url, url, url, url, url, url, url, url, "sh"));
            ProviderHolder.INSTANCE.initProviders(HttpManager.getService());
            // the chain hops to the main thread; here it runs where the blocking call waits
            RxAndroidPlugins.setMainThreadSchedulerHandler(scheduler -> Schedulers.trampoline());

            VerifyResult result = UserAccountRepository.INSTANCE.loginWithCaptcha(RuntimeEnvironment.getApplication(),
                    "0", "85261234567", "not-the-password-token", "", "", 1).blockingGet();

            assertFalse(result.getSuccess());
            assertTrue(result.getMsg().length() > 0);
        } finally {
            server.stop();
            AppUrlManager.getInstance().setAppData(before);
        }
    }
}
