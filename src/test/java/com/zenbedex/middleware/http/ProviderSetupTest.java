package com.zenbedex.middleware.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.zenbedex.base.BaseApplication;
import com.zenbedex.http.model.Data;
import com.zenbedex.http.model.serverconfig.AppApData;
import com.zenbedex.middleware.http.a.AppUrlManager;
import com.zenbedex.middleware.http.wrapper.UserApi;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import stubserver.StandInServer;

@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class ProviderSetupTest {

    @Test
    public void providersCallTheServerTheAccessPointNames() throws Exception {
        AppApData before = AppUrlManager.getInstance().getAppData(); // the next tests use the app's own
        StandInServer server = new StandInServer(0).start();
        try {
            String url = server.baseUrl();
            AppUrlManager.getInstance().setAppData(new AppApData(url, url, url, url, url, url, url, url, url, url, url, url, url, url, "sh"));
            ProviderHolder.INSTANCE.initProviders(HttpManager.getService());

            Data<Long> time = UserApi.getServerTime().blockingGet();
            assertEquals(0, time.code);
            assertTrue(time.entity > 0);
        } finally {
            server.stop();
            AppUrlManager.getInstance().setAppData(before);
        }
    }
}
