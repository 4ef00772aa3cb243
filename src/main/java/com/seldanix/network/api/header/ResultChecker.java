/*
 * A response code counts as success only when it equals "0".
 */
package com.seldanix.network.api.header;

public class ResultChecker {
    public static boolean isSuccessCode(String code) {
        return "0".equals(code);
    }
}
