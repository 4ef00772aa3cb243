package com.belnorex.securestorage;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyProperties;
import android.util.Base64;
import android.util.Log;

import java.security.KeyStore;
import java.security.KeyStoreException;

import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

/**
 * Keeps the app's secret keys in the Android key store, one per alias. Where the platform has no
 * "AndroidKeyStore" provider for it (before API 23, or a plain JVM host such as Robolectric), the
 * key is generated in software and kept by the app in its private preferences file
 * "app_key_store", Base64 under the alias.
 */
public final class AppKeyStore {
    private static final String TAG = "AppKeyStore";
    private static final String PROVIDER = "AndroidKeyStore";
    private static final String FALLBACK_FILE = "app_key_store";

    private static Context appContext;
    private static boolean debug;

    private AppKeyStore() {
    }

    public static void init(Context context) {
        appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static void setDebug(boolean isDebug) {
        debug = isDebug;
    }

    /**
     * Returns the key stored under alias, creating it with the algorithm (e.g. "AES") and size in bits
     * when there is none yet. Keys from the platform store are used with GCM and no padding. Any
     * other failure of the platform store throws IllegalStateException.
     */
    public static synchronized SecretKey getOrCreateSecretKey(String alias, String algorithm, int keySize) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return getOrCreateAppKey(alias, algorithm, keySize);
        }
        try {
            KeyStore keyStore = KeyStore.getInstance(PROVIDER);
            keyStore.load(null);
            if (keyStore.containsAlias(alias)) {
                return (SecretKey) keyStore.getKey(alias, null);
            }
            KeyGenerator generator = KeyGenerator.getInstance(algorithm, PROVIDER);
            generator.init(new KeyGenParameterSpec.Builder(alias,
                    KeyProperties.PURPOSE_ENCRYPT | KeyProperties.PURPOSE_DECRYPT)
                    .setBlockModes(KeyProperties.BLOCK_MODE_GCM)
                    .setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_NONE)
                    .setKeySize(keySize)
                    .build());
            log("created key " + alias + " in " + PROVIDER);
            return generator.generateKey();
        } catch (KeyStoreException e) {
            log("no platform key store (" + e + "), using the app-kept key");
            return getOrCreateAppKey(alias, algorithm, keySize);
        } catch (Exception e) {
            throw new IllegalStateException("cannot get key " + alias + " from " + PROVIDER, e);
        }
    }

    private static SecretKey getOrCreateAppKey(String alias, String algorithm, int keySize) {
        if (appContext == null) {
            throw new IllegalStateException("AppKeyStore.init must be called first");
        }
        SharedPreferences prefs = appContext.getSharedPreferences(FALLBACK_FILE, Context.MODE_PRIVATE);
        String stored = prefs.getString(alias, null);
        if (stored != null) {
            return new SecretKeySpec(Base64.decode(stored, Base64.NO_WRAP), algorithm);
        }
        try {
            KeyGenerator generator = KeyGenerator.getInstance(algorithm);
            generator.init(keySize);
            SecretKey key = generator.generateKey();
            prefs.edit().putString(alias, Base64.encodeToString(key.getEncoded(), Base64.NO_WRAP)).commit();
            log("created app-kept key " + alias);
            return key;
        } catch (Exception e) {
            throw new IllegalStateException("cannot create key " + alias, e);
        }
    }

    private static void log(String msg) {
        if (debug) {
            Log.d(TAG, msg);
        }
    }
}
