/*
 * Unchecked exception that carries an integer code alongside its message; every constructor ends
 * in the (int, String) form.
 */
package com.zenbedex.middleware.http.action;

import android.text.TextUtils;

public class ActionException extends RuntimeException {

    private final int code;

    public ActionException(Throwable e) {
        this(ActionErrors.codeOf(e), getErrorMsg(e));
    }

    /**
     * Uses the localized message, or the bracketed simple class name when that message is null or
     * empty; for example, a bare IllegalStateException gives "[IllegalStateException]". e must be
     * non-null.
     */
    private static String getErrorMsg(Throwable e) {
        String errorMsg = e.getLocalizedMessage();
        if (TextUtils.isEmpty(errorMsg)) {
            errorMsg = String.format("[%s]", e.getClass().getSimpleName());
        }
        return errorMsg;
    }

    public int getCode() {
        return code;
    }

    public ActionException(String message) {
        this(ActionErrors.CODE_LOCAL_UNKNOWN, message);
    }

    public ActionException(int code, Throwable e) {
        this(code, getErrorMsg(e));
    }

    public ActionException(int code, String message) {
        super(message);
        this.code = code;
    }

}
