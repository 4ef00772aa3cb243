/*
 * Resource id constant for the app name string; not instantiable.
 */
package com.seldanix.network;

public final class R$string {
    public static final int app_name = 2131689549;

    private R$string() {
    }
}
