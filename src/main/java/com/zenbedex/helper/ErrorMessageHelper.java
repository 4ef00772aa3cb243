/*
 * Turns numeric error codes into localized messages and shows them as a toast or through the
 * activity's showMessage or showSnackbar. getErrorMessage checks network availability first, then
 * codes that ErrorCodes marks as user errors, then a fixed table of codes, and falls back to a
 * server-error text that embeds the code. The show methods return early on user error codes and
 * show nothing.
 */
package com.zenbedex.helper;

import android.content.Context;

import cn.belnorex.ui.core.SuperToast;
import cn.belnorex.utils.support.DeviceUtil;

import com.zenbedex.R;
import com.zenbedex.base.BaseApplication;
import com.zenbedex.core.base.BaseActivity;
import com.zenbedex.middleware.http.action.ActionErrors;
import com.zenbedex.middleware.util.ErrorCodes;

@Deprecated
public class ErrorMessageHelper {

    public static void showErrorMessage(final BaseActivity activity, final int errorCode) {
        if (activity == null) {
            return;
        }

        if (ErrorCodes.isUserErrorCode(errorCode)) {
            return;
        }

        final String errorMsg = getErrorMessage(errorCode);
        // A code outside the table, such as 12345, yields the server-error text with "12345" and
        // goes to showMessage, as does the local-unknown code; a code in the table goes to a
        // snackbar.
        if (ActionErrors.CODE_LOCAL_UNKNOWN == errorCode || activity.getString(R.string.server_error, String.valueOf(errorCode)).equals(errorMsg)) {
            activity.showMessage(errorMsg);
        } else {
            activity.showSnackbar(errorMsg);
        }
    }

    public static void showErrorToast(final int errorCode) {
        if (ErrorCodes.isUserErrorCode(errorCode)) {
            return;
        }

        SuperToast.show(BaseApplication.getAppContext(), getErrorMessage(errorCode));
    }

    public static void showThrowableError(final Throwable error) {
        // The throwable is reduced to a code and then follows the same path as showErrorToast,
        // including the early return for user error codes.
        showErrorToast(ActionErrors.codeOf(error));
    }

    public static String getErrorMessage(final int errorCode) {
        Context context = BaseApplication.getAppContext();

        // Network state is checked first, so while offline every code gives the
        // internet-unavailable text.
        if (!DeviceUtil.isNetworkAvailable(context)) {
            return context.getString(R.string.internet_unavailable);
        } else {
            if (ErrorCodes.isUserErrorCode(errorCode)) {
                return context.getString(R.string.login_session_expire);
            }

            switch (errorCode) {
                case ActionErrors.CODE_LOCAL_UNKNOWN:
                    // The local-unknown code gives the same text as having no network.
                    return context.getString(R.string.internet_unavailable);
                case 900003032:
                    return context.getString(R.string.username_password_mistake);
                case 6013:
                    return context.getString(R.string.user_not_exit);
                case 5011:
                    return context.getString(R.string.operate_over_time);
                case 4033:
                    return context.getString(R.string.pwd_wrong);
                case 4076:
                    return context.getString(R.string.pwd_lock_contact);
                case 4087:
                    return context.getString(R.string.pwd_error_enter_again);
                case 4099:
                    return context.getString(R.string.expiry_code);
                case 4052:
                    return context.getString(R.string.newPWdIsSameWithOldPwd);
                case 4002:
                    return context.getString(R.string.login_verification_code_error);
                case 4057:
                    return context.getString(R.string.certificate_not_match_account);
                case 4062:
                    return context.getString(R.string.operate_frequently);
                case 4071:
                    return context.getString(R.string.trade_password_expire);
                case 1896:
                    return context.getString(R.string.nickname_forbidden);
                case 1916:
                    return context.getString(R.string.nickname_repeat);
                default:
                    // Any code not listed is inserted into the server-error text as its decimal
                    // string.
                    return context.getString(R.string.server_error, String.valueOf(errorCode));
            }
        }
    }
}
