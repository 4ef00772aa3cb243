/*
 * Holds one integer resource identifier; the private constructor prevents instantiation.
 */
package cn.belnorex.broker.app.library;

public final class R$string {
    public static final int app_name = 2131689549;

    private R$string() {
    }
}
