/*
 * Checks InfoCache's refresh rule for a news list type. A list should refresh only when its
 * recorded leave time is more than fifteen minutes old, and not while the detail-page flag is set.
 * The tests share the singleton, so the @After method clears that flag. Instead of waiting,
 * leftAgo ages a leave time by writing the private map through reflection.
 */
package com.zenbedex.ui.information.cache;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.zenbedex.base.BaseApplication;

import java.lang.reflect.Field;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class InfoCacheTest {

    /** Moves the leave time of the type back, as if the user had left that long ago. */
    @SuppressWarnings("unchecked")
    private static void leftAgo(InfoCache cache, String type, long millis) throws Exception {
        // Reflection reaches the private leaveTimes map; the put replaces the timestamp that
        // markLeaveTime wrote.
        Field field = InfoCache.class.getDeclaredField("leaveTimes");
        field.setAccessible(true);
        ((Map<String, Long>) field.get(cache)).put(type, System.currentTimeMillis() - millis);
    }

    @After
    public void leaveDetailPage() {
        // One instance serves every test in the run, so a detail flag left on would block
        // refreshes in the next test.
        InfoCache.getInstance().setInDetailPage(false);
    }

    @Test
    public void aListRefreshesOnlyAfterFifteenMinutesAway() throws Exception {
        InfoCache cache = InfoCache.getInstance();
        // A type with no recorded leave time gives false.
        assertFalse(cache.shouldRefresh("recommend"));

        cache.markLeaveTime("recommend");
        assertFalse(cache.shouldRefresh("recommend"));
        // At 14 minutes away the list is still under the limit; at 16 minutes it is over. The
        // exact edge at 15 minutes is not pinned by this test.
        leftAgo(cache, "recommend", TimeUnit.MINUTES.toMillis(14));
        assertFalse(cache.shouldRefresh("recommend"));
        leftAgo(cache, "recommend", TimeUnit.MINUTES.toMillis(16));
        assertTrue(cache.shouldRefresh("recommend"));
        // Leave times are kept per type, so ageing recommend does not make featurednews refresh.
        assertFalse(cache.shouldRefresh("featurednews"));
    }

    @Test
    public void comingBackFromAnArticleKeepsTheList() throws Exception {
        InfoCache cache = InfoCache.getInstance();
        cache.markLeaveTime("daily");
        leftAgo(cache, "daily", TimeUnit.HOURS.toMillis(1));
        // The detail flag wins: a leave time one hour old still gives false while the flag is set.
        cache.setInDetailPage(true);
        assertFalse(cache.shouldRefresh("daily"));
    }
}
