/*
 * Entry point for the login screen's network work, built as RxJava Singles out of the mapper
 * classes in this package. fetchCaptchaCheck decides whether a captcha is needed. loginWithCaptcha
 * fetches a salt and validates the password, and loadRichUserData then pulls the profile and
 * broker accounts. updateLoginCache stores these and refreshes dependent managers. The object
 * keeps no state of its own; because several mappers show dialogs or post events, their steps are
 * moved to the main thread.
 */
package com.zenbedex.ui.personal.login

import android.content.Context
import cn.belnorex.logger.LoggerFacade
import cn.belnorex.utils.NumberToBytes
import com.zenbedex.base.BaseApplication
import com.zenbedex.base.cache.DiskCache
import com.zenbedex.http.model.user.IcbcaCheckCaptchaReq
import com.zenbedex.http.model.user.IcbcaGetCaptchaReq
import com.zenbedex.http.model.user.IcbcaLoginResp
import com.zenbedex.middleware.EventTracker
import com.zenbedex.middleware.account.AccountHelper
import com.zenbedex.middleware.cache.FeatureSwitchApplier
import com.zenbedex.middleware.http.wrapper.UserApi
import com.zenbedex.middleware.manager.AppConfigManager
import com.zenbedex.middleware.manager.MessageManager
import com.zenbedex.middleware.manager.PortfolioManager
import com.zenbedex.middleware.manager.UserAccountManager
import com.zenbedex.ui.personal.login.delegate.VerifyResult
import com.zenbedex.util.RsaUtils
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.nio.ByteOrder
import java.util.concurrent.TimeUnit

object UserAccountRepository {
    /**
     * 验证用户名、密码。
     *
     * @param channel 登陆渠道，默认=1
     * @param loginName 用于登陆的名字
     * @param loginToken 登陆Token
     * @param captchaKey 验证码Key
     * @param captchaValue 验证码
     */
    fun loginWithCaptcha(
        context: Context,
        uin: String,
        loginName: String,
        loginToken: String,
        captchaKey: String = "",
        captchaValue: String = "",
        channel: Int = 1
    ): Single<VerifyResult> {
        // Seconds are fixed once, when this method is called rather than on subscribe; for
        // example, 12345678 ms becomes 12345. The same value goes into both encryptPassword and
        // rndKeyAuth. The chain calls checkCaptcha for the salt, builds and sends the request,
        // then maps the reply. subscribeOn(io) governs the subscription of the whole upstream,
        // while the mappers run on the main thread. onErrorReturn at the end turns any thrown
        // ActionException or network error into a failed VerifyResult.
        val timestamp = System.currentTimeMillis() / 1000
        //check_captcha
        return UserApi
            .checkCaptcha(IcbcaCheckCaptchaReq(channel, loginName))
            .observeOn(AndroidSchedulers.mainThread())
            .map(SaltFetchMapper(context))
            .map(
                PwdValidateRequestMapper(
                    context,
                    timestamp,
                    loginToken,
                    captchaKey,
                    captchaValue,
                    uin,
                    channel,
                    loginName
                )
            )
            .subscribeOn(Schedulers.io())
            .flatMap(PwdValidateCaller)
            .observeOn(AndroidSchedulers.mainThread())
            .map(LoginResultMapper(loginName, loginToken, channel, context))
            .onErrorReturn(LoginErrorMapper(context))
    }


    /**
     * 给密码加盐，并用公钥加密: 时间戳(秒, 小端) + 服务端随机串 + 密码，再做rsa加密
     *
     * @param context Context
     * @param timestamp Long
     * @param salt ByteArray
     * @param pwdBytes ByteArray
     * @return ByteArray? encrypted password data
     */
    fun encryptPassword(context: Context, timestamp: Long, salt: ByteArray, pwdBytes: ByteArray)
            : ByteArray? {
        // The buffer holds the little-endian timestamp bytes, then the salt, then the password.
        // With an 8-byte timestamp, a 16-byte salt and a 6-byte password it is 30 bytes long, with
        // the salt at offset 8 and the password at 24.
        val tsBytes = NumberToBytes.longToBytes(timestamp, ByteOrder.LITTLE_ENDIAN)
        val data = ByteArray(tsBytes.size.plus(salt.size).plus(pwdBytes.size))
        System.arraycopy(tsBytes, 0, data, 0, tsBytes.size)
        var destPos = 0.plus(tsBytes.size)
        System.arraycopy(salt, 0, data, destPos, salt.size)
        destPos = destPos.plus(salt.size)
        System.arraycopy(pwdBytes, 0, data, destPos, pwdBytes.size)

        // The key file is chosen by environment. Any failure while reading it or encrypting is
        // logged and returns null, which PwdValidateRequestMapper sends as an empty string.
        return try {
            val fileName =
                if (AppConfigManager.getInstance().isLiveEnvironment) "rsa_public_key_live.pem"
                else "rsa_public_key_dev.pem"
            val stream = context.assets.open(fileName)
            RsaUtils.encryptByPublicKey(data, RsaUtils.readPublicKey(stream))
        } catch (e: Exception) {
            LoggerFacade.error("encrypt password error: $e")
            null
        }
    }

    /**
     * 点击登录时，首先判断该用户名是否需要验证码。
     * @param context context
     * @param loginName input user name to check
     * @param channel 登陆渠道，默认=1
     * @return Single<LoginCaptchaModel>
     */
    fun fetchCaptchaCheck(
        context: Context,
        loginName: String,
        channel: Int = 1
    ): Single<LoginCaptchaModel> {
        // Uses the same check endpoint as loginWithCaptcha, but here its result decides how
        // captchas are handled; observeOn moves NeedCaptchaMapper onto the main thread.
        // fetchCaptcha calls the network only when needCaptcha is true, so CaptchaFetchMapper
        // there always receives true.
        return UserApi.checkCaptcha(IcbcaCheckCaptchaReq(channel, loginName))
            .observeOn(AndroidSchedulers.mainThread())
            // 分析是否需要验证码
            .flatMap(NeedCaptchaMapper(context, loginName, channel))
    }

    /**
     * @param scene 默认=1
     * @param channel 登陆渠道 默认=1
     */
    fun fetchCaptcha(
        context: Context, loginName: String, scene: Int = 1, channel: Int = 1,
        needCaptcha: Boolean = true
    ): Single<LoginCaptchaModel> =
        if (!needCaptcha) Single.just(LoginCaptchaModel(true, needCaptcha = false))
        else UserApi.getCaptcha(IcbcaGetCaptchaReq(scene, channel, loginName))
            .map(CaptchaFetchMapper(needCaptcha, context))
            .observeOn(AndroidSchedulers.mainThread())

    fun loadRichUserData(loginSingleData: IcbcaLoginResp.Data): Single<VerifyResult> {
        LoggerFacade.info("start to request login rich user data, include profile, broker account info")

        // getUinString is read when this method is called, so the uin must already be set. zip
        // subscribes to both requests, and LoginDataZipper throws if either is not strictly
        // successful.
        return Single.zip(
                Single.just(loginSingleData),
                UserApi.getUserProfile(UserAccountManager.getUinString()),
                UserApi.getBrokerAccountsSafe(UserAccountManager.getUinString()),
                LoginDataZipper
            )
    }

    /**
     * Update the cache data which involves user, broker accounts, portfolio, message, etc.
     *
     * @param loginVerifyResult VerifyResult
     */
    fun updateLoginCache(loginVerifyResult: VerifyResult) {
        // Without loginData nothing is updated, even if a profile or accounts are present; the
        // profile and accounts are each saved only when non-null.
        loginVerifyResult.loginData?.let { loginData ->
            LoggerFacade.info("update login cache data, sync local data")
            loginVerifyResult.userProfile?.let { UserAccountManager.saveUserProfile(it) }
            loginVerifyResult.brokerAccounts?.let { UserAccountManager.saveBrokerAccounts(it) }
            PortfolioManager.getInstance().setPluginStatus(1)
            // 更新持久化缓存标志位，表示需要初始化
            val context = BaseApplication.getAppContext()
            // The persisted flag is written, and broker accounts are saved, before
            // AccountHelper.initCurrentAccountId runs as the last step.
            DiskCache.open(context)
                .putBoolean("needInitCurrentAccountId", true)
            EventTracker.trackLogin(UserAccountManager.getUinString())
            MessageManager.getInstance().refreshCache()
            // The portfolio sync is started but not awaited; updateLoginCache returns before it
            // finishes.
            PortfolioManager.getInstance().syncPortfolio(true).subscribe()
            UserApi.registerDeviceToken(UserAccountManager.isTradeLoggedIn(),
                UserAccountManager.getUinString())
            FeatureSwitchApplier.disableSwitchStores()
            AccountHelper.initCurrentAccountId()
        }
    }

    /**
     * Calls back [listener] directly when a trade session already exists, otherwise starts the login flow.
     */
    @JvmStatic
    @JvmOverloads
    fun openLoginOrCallback(context: Context, listener: LoginResultAdapter? = null, keepSession: Boolean = false) {
        // No need to login again if already logged in
        if (UserAccountManager.hasTradeSession()) {
            // With a trade session already present, the listener, if any, is called and no login
            // starts. Otherwise keepSession is passed to LoginFlow.startLogin both negated and as
            // it is.
            listener?.onFinish()
            return
        }
        // Delegate to LoginFlow
        LoginFlow.startLogin(context, !keepSession, listener, keepSession)
    }

    /**
     * Schedules a delayed security account status check.
     */
    @JvmStatic
    fun delayedSecurityCheck(context: Context): Single<Boolean> =
        Single.timer(300L, TimeUnit.MILLISECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .map(SecurityAccountCheck(context))
}
