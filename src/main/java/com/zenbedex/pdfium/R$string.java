/*
 * Holds one integer resource constant; the private constructor blocks instantiation.
 */
package com.zenbedex.pdfium;

public final class R$string {
    public static final int app_name = 2131689549;

    private R$string() {
    }
}
