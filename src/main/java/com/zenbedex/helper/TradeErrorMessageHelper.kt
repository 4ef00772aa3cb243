/*
 * Turns a server or local error code into text for the user and shows it. getErrorText maps known
 * codes to string resources in a fixed order and returns an empty string for the rest.
 * getErrorMessage falls back to the raw message and then to a generic trade text, and prefixes the
 * code. showErrorToast skips login-related codes and picks one of the two. It shows the text as an
 * activity message or, when no text is found, as a dialog.
 */
package com.zenbedex.helper

import android.content.Context
import cn.belnorex.utils.support.DeviceUtil
import com.zenbedex.R
import com.zenbedex.core.base.BaseActivity
import com.zenbedex.middleware.http.action.ActionErrors
import com.zenbedex.middleware.util.ErrorCodes

/**
 * <p>根据 code 来显示错误文案的帮助类。
 *
 * <p>[showError] 方法用于统一显示错误文案的逻辑。
 * [getErrorMessage] 方法用于统一错误文案提示的逻辑。
 */
object TradeErrorMessageHelper {
    /**
     * 是否需要登录交易账号。
     */
    @JvmStatic
    fun isLoginRequired(code: Int?): Boolean {
        // A null code counts only through ErrorCodes.isUserErrorCode, since both literal checks
        // need a non-null code.
        return ErrorCodes.isUserErrorCode(code)
                || code != null && 200001 == code
                || code != null && 200002 == code
    }

    /**
     * 显示请求错误的提示。
     */
    @JvmStatic
    fun showErrorToast(
        context: Context,
        code: Int?,
        message: String? = null,
        extra: String? = null
    ) {// 登录异常，不需要进行提示
        if (isLoginRequired(code)) {
            return
        }

        // With no message, getErrorMessage always yields a non-empty string, so the dialog is
        // reached only when a message was given and getErrorText has no text for the code. For
        // example, code 123 with message "busy" shows the dialog "123busy", while code 4062 (when
        // online) shows the operate_frequently text without the code.
        val errorMessage = if (message.isNullOrEmpty()) {
            getErrorMessage(context, code, message)
        } else {
            getErrorText(context, code)
        }.takeIf { it.isNotEmpty() }

        // A non-empty text is shown only when the context is a BaseActivity; any other context
        // shows nothing.
        if (errorMessage != null) {
            (context as? BaseActivity)?.showMessage(errorMessage)
        } else {
            DialogHelper.showTextDialog(context, "$code$message").show()
        }
    }

    /**
     * 获取错误提示文案，如果不能获取则使用后台文案或通用文案
     */
    @JvmStatic
    fun getErrorMessage(context: Context, code: Int?, message: String?): String {
        val errorMessage = getErrorText(context, code)
            .takeIf { it.isNotEmpty() } // 1. 根据 code 获取错误提示文案
            ?: message   // 2. 如果后台返回了错误提示则用后台提供的
            ?: context.getString(R.string.trade_server_error) // 3. 通用的交易服务器错误文案
        // The string template writes a null code as "null"; for example, a null code with no
        // mapped text and no message gives "null" followed by the generic trade text.
        return "$code$errorMessage"
    }

    /**
     * 根据 code 获取错误提示文案，没有对应文案时返回空字符串
     */
    fun getErrorText(context: Context, code: Int?): String {
        // The first true branch wins, so while the network check reports unavailable, every code,
        // even one with its own text, gets the internet_unavailable text.
        return when {
            /****************网络异常******************** */
            //网络不可用
            DeviceUtil.isNetworkAvailable(context) == false -> context.getString(R.string.internet_unavailable)
            //登录过期
            ErrorCodes.isUserErrorCode(code) -> context.getString(R.string.login_session_expire)
            //600000:网络不可用
            code == ActionErrors.CODE_LOCAL_UNKNOWN -> context.getString(R.string.internet_unavailable)

            //-511:不允许修改交易指令
            code == -511 -> context.getString(R.string.trade_order_not_allowed_modify)
            //-512:不允许取消交易指令
            code == -512 -> context.getString(R.string.trade_order_not_allowed_cancel)
            //7006:登录验证码错误
            code == 7006 -> context.getString(R.string.login_verification_code_error)
            //7022:登录验证码过期
            code == 7022 -> context.getString(R.string.login_verification_code_expire)
            //7021:注册验证码过期
            code == 7021 -> context.getString(R.string.login_register_captcha_expire)
            //7005:注册验证码不正确
            code == 7005 -> context.getString(R.string.login_register_captcha_error)
            //900001325:客户号或密码错误
            code == 900001325 -> context.getString(
                R.string.login_register_login_name_error
            )
            //900007956:交易密码被锁定_次日重新登录
            code == 900007956 -> context.getString(
                R.string.login_register_error_pwd_times_exceed_need_tomorrow_login
            )
            //900003032:交易密码被锁定_修改或重置密码
            code == 900003032 -> context.getString(
                R.string.login_register_error_pwd_times_exceed_need_reset
            )
            //900001001:交易密码错误，需要重置
            code == 900001001 -> context.getString(
                R.string.login_register_error_number_pwd_need_reset
            )
            //900008293:此交易账号未预留手机号码
            code == 900008293 -> context.getString(
                R.string.login_register_no_set_phone_number
            )
            //900005865:此交易账号未预留电子邮箱
            code == 900005865 -> context.getString(
                R.string.login_register_no_set_email
            )
            /****************交易部分异常******************** */
            //100000000 ~ 100000003:请求失败
            code == 100000000
                    || code == 100000001
                    || code == 100000002
                    || code == 100000003 -> context.getString(R.string.icbca_request_error_tip)
            //900000001、900002679:帐户已被冻结
            code == 900000001 || code == 900002679 -> context.getString(R.string.account_is_frozen)
            //900003751:无效的账号
            code == 900003751 -> context.getString(R.string.invalid_account_number)
            //900002680:交易密码错误次数提示
            code == 900002680 -> context.getString(R.string.login_register_error_pwd_times)
            //900004102:账户余额不足
            code == 900004102 -> context.getString(R.string.insufficient_account_balance)
            //900004556、900004988:指令未执行
            code == 900004556
                    || code == 900004988 -> context.getString(R.string.instructions_not_execute_tip)
            //4062:操作太频繁
            code == 4062 -> context.getString(R.string.operate_frequently)
            else -> {
                // Callers treat the empty string as no text for this code and fall back through
                // takeIf { it.isNotEmpty() }.
                return ""
            }
        }
    }

    @JvmStatic
    fun showError(context: Context, code: Int?, message: String?) {
        showErrorToast(context, code, message)
    }
}
