package com.zenbedex.middleware.http.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.zenbedex.base.App;
import com.zenbedex.base.BaseApplication;
import com.zenbedex.base.cache.AppDataKeys;
import com.zenbedex.base.cache.DiskCache;
import com.zenbedex.http.model.serverconfig.AppApData;

import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class AppUrlManagerTest {

    /** The server list asset (serverList/live.json) names this for every key. */
    private static final String SERVER_LIST_URL = "http://127.0.0.1:18080";
    private static final String ACCESS_POINT_URL = "http://127.0.0.1:18081/";

    /** A new AppUrlManager, as a restarted app makes one, reading what the last one stored. */
    private static AppUrlManager restarted() throws Exception {
        Field instance = AppUrlManager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        return AppUrlManager.getInstance();
    }

    private static AppApData accessPoint(String url) {
        return new AppApData(url, url, "not a url", url, url, url, url, url, url, url, url, url, url, url, "hk");
    }

    @Test
    public void accessPointUrlsHoldUntilTheyExpire() throws Exception {
        AppUrlManager manager = restarted();
        assertEquals(SERVER_LIST_URL, manager.getMarketUrl());

        manager.setAppData(accessPoint(ACCESS_POINT_URL));
        manager.markRefreshed();
        manager = restarted();
        assertFalse(manager.isExpired());
        assertEquals(ACCESS_POINT_URL, manager.getMarketUrl());
        assertEquals(ACCESS_POINT_URL, manager.getTradeUrl());
        // an access point value that is no URL gives way to the server list
        assertEquals(SERVER_LIST_URL, manager.getSsoUrl());

        // the refresh mark is older than five minutes: the stored access point is dropped
        DiskCache.create(App.getContext(), "notification_cache").putLong(AppDataKeys.appApDataTimeKey(0),
                System.currentTimeMillis() - AppUrlManager.cacheTimeout - 1000);
        manager = restarted();
        assertTrue(manager.isExpired());
        assertEquals(SERVER_LIST_URL, manager.getMarketUrl());
        assertEquals(SERVER_LIST_URL, manager.getTradeUrl());
    }
}
