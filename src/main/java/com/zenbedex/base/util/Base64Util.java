/*
 * Decodes a Base64 string into raw bytes through android.util.Base64.
 */
package com.zenbedex.base.util;

import android.util.Base64;

public class Base64Util {

    public static byte[] decodeBase64(String base64String) {
        return Base64.decode(base64String.getBytes(), 2);
    }
}
