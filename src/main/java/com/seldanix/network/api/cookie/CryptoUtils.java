/*
 * Provides AES/CBC/PKCS5Padding encryption and decryption paired with Base64 text, plus MD5
 * hashing. encryptBase64 encrypts and then encodes, while decryptBase64 decodes and then decrypts
 * with the same flags, so with the same key and iv one undoes the other. Both nested helpers go
 * through runCipher, which builds a new Cipher on every call, so no cipher state is shared.
 */
package com.seldanix.network.api.cookie;

import android.util.Base64;

import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class CryptoUtils {

    /**
     * Example: a 20-byte input pads to 32 bytes of ciphertext, which encodes to 43 Base64
     * characters because trailing padding and line breaks are omitted.
     */
    public static byte[] encryptBase64(byte[] bytes, byte[] key, byte[] iv) throws GeneralSecurityException {
        return AesEncryptor.base64Encode(AesEncryptor.aesEncrypt(iv, key, bytes));
    }

    public static byte[] md5(String content) {
        // The string is converted with the platform default charset, so for non-ASCII text the
        // digest follows the device setting.
        return md5(content.getBytes());
    }

    public static byte[] md5(byte[] bytes) {
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            digest.update(bytes);
            return digest.digest();
        } catch (NoSuchAlgorithmException e) {
            // MD5 is a required MessageDigest algorithm, so this unchecked wrap is not expected to
            // fire.
            throw new RuntimeException(e);
        }
    }

    private static byte[] runCipher(
            byte[] iv, byte[] key, byte[] input,
            String cipherName, String modeName, String padName,
            int mode) throws GeneralSecurityException {

        // AES accepts 16, 24 or 32-byte keys and CBC needs a 16-byte iv; other sizes make init
        // throw a GeneralSecurityException.
        IvParameterSpec ivSpec = new IvParameterSpec(iv);
        SecretKeySpec keySpec = new SecretKeySpec(key, cipherName);
        Cipher cipher = Cipher.getInstance(cipherName + "/" + modeName + "/" + padName);
        cipher.init(mode, keySpec, ivSpec);
        return cipher.doFinal(input);
    }

    private static class AesEncryptor {
        static byte[] base64Encode(byte[] bytes) {
            return Base64.encode(bytes, Base64.NO_WRAP | Base64.NO_PADDING);
        }

        static byte[] aesEncrypt(byte[] iv, byte[] key, byte[] bytes) throws GeneralSecurityException {
            return runCipher(iv, key, bytes, "AES", "CBC", "PKCS5Padding", Cipher.ENCRYPT_MODE);
        }
    }

    public static byte[] decryptBase64(byte[] bytes, byte[] key, byte[] iv) throws GeneralSecurityException {
        return AesDecryptor.aesDecrypt(iv, key, AesDecryptor.base64Decode(bytes));
    }

    private static class AesDecryptor {
        static byte[] base64Decode(byte[] bytes) {
            return Base64.decode(bytes, Base64.NO_WRAP | Base64.NO_PADDING);
        }

        static byte[] aesDecrypt(byte[] iv, byte[] key, byte[] bytes) throws GeneralSecurityException {
            return runCipher(iv, key, bytes, "AES", "CBC", "PKCS5Padding", Cipher.DECRYPT_MODE);
        }
    }
}
