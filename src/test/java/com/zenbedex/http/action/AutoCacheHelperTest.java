/*
 * Checks AutoCacheHelper over a DiskCache entry and a network Observable. The first getData call
 * must emit the cached value, then the network value, and store the network value under the key. A
 * second call on the same helper must emit only the network value. A missing key yields only the
 * network value.
 */
package com.zenbedex.http.action;

import static org.junit.Assert.assertEquals;

import com.zenbedex.base.cache.DiskCache;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.Collections;

import io.reactivex.Observable;

/**
 * The cached copy comes before the network answer once an instance, and the answer is stored.
 */
@RunWith(RobolectricTestRunner.class)
public class AutoCacheHelperTest {

    @Test
    public void cacheFirstOnceThenNetworkOnly() {
        // Each test uses a cache name of its own, so entries written by one test cannot reach the
        // other.
        DiskCache cache = DiskCache.get(RuntimeEnvironment.getApplication(), "auto-cache-test");
        cache.put("quote", "3");
        AutoCacheHelper<Integer> helper = new AutoCacheHelper<>(cache, "quote", Observable.just(7), Integer.class);

        // The cached "3" comes back as Integer 3 ahead of the network's 7, and afterwards "7" is
        // the stored string.
        assertEquals(Arrays.asList(3, 7), helper.getData().toList().blockingGet());
        assertEquals("7", cache.getAsString("quote"));
        assertEquals(Collections.singletonList(7), helper.getData().toList().blockingGet());
    }

    @Test
    public void missingEntryGivesOnlyTheNetworkAnswer() {
        DiskCache cache = DiskCache.get(RuntimeEnvironment.getApplication(), "auto-cache-test-2");
        AutoCacheHelper<Integer> helper = new AutoCacheHelper<>(cache, "absent", Observable.just(7), Integer.class);

        assertEquals(Collections.singletonList(7), helper.getData().toList().blockingGet());
    }
}
