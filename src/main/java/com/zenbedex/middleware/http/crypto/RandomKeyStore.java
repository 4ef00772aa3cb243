/*
 * Keeps two hex-encoded random keys, one for login and one for trade, and uses such a key to
 * encrypt or decrypt UTF-8 strings. Each key is cached in a static field and backed by
 * PreferenceStore. A getter loads its key on first use, and creates and stores a fresh 32-byte key
 * when none is stored. Setters overwrite both the cache and the store, and clearKeys drops both,
 * so the next getter call creates new keys.
 */
package com.zenbedex.middleware.http.crypto;

import android.text.TextUtils;

import cn.belnorex.logger.LoggerFacade;
import cn.belnorex.utils.HexUtils;
import cn.belnorex.utils.crypto.AesCipher;
import cn.belnorex.utils.crypto.EncryptionHelper;

import com.zenbedex.base.lifecycle.PreferenceStore;
import com.zenbedex.middleware.manager.AppConfigManager;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.InvalidKeyException;

public class RandomKeyStore {

    private static final String KEY_LOGIN_RANDOM = "KEY_LOGIN_RANDOM";
    private static final String KEY_TRADE_RANDOM = "KEY_TRADE_RANDOM";

    private static String loginRandomKey;
    private static String tradeRandomKey;


    /**
     * The rand string must be hex: a malformed one is rethrown as InvalidKeyException, so callers
     * only handle GeneralSecurityException. The identity value from AppConfigManager goes to
     * EncryptionHelper with the key bytes.
     */
    public static String encrypt(String plaintext, String rand) throws GeneralSecurityException {
        byte[] input = plaintext.getBytes(StandardCharsets.UTF_8);

        byte[] key;
        try {
            key = HexUtils.decodeHex(rand);
        } catch (IllegalArgumentException e) {
            throw new InvalidKeyException(e);
        }

        byte[] out = EncryptionHelper.encryptPayload(AppConfigManager.getInstance().getIdentity(), input, key);

        return new String(out, StandardCharsets.UTF_8);
    }

    /**
     * Mirrors encrypt: the ciphertext string is read as UTF-8 bytes and sent with the same hex key
     * and identity value to decryptPayload.
     */
    public static String decrypt(String ciphertext, String rand) throws GeneralSecurityException {
        byte[] input = ciphertext.getBytes(StandardCharsets.UTF_8);

        byte[] key;
        try {
            key = HexUtils.decodeHex(rand);
        } catch (IllegalArgumentException e) {
            throw new InvalidKeyException(e);
        }

        byte[] out = EncryptionHelper.decryptPayload(AppConfigManager.getInstance().getIdentity(), input, key);

        return new String(out, StandardCharsets.UTF_8);
    }

    public static String getTradeRandomKey() {
        return getKey(KEY_TRADE_RANDOM);
    }

    // Reads the stored key, creating and storing a new random one when absent
    private static String loadOrCreateKey(String key) {
        String value = PreferenceStore.getString(key, null);
        if (TextUtils.isEmpty(value)) {
            // 32 random bytes become a 64-character hex string, which is the form encrypt and
            // decrypt expect for rand.
            value = HexUtils.encodeHex(AesCipher.randomBytes(32));
            PreferenceStore.putString(key, value);
        }
        return value;
    }

    /**
     * Fills the matching static cache once from loadOrCreateKey and returns the cached value after
     * that, until clearKeys nulls it. An unknown name returns null.
     */
    private static String getKey(String key) {
        switch (key) {
            case KEY_LOGIN_RANDOM:
                if (loginRandomKey == null) {
                    loginRandomKey = loadOrCreateKey(key);
                }
                return loginRandomKey;
            case KEY_TRADE_RANDOM:
                if (tradeRandomKey == null) {
                    tradeRandomKey = loadOrCreateKey(key);
                }
                return tradeRandomKey;
            default:
                return null;
        }
    }

    /**
     * Passing null leaves the cache empty, so the next getLoginRandomKey goes back through
     * loadOrCreateKey, which creates a key if the store holds none.
     */
    public static void setLoginRandomKey(String value) {
        LoggerFacade.info("update login random key");
        loginRandomKey = value;
        PreferenceStore.putString(KEY_LOGIN_RANDOM, value);
    }

    public static String getLoginRandomKey() {
        return getKey(KEY_LOGIN_RANDOM);
    }

    public static void setTradeRandomKey(String value) {
        tradeRandomKey = value;
        PreferenceStore.putString(KEY_TRADE_RANDOM, value);
    }

    public static void clearKeys() {
        loginRandomKey = null;
        tradeRandomKey = null;
        PreferenceStore.remove(KEY_LOGIN_RANDOM);
        PreferenceStore.remove(KEY_TRADE_RANDOM);
    }

}
