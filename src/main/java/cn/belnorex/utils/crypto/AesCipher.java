/*
 * Wraps javax.crypto AES in CBC mode with PKCS5 padding behind encrypt and decrypt entry points,
 * plus Base64 helpers and a random byte source. Both nested classes call the shared crypt method
 * and differ only in the Cipher mode. The Base64 flags drop padding and line breaks in both
 * directions, so encoded output must be decoded with the same flags.
 */
package cn.belnorex.utils.crypto;

import android.util.Base64;

import java.security.GeneralSecurityException;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class AesCipher {

    /**
     * One SecureRandom instance serves every randomBytes call.
     */
    private static SecureRandom random = new SecureRandom();

    public static class AesDecryptor {
        public static byte[] decrypt(byte[] iv, byte[] key, byte[] payload) throws GeneralSecurityException {
            return crypt(iv, key, payload, "AES", "CBC", "PKCS5Padding", Cipher.DECRYPT_MODE);
        }

        public static byte[] base64Decode(byte[] input) {
            return Base64.decode(input, Base64.NO_PADDING | Base64.NO_WRAP);
        }
    }

    public static class AesEncryptor {
        public static byte[] encrypt(byte[] iv, byte[] key, byte[] payload) throws GeneralSecurityException {
            return crypt(iv, key, payload, "AES", "CBC", "PKCS5Padding", Cipher.ENCRYPT_MODE);
        }

        public static byte[] base64Encode(byte[] input) {
            return Base64.encode(input, Base64.NO_PADDING | Base64.NO_WRAP);
        }
    }

    /**
     * Joins the transformation "AES/CBC/PKCS5Padding" from its three parts and creates a new
     * Cipher for each call. The iv must be 16 bytes and the key 16, 24 or 32 bytes, or init throws
     * a GeneralSecurityException subtype. Encryption pads up to the next multiple of 16, so 40
     * plaintext bytes give 48 and 80 give 96.
     */
    private static byte[] crypt(byte[] iv, byte[] key, byte[] payload, String aesString, String cbcString, String pkcs5PaddingString, int mode) throws GeneralSecurityException {
        IvParameterSpec ivSpec = new IvParameterSpec(iv);
        SecretKeySpec secretKey = new SecretKeySpec(key, aesString);
        Cipher cipher = Cipher.getInstance(aesString + "/" + cbcString + "/" + pkcs5PaddingString);
        cipher.init(mode, secretKey, ivSpec);
        return cipher.doFinal(payload);
    }

    public static byte[] randomBytes(int count) {
        byte[] res = new byte[count];
        random.nextBytes(res);
        return res;
    }
}
