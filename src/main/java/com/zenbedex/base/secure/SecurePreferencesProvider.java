/*
 * Lazily creates a SecureSharedPreferences from the stored context, name and key, and caches it in
 * a static field shared by every instance.
 */
package com.zenbedex.base.secure;

import android.content.Context;
import android.content.SharedPreferences;

import com.belnorex.securestorage.SecureSharedPreferences;

import javax.crypto.SecretKey;

public class SecurePreferencesProvider {
    private static SharedPreferences cachedPreferences;

    private Context context;
    private String preferencesName;
    private SecretKey secretKey;

    public SecurePreferencesProvider(Context context, String preferencesName, SecretKey secretKey) {
        this.context = context;
        this.preferencesName = preferencesName;
        this.secretKey = secretKey;
    }

    public SharedPreferences getPreferences() {
        // Because the cache is static, the first call from any instance fixes the name and key
        // used. Later instances built with different arguments get that same object back.
        if (cachedPreferences == null) {
            cachedPreferences = new SecureSharedPreferences(context, this.preferencesName, this.secretKey);
        }

        return cachedPreferences;
    }
}
