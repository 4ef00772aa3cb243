/*
 * Builds RxJava Singles for user, login, settlement, stream and avatar requests. Each one picks a
 * provider from ProviderHolder, fills in values read from UserAccountManager, AccountHelper and
 * RandomKeyStore when the method runs, and wraps the result with subscribeOn(Schedulers.io()) plus
 * error transformers or onErrorReturn mappers. Trade-encrypted calls build a fresh AuthInfo from
 * the trade random key for each request. Composite flows chain these Singles: uploadAvatar uploads
 * before editing the profile, registerDeviceToken obtains the push token first, and
 * getRichUserData zips two requests.
 */
package com.zenbedex.middleware.http.wrapper

import android.annotation.SuppressLint
import android.graphics.Bitmap
import android.text.TextUtils
import cn.belnorex.logger.LoggerFacade
import cn.belnorex.utils.image.BitmapUtils
import com.zenbedex.base.BaseApplication
import com.zenbedex.http.model.Data
import com.zenbedex.http.model.EmptyData
import com.zenbedex.http.model.None
import com.zenbedex.http.model.user.BindSettlementAccountReq
import com.zenbedex.http.model.user.BrokerAccountsResp
import com.zenbedex.http.model.user.EditUserBaseDataReq
import com.zenbedex.http.model.user.IcbcaBiometricsStatusResp
import com.zenbedex.http.model.user.IcbcaCheckCaptchaReq
import com.zenbedex.http.model.user.IcbcaCheckCaptchaResp
import com.zenbedex.http.model.user.IcbcaGetCaptchaReq
import com.zenbedex.http.model.user.IcbcaGetCaptchaResp
import com.zenbedex.http.model.user.IcbcaLoginReq
import com.zenbedex.http.model.user.IcbcaLoginResp
import com.zenbedex.http.model.user.IcbcaLogoutReq
import com.zenbedex.http.model.user.IcbcaLogoutResp
import com.zenbedex.http.model.user.IcbcaPwdValidateReq
import com.zenbedex.http.model.user.IcbcaPwdValidateResp
import com.zenbedex.http.model.user.IcbcaSmsReq
import com.zenbedex.http.model.user.IcbcaSmsResp
import com.zenbedex.http.model.user.IcbcaSmsValidateReq
import com.zenbedex.http.model.user.IcbcaSmsValidateResp
import com.zenbedex.http.model.user.StreamApplyOrCancelReq
import com.zenbedex.http.model.user.StreamApplyRecordResp
import com.zenbedex.http.model.user.UnboundSettlementAccountResp
import com.zenbedex.http.model.user.UserProfileResp
import com.zenbedex.middleware.account.AccountHelper
import com.zenbedex.middleware.http.ProviderHolder
import com.zenbedex.middleware.http.cache.ErrorFallbackTransformer
import com.zenbedex.middleware.http.crypto.RandomKeyStore
import com.zenbedex.middleware.manager.UserAccountManager
import com.umeng.message.PushAgent
import com.seldanix.network.core.converter.AuthInfo
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.io.File

/**
 * 对Api方法进行一次中间层的封装。
 * 该中间层将获取参数到转换的一些逻辑操作提取到这里。
 */
object UserApi {

    /**
     * 获取服务器时间
     */
    @JvmStatic
    fun getServerTime(): Single<Data<Long>> {

        LoggerFacade.info("start to get server time")
        // The provider method is invoked on the caller's thread, and subscribeOn moves only the
        // subscription to IO. Errors from the provider or from ServerTimeMapper both reach
        // IpoSubscribeErrorTransformer.
        return ProviderHolder.userProvider.getServerTime()
            .subscribeOn(Schedulers.io())
            .map(ServerTimeMapper)
            .compose(IpoSubscribeErrorTransformer)
    }

    /**
     * 获取用户信息
     */
    @JvmStatic
    fun getUserProfile(uin: String): Single<Data<UserProfileResp>> {

        LoggerFacade.info("start to request user profile")
        // onErrorReturn replaces any error with the value from UserProfileErrorMapper, so
        // subscribers only see success as long as that mapper does not throw.
        return ProviderHolder.userEncryptProvider.getUserProfile(uin)
            .subscribeOn(Schedulers.io())
            .onErrorReturn(UserProfileErrorMapper)
    }

    /**
     *
     * 安全请求用户信息
     *
     */
    @JvmStatic
    fun getUserProfileSafe(uin: String): Single<Data<UserProfileResp>> {

        LoggerFacade.info("start to request user profile")
        // Unlike getUserProfile, the response first passes through UserProfileCacheFunction.
        // Because onErrorReturn sits after map, an exception thrown there is also replaced by
        // UserProfileSafeErrorMapper.
        return ProviderHolder.userEncryptProvider.getUserProfile(uin)
            .subscribeOn(Schedulers.io())
            .map(UserProfileCacheFunction)
            .onErrorReturn(UserProfileSafeErrorMapper)

    }

    /**
     * 获取友盟推送设备token
     */
    private fun getDeviceToken(): Single<String> {

        val pushAgent = com.umeng.message.PushAgent.getInstance(BaseApplication.getAppContext())

        var deviceToken = pushAgent.registrationId

        // TextUtils.isEmpty treats both null and an empty id as empty, so either case goes to
        // Single.create.
        return if(!TextUtils.isEmpty(deviceToken)){

            Single.just(deviceToken)
        }
        else {
            // Every call hands the same UmengRegisterSubscriber.instance to Single.create, which
            // invokes it once per subscription.
            Single.create(UmengRegisterSubscriber.instance)
        }

    }

    /**
     * 获取生物校验开关及状态
     */
    fun getBiometricsStatus(): Single<IcbcaBiometricsStatusResp> {

        val bioUin = UserAccountManager.bioUin
        // bioUin is read when this method runs, not at subscription, and a default-constructed
        // IcbcaBiometricsStatusResp is given to ErrorFallbackTransformer.
        return ProviderHolder.userNotLoginEncryptProvider.getBiometricsStatus(bioUin)
            .compose(ErrorFallbackTransformer(IcbcaBiometricsStatusResp()))
            .subscribeOn(Schedulers.io())
    }

    /**
     * 获取Stream申请记录
     */
    fun getStreamApplyRecord(): Single<StreamApplyRecordResp> {

        ///uin
        val uinStr = UserAccountManager.getUinString()

        ///tradeKey
        val mask = ""
        // The trade random key is fetched on each call, so the AuthInfo carries whatever key
        // RandomKeyStore holds at that moment.
        val key = RandomKeyStore.getTradeRandomKey()

        val converter = AuthInfo(mask, key)

        return ProviderHolder.userTradeEncryptProvider.getStreamApplyRecord(uinStr, converter)
            .subscribeOn(Schedulers.io())
    }


    /**
     * 获取交易户列表
     */
    @JvmStatic
    fun getBrokerAccounts(uin: String): Single<Data<BrokerAccountsResp>> {

        LoggerFacade.info("start to request broker accounts")

        // map runs before onErrorReturn, so an exception from BrokerAccountsHandler is replaced by
        // BrokerAccountsErrorMapper just like a network error.
        return ProviderHolder.userEncryptProvider.getBrokerAccounts(uin)
            .subscribeOn(Schedulers.io())
            .map(BrokerAccountsHandler)
            .onErrorReturn(BrokerAccountsErrorMapper)

    }

    /**
     * 安全获取交易户列表
     */
    @JvmStatic
    fun getBrokerAccountsSafe(uin: String): Single<Data<BrokerAccountsResp>> {

        LoggerFacade.info("start to request broker accounts")

        // Skips BrokerAccountsHandler, so the provider response is emitted as is, and only errors
        // are rewritten, by BrokerAccountsFallbackMapper.
        return ProviderHolder.userEncryptProvider.getBrokerAccounts(uin)
            .subscribeOn(Schedulers.io())
            .onErrorReturn(BrokerAccountsFallbackMapper)

    }

    /**
     * 获取未绑定结算账号
     */
    fun getUnboundSettlementAccount(): Single<UnboundSettlementAccountResp> {
        //uin
        val uin = UserAccountManager.getUinString()

        ///tradeKey
        val mask = ""
        val key = RandomKeyStore.getTradeRandomKey()
        val converter = AuthInfo(mask, key)

        //accountId
        val acctId = UserAccountManager.getCurrentAccountId()

        // The uin, trade key and current account id are all read when this method runs, before any
        // subscription.
        return ProviderHolder.userTradeEncryptProvider.getUnboundSettlementAccount(uin, converter, acctId)
            .subscribeOn(Schedulers.io())

    }

    /**
     * 将友盟的推送Token更新至服务器
     */
    @SuppressLint("CheckResult")
    @JvmStatic
    fun registerDeviceToken(isLogin: Boolean, uin: String) {
        LoggerFacade.info("start to register device token")

        // The Disposable returned by subscribe is not kept, which is what the CheckResult
        // suppression covers. Results reach only RegisterDeviceConsumer and RegisterErrorLogger,
        // and isLogin and uin go to RegisterDeviceFunction once the token is known.
        getDeviceToken().flatMap(RegisterDeviceFunction(isLogin, uin))
            .subscribeOn(Schedulers.io())
            .subscribe(RegisterDeviceConsumer, RegisterErrorLogger())

    }

    /**
     * 注销
     */
    @JvmStatic
    fun logout(): Single<IcbcaLogoutResp> {

        return logoutWithCallback()
    }

    @JvmStatic
    fun logoutWithCallback(finallyAction: () -> Unit = {}): Single<IcbcaLogoutResp> {

        LoggerFacade.info("start to logout")

        val uinLong = UserAccountManager.uin
        val mobile = UserAccountManager.getMobile()
        val tradeSession = UserAccountManager.getTradeSession()

        // The uin, mobile and trade session are captured into the request now, so later changes in
        // UserAccountManager before subscription are not reflected.
        val request = IcbcaLogoutReq(uinLong, mobile, tradeSession)

        // After observeOn, IcbcaLogoutLogger and LogoutErrorConsumer run on the main thread, and
        // doOnSubscribe runs on the subscribing thread. Because doFinally sits upstream of map,
        // finallyAction runs after the result has reached the subscriber, or on disposal.
        return ProviderHolder.icbcaProvider.logout(request)
            .compose(ErrorFallbackTransformer(IcbcaLogoutResp()))
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnSubscribe(LogoutSubscribeConsumer)
            .doFinally(LogoutFinallyAction(finallyAction))
            .map(IcbcaLogoutLogger)
            .doOnError(LogoutErrorConsumer)
    }

    /**
     * 密码校验
     */
    fun validatePassword(req: IcbcaPwdValidateReq): Single<IcbcaPwdValidateResp> {

        // Password check and login go through icbcaProvider, each giving ErrorFallbackTransformer
        // a default-constructed response.
        return ProviderHolder.icbcaProvider.validatePassword(req)
            .compose(ErrorFallbackTransformer(IcbcaPwdValidateResp()))
            .subscribeOn(Schedulers.io())
    }

    /**
     * 用户登录
     */
    fun login(loginReq: IcbcaLoginReq): Single<IcbcaLoginResp> {
        return ProviderHolder.icbcaProvider.login(loginReq)
            .compose(ErrorFallbackTransformer(IcbcaLoginResp()))
            .subscribeOn(Schedulers.io())
    }

    /**
     * 校验短信验证码
     */
    fun validateSms(req: IcbcaSmsValidateReq): Single<IcbcaSmsValidateResp> {
        // The SMS and captcha calls below use icbcaNotLoginEncryptProvider instead of
        // icbcaProvider, with the same compose-then-subscribeOn pattern.
        return ProviderHolder.icbcaNotLoginEncryptProvider.validateSms(req)
            .compose(ErrorFallbackTransformer(IcbcaSmsValidateResp()))
            .subscribeOn(Schedulers.io())
    }

    /**
     * 请求短信验证码
     */
    fun requestSms(smsReq: IcbcaSmsReq): Single<IcbcaSmsResp> {
        return ProviderHolder.icbcaNotLoginEncryptProvider.sendSms(smsReq)
            .compose(ErrorFallbackTransformer(IcbcaSmsResp()))
            .subscribeOn(Schedulers.io())
    }

    /**
     * 校验图形验证码
     */
    fun checkCaptcha(req: IcbcaCheckCaptchaReq): Single<IcbcaCheckCaptchaResp> {
        return ProviderHolder.icbcaNotLoginEncryptProvider.checkCaptcha(req)
            .compose(ErrorFallbackTransformer(IcbcaCheckCaptchaResp()))
            .subscribeOn(Schedulers.io())
    }

    /**
     * 获取图形验证码
     */
    fun getCaptcha(req: IcbcaGetCaptchaReq): Single<IcbcaGetCaptchaResp> {
        return ProviderHolder.icbcaNotLoginEncryptProvider.getCaptcha(req)
            .compose(ErrorFallbackTransformer(IcbcaGetCaptchaResp()))
            .subscribeOn(Schedulers.io())
    }

    /**
     * 绑定结算账号
     */
    fun bindSettlementAccount(settleAcctNo: String, settleAcctType: String): Single<Data<EmptyData>> {
        //uin
        val uin = UserAccountManager.getUinString()

        ///tradeKey
        val mask = ""
        val key = RandomKeyStore.getTradeRandomKey()
        val converter = AuthInfo(mask, key)

        //accountId
        val acctId = UserAccountManager.getCurrentAccountId()

        //券商类型
        val acctType = AccountHelper.getCurrentAccountType()

        // Account id and broker account type come from the current account when this method runs.
        // They are combined with the caller's settlement account number and type.
        return ProviderHolder.userTradeEncryptProvider.bindSettlementAccount(uin, converter,
            BindSettlementAccountReq(acctId, acctType, settleAcctNo, settleAcctType)
        )
            .subscribeOn(Schedulers.io())
    }

    /**
     * 申请或取消Stream
     */
    fun applyOrCancelStream(streamApplyOrCancelReq: StreamApplyOrCancelReq): Single<Data<EmptyData>> {

        //uin
        val uin = UserAccountManager.getUinString()

        ///tradeKey
        val mask = ""
        val key = RandomKeyStore.getTradeRandomKey()
        val converter = AuthInfo(mask, key)

        // The caller's StreamApplyOrCancelReq is sent unchanged alongside the uin and a per-call
        // AuthInfo.
        return ProviderHolder.userTradeEncryptProvider.applyOrCancelStream(uin, converter, streamApplyOrCancelReq)
            .subscribeOn(Schedulers.io())
    }

    /**
     * 修改用户昵称及头像
     */
    @JvmStatic
    fun uploadAvatar(nickName: String?, avatarBitmap: Bitmap?): Single<Data<String>> {
        // Without a bitmap no file is written or uploaded, and only the nickname is edited, with a
        // null avatar oid.
        if (avatarBitmap == null) {
            return updateUserBaseData(nickName, avatarBitmap, null)
        }
        val context = BaseApplication.getAppContext()
        //先将头像保存为文件
        val avatarFileName = "com.example.avatar"
        // Saving runs synchronously on the calling thread as JPEG at quality 100, before anything
        // is subscribed, and every call uses the same file name.
        BitmapUtils.saveBitmap(context, avatarFileName, avatarBitmap, 100, Bitmap.CompressFormat.JPEG)
        //再开始上传
        val savePathDir = context.filesDir
        // The upload relies on saveBitmap having written that same name into filesDir.
        val avatarFile = File(savePathDir, avatarFileName)
        return uploadFile(avatarFile)
                .flatMap(BitmapUploadMapper(nickName, avatarBitmap))
    }

    /**
     * The bitmap is not part of the request; it, the oid and the nickname are passed only to
     * AvatarSaveMapper.
     */
    internal fun updateUserBaseData(nickName: String?, avatar: Bitmap?, oid: String?): Single<Data<String>> {
        val request = EditUserBaseDataReq.newBuilder()
                .nickName(nickName)
                .avatarOid(oid)
                .build()

        val uin = UserAccountManager.getUinString()
        return ProviderHolder.userEncryptProvider.editUserProfile(uin, request)
                .subscribeOn(Schedulers.io())
                .map(AvatarSaveMapper(oid, avatar, nickName))
    }

    private fun uploadFile(file: File): Single<Data<String>> {
        return ProviderHolder.ossProvider.uploadAvatar(file)
                .subscribeOn(Schedulers.io())
                .map(UploadFileOidMapper)
    }

    /**
     * 修改纳斯达克开通配置状态
     */
    @JvmStatic
    fun updateNasdaqPi(nasdaqPi: Int): Single<Data<Any>> {
        // Only nasdaqPi is set. ErrorMappingTransformer is applied last, so it also sees errors
        // thrown by NasdaqFlagUpdateMapper.
        val editUserBaseDataReq = EditUserBaseDataReq.newBuilder()
            .nasdaqPi(nasdaqPi)
            .build()

        val uin = UserAccountManager.getUinString()

        return ProviderHolder.userEncryptProvider.editUserProfile(uin, editUserBaseDataReq)
            .subscribeOn(Schedulers.io())
            .map(NasdaqFlagUpdateMapper(nasdaqPi))
            .compose(ErrorMappingTransformer)
    }

    /**
     * 获取用户信息及券商账户信息
     */
    @JvmStatic
    fun getRichUserData(): Single<Data<None>> {

        LoggerFacade.info("start to request rich user data, include profile and broker account")
        // zip combines the two results through ProfileAccountsCombiner once both succeed. Each
        // source has its own IO subscription, so they may run concurrently, and both already
        // replace provider errors with onErrorReturn. Because getBrokerAccounts is used,
        // BrokerAccountsHandler applies.
        return Single.zip(
            getUserProfileSafe(UserAccountManager.getUinString()),
            getBrokerAccounts(UserAccountManager.getUinString()),
            ProfileAccountsCombiner
        )
            .compose(NoneErrorTransformer)

    }


}
