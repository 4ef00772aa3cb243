/*
 * Exercises SecureSharedPreferences and AppKeyStore under Robolectric. key() initialises the key
 * store and fetches an AES-256 key by alias, and the wrapper stores values under that key. The
 * plain preference file of the same name is then read directly to see the stored form. Other tests
 * compare keys across aliases. A provider named AndroidKeyStore that holds no key generator checks
 * that key creation fails instead of falling back to an app-kept key.
 */
package com.belnorex.securestorage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;

import android.content.Context;
import android.content.SharedPreferences;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.security.Provider;
import java.security.Security;
import java.util.Collections;
import java.util.Map;

import javax.crypto.SecretKey;

@RunWith(RobolectricTestRunner.class)
public class SecureSharedPreferencesTest {

    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Initialises AppKeyStore with the application context before every lookup. The alias,
     * algorithm and 256-bit size stay fixed, so repeated calls ask for the same key.
     */
    private SecretKey key() {
        AppKeyStore.init(context);
        return AppKeyStore.getOrCreateSecretKey("test_alias", "AES", 256);
    }

    @Test
    public void readsBackWhatItWroteAndStoresNoPlainText() {
        SharedPreferences prefs = new SecureSharedPreferences(context, "secure_test", key());
        prefs.edit().putString("name", "secret-value").putInt("count", 424242).putBoolean("flag", true)
                .putStringSet("set", Collections.singleton("one")).commit();

        assertEquals("secret-value", prefs.getString("name", null));
        assertEquals(424242, prefs.getInt("count", 0));
        assertEquals(true, prefs.getBoolean("flag", false));
        assertEquals(Collections.singleton("one"), prefs.getStringSet("set", null));
        // getAll is expected to return exactly the four written keys and nothing the wrapper keeps
        // for itself.
        assertEquals(4, prefs.getAll().size());

        // Opening the same file name through the plain context bypasses the wrapper and shows the
        // stored form of every value.
        Map<String, ?> raw = context.getSharedPreferences("secure_test", Context.MODE_PRIVATE).getAll();
        for (Object value : raw.values()) {
            assertFalse(value.toString().contains("secret-value"));
            // the stored text is Base64 cipher text, never a plain number
            assertFalse(value.toString().equals("424242"));
        }
    }

    @Test
    public void keyIsKeptAndOtherKeyReadsNothing() {
        SecretKey first = key();
        // A second request for the same alias must return an equal key, not a newly made one.
        assertEquals(first, AppKeyStore.getOrCreateSecretKey("test_alias", "AES", 256));
        new SecureSharedPreferences(context, "secure_test2", first).edit().putString("a", "b").commit();

        SecretKey other = AppKeyStore.getOrCreateSecretKey("other_alias", "AES", 256);
        // Same file, key from a different alias: the reads must fall back to their defaults, null
        // and 7, rather than return data or throw.
        SharedPreferences wrong = new SecureSharedPreferences(context, "secure_test2", other);
        assertNull(wrong.getString("a", null));
        assertEquals(7, wrong.getInt("a", 7));
    }

    @Test
    public void aPlatformKeyStoreThatFailsIsNotSwappedForAnAppKeptKey() {
        AppKeyStore.init(context);
        // The provider takes the platform store's name but registers only a KeyStore service,
        // mapped to a PKCS12 class, with no key generator.
        Provider platform = new Provider("AndroidKeyStore", "1", "a key store that cannot make keys") { };
        platform.put("KeyStore.AndroidKeyStore", "sun.security.pkcs12.PKCS12KeyStore");
        // addProvider appends the provider at the lowest priority. It is removed in finally so
        // later tests never find it.
        Security.addProvider(platform);
        try {
            // Key creation through this store is expected to fail with IllegalStateException.
            assertThrows(IllegalStateException.class, () -> AppKeyStore.getOrCreateSecretKey("platform_alias", "AES", 256));
        } finally {
            Security.removeProvider("AndroidKeyStore");
        }
        // The "app_key_store" preference file must hold nothing under the alias, showing that no
        // fallback key was saved there.
        assertNull(context.getSharedPreferences("app_key_store", Context.MODE_PRIVATE).getString("platform_alias", null));
    }
}
