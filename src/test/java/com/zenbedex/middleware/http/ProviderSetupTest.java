package com.zenbedex.middleware.http;

import static org.junit.Assert.assertEquals;

import com.zenbedex.StandInBackend;
import com.zenbedex.base.BaseApplication;
import com.zenbedex.http.model.Data;
import com.zenbedex.middleware.http.wrapper.UserApi;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class ProviderSetupTest {

    @Rule
    public final StandInBackend backend = new StandInBackend(0);

    @Test
    public void providersCallTheServerTheAccessPointNames() throws Exception {
        Data<Long> time = UserApi.getServerTime().blockingGet();
        assertEquals(0, time.code);
    }
}
