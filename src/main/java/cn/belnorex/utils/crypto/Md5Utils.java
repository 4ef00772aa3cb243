/*
 * Computes 16-byte MD5 digests of a string, a byte array or a whole stream, with a fresh
 * MessageDigest for each call. A missing MD5 provider is rethrown as an unchecked
 * RuntimeException.
 */
package cn.belnorex.utils.crypto;

import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Md5Utils {

    public static byte[] md5(String text) {
        // getBytes uses the platform default charset, so non-ASCII text hashes to different
        // digests where that charset differs.
        return md5(text.getBytes());
    }

    public static byte[] md5(byte[] text) {
        MessageDigest md;
        try {
            md = MessageDigest.getInstance("MD5");
        } catch (NoSuchAlgorithmException e) {
            throw new RuntimeException(e);
        }
        md.update(text);
        return md.digest();
    }

    public static byte[] md5(InputStream inputStream) throws IOException {
        MessageDigest md;
        try {
            md = MessageDigest.getInstance("MD5");
        } catch (NoSuchAlgorithmException e) {
            throw new RuntimeException(e);
        }

        try {
            byte[] buffer = new byte[1024];
            // Reads in chunks of up to 1024 bytes and hashes only the bytes each read filled,
            // stopping once read returns 0 or less.
            int readLength = inputStream.read(buffer, 0, 1024);
            while (readLength > 0) {
                md.update(buffer, 0, readLength);
                readLength = inputStream.read(buffer, 0, 1024);
            }
        } finally {
            inputStream.close();
        }

        return md.digest();
    }
}
