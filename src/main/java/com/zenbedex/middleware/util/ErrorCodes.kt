/*
 * Classifies numeric response codes, and a null code yields false in every case. The kick-off and
 * login-expired codes are also members of the wider user-error set used by HttpManager's response
 * handler.
 */
package com.zenbedex.middleware.util

object ErrorCodes {

    @JvmStatic
    fun isKickOffCode(code: Int?): Boolean {
        return code != null && code == 7031
    }

    @JvmStatic
    fun isLoginExpiredCode(code: Int?): Boolean {
        return code != null && code == 7012
    }

    @JvmStatic
    fun isUserErrorCode(code: Int?): Boolean {
        return code != null && (code == 7030 || code == 1891 || code == -35 || code == 1876 || code == 7007 || code == 7031 || code == 7012)
    }
}
