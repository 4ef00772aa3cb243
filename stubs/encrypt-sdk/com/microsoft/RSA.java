/*
 * Stand-in for the security keyboard's vendor crypto SDK (package com.microsoft, a native library
 * that no registry serves): RSA encryption of the secure field's text.
 */
package com.microsoft;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Base64;

import javax.crypto.Cipher;

public class RSA {
    /**
     * Encrypts the UTF-8 bytes of text with the cipher from Encrypt.getRsaCipher() in PKCS#1 blocks of
     * keyLen/8 - 11 bytes and returns the blocks' Base64; null when there is no text, cipher or key.
     */
    public static String encrypt(String text, Cipher cipher, int keyLen) {
        if (text == null || cipher == null || keyLen <= 0) {
            return null;
        }
        try {
            byte[] data = text.getBytes(StandardCharsets.UTF_8);
            int block = keyLen / 8 - 11;
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            for (int off = 0; off < data.length || off == 0; off += block) {
                out.write(cipher.doFinal(data, off, Math.min(block, data.length - off)));
            }
            return Base64.getEncoder().encodeToString(out.toByteArray());
        } catch (Exception e) {
            return null;
        }
    }
}
