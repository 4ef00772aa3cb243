/*
 * Turns Data results and throwables into ActionException instances with integer codes. codeOf is
 * the shared rule, used here and by ActionException: an ActionException keeps its own code, and
 * everything else gets CODE_LOCAL_UNKNOWN.
 */
package com.zenbedex.middleware.http.action;

import com.zenbedex.http.model.Data;

public class ActionErrors {

    /**
     * Fallback code for any throwable that is not an ActionException, null included.
     */
    public static final int CODE_LOCAL_UNKNOWN = 600000;

    /**
     * assert the {@link Data} is ok,
     * throw {@link ActionException} if not
     */
    public static <T> void checkSuccess(Data<T> data) {
        if (!data.isSuccess()) {
            throw new ActionException(data.code, data.error);
        }
    }

    public static <T> void checkStrictSuccess(Data<T> data) {
        if (!data.isStrictSuccess()) {
            throw new ActionException(data.getStrictCode(), data.getStrictMsg());
        }
    }

    /**
     * compile exception to errorData
     */
    @Deprecated
    public static <D> Data<D> toErrorData(Throwable e) {
        final int code = codeOf(e);
        final String msg = e != null ? e.getMessage() : null;
        return new Data<>(code, msg);
    }

    public static ActionException toException(Throwable e) {
        return new ActionException(codeOf(e), e);
    }

    /**
     * instanceof is false for null, so codeOf(null) returns 600000 rather than failing.
     */
    public static int codeOf(Throwable e) {
        return e instanceof ActionException ? ((ActionException) e).getCode() : ActionErrors.CODE_LOCAL_UNKNOWN;
    }

}
