package com.minofen.ocr.security;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Hashes and signatures of the OCR uploads (SHA-256, lower-case hex).
 */
public final class HexUtils {

    /** Secret shared with the OCR service, appended to the signed text. */
    public static final String secretCode = "YOUR_OCR_SECRET_CODE";

    private HexUtils() {
    }

    public static String getFileHash(byte[] data) throws NoSuchAlgorithmException {
        return toHex(MessageDigest.getInstance("SHA-256").digest(data));
    }

    public static String signature(String text) throws NoSuchAlgorithmException {
        return getFileHash(text.getBytes(StandardCharsets.UTF_8));
    }

    private static String toHex(byte[] bytes) {
        StringBuilder sb = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            sb.append(Character.forDigit((b >> 4) & 0xF, 16)).append(Character.forDigit(b & 0xF, 16));
        }
        return sb.toString();
    }
}
