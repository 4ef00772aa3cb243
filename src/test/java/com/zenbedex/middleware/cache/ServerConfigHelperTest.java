package com.zenbedex.middleware.cache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.zenbedex.base.BaseApplication;
import com.zenbedex.http.model.serverconfig.ServerConfigResp;
import com.zenbedex.middleware.manager.ServerConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class ServerConfigHelperTest {

    @Test
    public void appliesChangedConfigAndRestoresItAfterARestart() {
        ServerConfigResp resp = new ServerConfigResp();
        resp.setAgreementUrl("http://127.0.0.1/agreement");
        resp.setW8benUrl("http://127.0.0.1/w8ben");
        ServerConfig config = ServerConfig.getInstance();
        assertTrue(ServerConfigHelper.shouldUpdate(config, resp));
        ServerConfigHelper.update(resp);
        assertEquals("http://127.0.0.1/agreement", config.getAgreementUrl());
        assertEquals("http://127.0.0.1/w8ben", config.getRedirectUrl());
        assertFalse(ServerConfigHelper.shouldUpdate(config, resp));

        resp.setW8benUrl("http://127.0.0.1/w8ben2");
        assertTrue(ServerConfigHelper.shouldUpdate(config, resp));

        ServerConfig restarted = new ServerConfig();
        ServerConfigHelper.init(restarted);
        assertEquals("http://127.0.0.1/w8ben", restarted.getRedirectUrl());
    }
}
