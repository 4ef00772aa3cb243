/*
 * Checks DiskCache's named stores on the Robolectric application context, through the many static
 * entry points that open them. Values written under one name are read back under the same name and
 * stay invisible under another, with typed getters falling back to defaults for missing keys. The
 * last test covers per-value lifetimes, removal, null writes and clearing a whole store.
 */
package com.zenbedex.base.cache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DiskCacheTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void keepsValuesPerName() {
        DiskCache.open(context, "first").putString("key", "one");
        // The true third argument selects a store apart from the two-argument get with the same
        // name: the later create with true sees "two", while get without the flag sees nothing.
        DiskCache.get(context, "second", true).put("key", "two");
        DiskCache.getDefault(context).putBoolean("flag", true);

        assertEquals("one", DiskCache.getInstance(context, "first").getString("key"));
        assertEquals("two", DiskCache.create(context, "second", true).readString("key"));
        assertNull(DiskCache.get(context, "second").getString("key"));
        // The default cache and getPreferenceStore().open reach the same store, and the store
        // named "first" does not see its flag.
        assertTrue(DiskCache.getPreferenceStore().open(context).getBoolean("flag", false));
        assertFalse(DiskCache.getStore(context, "first").getBoolean("flag", false));
    }

    @Test
    public void readsBackEachTypeAndDefaults() {
        DiskCache cache = DiskCache.open(context, "types");
        cache.putInt("int", 7);
        // 1L << 40 is 1099511627776, beyond the int range, so a real long value round-trips.
        cache.putLong("long", 1L << 40);
        cache.putStringSet("set", new HashSet<>(Arrays.asList("a", "b")));

        assertEquals(7, cache.getInt("int", 0));
        // An int written with putInt reads back through getLong as 7L.
        assertEquals(7L, cache.getLong("int"));
        assertEquals(1L << 40, cache.getLong("long", 0));
        Set<String> set = cache.getStringSet("set");
        assertEquals(new HashSet<>(Arrays.asList("a", "b")), set);
        // The returned set accepts add without throwing; whether the change reaches the store is
        // not checked.
        set.add("c");
        // A missing set reads as an empty set, not null.
        assertTrue(cache.getStringSet("missing").isEmpty());
        assertEquals(3, cache.getInt("missing", 3));
        assertEquals("x", cache.getString("missing", "x"));
    }

    @Test
    public void dropsRemovedClearedAndExpiredValues() {
        DiskCache cache = ACache.preferenceStore.createCache(context, "drops", false);
        // A lifetime of -1 seconds is already over at write time, so get returns null and the
        // backing file is deleted, while the 60-second value still reads back.
        cache.put("lived", "v", -1);
        cache.put("lives", "v", 60);
        cache.put("removed", "v");
        cache.putString("nulled", "v");
        cache.remove("removed");
        // Writing null removes the value, just as remove does.
        cache.putString("nulled", null);

        assertNull(cache.get("lived"));
        assertFalse(cache.getFile("lived").exists());
        assertEquals("v", cache.getAsString("lives"));
        assertNull(cache.load("removed"));
        assertNull(cache.readText("nulled"));

        // Clear drops unexpired values too and leaves the size at 0.
        cache.clear();
        assertNull(cache.getString("lives"));
        assertEquals(0, cache.getSize());
    }
}
