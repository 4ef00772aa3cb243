/*
 * Stand-in for the security keyboard's vendor crypto SDK (package com.microsoft, a native library
 * that no registry serves): the rule table shared by Encrypt.getMapping and decodeSoftKeyBoardRule.
 */
package com.microsoft;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

/**
 * A rule (a secret string) turns each keyboard key at each position 1..10 of a group into its own
 * code of four hex digits; no two (position, key) pairs share a code, so a code decodes alone.
 */
final class KeyRule {
    static final int POSITIONS = 10;
    static final int CODE_LENGTH = 4;

    private final List<String> keys;
    private final String[][] codes;
    private final Map<String, String> decode = new HashMap<>();

    KeyRule(String rule, List<String> keys) {
        this.keys = keys;
        this.codes = new String[POSITIONS][keys.size()];
        int[] pool = new int[0x10000];
        for (int i = 0; i < pool.length; i++) {
            pool[i] = i;
        }
        Random random = new Random(seed(rule));
        int n = 0;
        for (int p = 0; p < POSITIONS; p++) {
            for (int k = 0; k < keys.size(); k++, n++) {
                int j = n + random.nextInt(pool.length - n);
                int code = pool[j];
                pool[j] = pool[n];
                pool[n] = code;
                codes[p][k] = String.format("%04x", code);
                decode.put(codes[p][k], keys.get(k));
            }
        }
    }

    private static long seed(String rule) {
        try {
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(rule.getBytes(StandardCharsets.UTF_8));
            return ByteBuffer.wrap(digest).getLong();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** The code of key at 1-based position; a character that is no key is taken as "?". */
    String map(int position, String key) {
        int k = keys.indexOf(key);
        if (k < 0) {
            k = keys.indexOf("?");
        }
        return codes[(position - 1) % POSITIONS][k];
    }

    /** Decodes consecutive codes; a code the rule does not know gives null. */
    String decode(String text) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i + CODE_LENGTH <= text.length(); i += CODE_LENGTH) {
            String key = decode.get(text.substring(i, i + CODE_LENGTH));
            if (key == null) {
                return null;
            }
            sb.append(key);
        }
        return sb.toString();
    }
}
