/*
 * Keeps the logged-in user's profile, sessions and broker accounts in one UserInfo held in memory,
 * restored through UserCacheHelper when the object is first used. Getters read that object
 * directly and substitute empty strings or "0" for missing values. Every setter changes it and
 * then saves the whole object through UserCacheHelper. Account lookups walk the cached
 * EbcAccountModel list and its securities account models. getEbcAccount and getSecuritiesAccount
 * instead read the raw BrokerAccountsResp stored beside that list.
 */
package com.zenbedex.middleware.manager

import cn.belnorex.logger.LoggerFacade
import com.zenbedex.http.model.user.BrokerAccountsResp
import com.zenbedex.http.model.user.StreamInfoData
import com.zenbedex.http.model.user.UserProfileResp
import com.zenbedex.middleware.cache.UserCacheHelper
import com.zenbedex.middleware.http.crypto.RandomKeyStore
import com.zenbedex.middleware.model.EbcAccountModel
import com.zenbedex.middleware.model.SecuritiesAccountModel
import com.zenbedex.middleware.model.UserInfo
import com.zenbedex.middleware.model.mapper.AccountMapper

/**
 * 用户信息及证券账户管理类
 */
object UserAccountManager {

    /**
     * Only clearUserAccountCache replaces this object; all other methods edit it in place.
     */
    private var userInfoCache: UserInfo

    init {
        LoggerFacade.info("acme account manager init")
        userInfoCache = UserCacheHelper.restoreUserInfo()
    }

    /**
     * Read by getUinString, so isTradeLoggedIn treats a uin of 0 as logged out.
     */
    @JvmStatic
    val uin: Int
        get() = userInfoCache.uin

    /**
     * 获取用户信息
     */
    @JvmStatic
    fun getUserProfile(): UserProfileResp? = userInfoCache.userProfileResp

    /**
     * 判断账户是否是激活状态的
     * status =1 激活状态
     */
    @JvmStatic
    fun isAccountActive() = userInfoCache.accountStatus == 1

    /**
     * 判断是否已有交易会话
     */
    @JvmStatic
    fun hasTradeSession() = userInfoCache.tradeSession.isNotEmpty()

    /**
     * bio_reset指紋登錄功能狀態 1-OK
     */
    @JvmStatic
    fun isBioEnabled() = userInfoCache.bioReset == 1

    /**
     * Raw value behind isBioEnabled, where only 1 counts as enabled.
     */
    @JvmStatic
    fun getBioReset(): Int = userInfoCache.bioReset

    /**
     * nsq_report_status 为 1 时返回 true
     */
    @JvmStatic
    fun isAStockQuoteEnabled() = userInfoCache.nsqReportStatus == 1

    /**
     * 判断是否已经登录
     */
    @JvmStatic
    fun isTradeLoggedIn() = getUinString() != "0" && getLoginSession().isNotEmpty()

    /**
     * Needs a numeric uin: toInt throws NumberFormatException before any field is changed.
     */
    @JvmStatic
    fun setLoginSessions(uin: String, loginSession: String, tradeSession: String) {
        LoggerFacade.info("acme account manager set uin and login session and trade session")
        userInfoCache.uin = uin.toInt()
        userInfoCache.loginSession = loginSession
        userInfoCache.tradeSession = tradeSession
        // A bioUin stored for a different user is reset to 0, so it is not kept for the user now
        // logging in.
        if (userInfoCache.bioUin != userInfoCache.uin) {
            LoggerFacade.info("the cached bioUin is different from the uin of the currently logged in user, reset cached bioUin")
            userInfoCache.bioUin = 0
        }
        UserCacheHelper.saveUserInfo(userInfoCache)
    }

    /**
     * Drops only trade state. uin and loginSession stay, so isTradeLoggedIn can still be true
     * while hasTradeSession is false.
     */
    @JvmStatic
    fun clearTradeLogin() {
        LoggerFacade.info("acme account manager clear trade login")
        userInfoCache.tradeSession = ""
        userInfoCache.ebcAccountModels.clear()
        userInfoCache.brokerAccountsResp = null
        UserCacheHelper.saveUserInfo(userInfoCache)
    }

    /**
     * 获取登录名
     */
    @JvmStatic
    fun getLoginName(): String? = userInfoCache.loginName

    /**
     * 获取accountCode
     */
    @JvmStatic
    fun getAccountCode(accountId: String): String = findAccountModel(accountId)?.yyAcctId ?: "0"

    @JvmStatic
    fun setLoginName(loginName: String) {
        LoggerFacade.info("acme account manager set login name")
        userInfoCache.loginName = loginName
        UserCacheHelper.saveUserInfo(userInfoCache)
    }

    @JvmStatic
    fun setNickName(nickname: String?) {
        LoggerFacade.info("acme account manager set nick name, nick name length = ${nickname?.length}")
        // A null nickname keeps the previous one, but the cache is still saved.
        nickname?.let {
            userInfoCache.nickname = it
        }
        UserCacheHelper.saveUserInfo(userInfoCache)
    }

    /**
     * Set only through saveUserProfile, and reset by clearUserAccountCache.
     */
    @JvmStatic
    val bioStatus: Int
        get() = userInfoCache.bioStatus

    /**
     * Written by setBioUin, reset to 0 by setLoginSessions for a different uin, and kept by
     * clearUserAccountCache.
     */
    @JvmStatic
    val bioUin: Int
        get() = userInfoCache.bioUin

    /**
     * The id is stored without checking it against the cached accounts. Lookups with an unknown id
     * then fall back to null or "0".
     */
    @JvmStatic
    fun switchAccount(targetAccountId: String) {
        LoggerFacade.info("acme account manager switch account")
        userInfoCache.apply {
            currentAccountId = targetAccountId
        }
        UserCacheHelper.saveUserInfo(userInfoCache)
    }

    /**
     * 获取当前的交易账号Id
     */
    @JvmStatic
    fun getCurrentAccountId(): String {
        val accountId = userInfoCache.currentAccountId
        // An empty stored id reads as "0", the same fallback getAccountCode uses when no account
        // matches.
        return if (accountId.isNotEmpty()) {
            userInfoCache.currentAccountId
        } else "0"
    }

    /**
     * 获取ebcAccount
     */
    @JvmStatic
    fun getEbcAccount(): BrokerAccountsResp.EbcAccount? {
        // Matches the raw broker response on the clientId of the first cached model, so only that
        // ebc account can be returned. The result is null when nothing matches.
        return userInfoCache.brokerAccountsResp?.ebcAccounts?.firstOrNull { ebcAccount ->
            ebcAccount?.clientId?.toString() == ebcClientId
        }
    }

    /**
     * 获取当前账号的SecuritiesAccount
     */
    @JvmStatic
    fun getSecuritiesAccount(): BrokerAccountsResp.SecuritiesAccount? {
        // Uses getCurrentAccountId, so an unset current account searches for acctId "0".
        return getEbcAccount()?.securitiesAccounts?.firstOrNull { securitiesAccount ->
            securitiesAccount?.acctId == getCurrentAccountId()
        }
    }

    @JvmStatic
    fun getCurrentAccountCode(): String {
        // Passes the stored id unchanged, so an empty id yields "0" from getAccountCode unless
        // some account has an empty acctId.
        val accountId = userInfoCache.currentAccountId
        return getAccountCode(accountId)
    }

    /**
     * Returns the chineseName of the first model, or an empty string when no model is cached.
     */
    @JvmStatic
    val ebcAccountNo: String
        get() = firstEbcAccountModel?.chineseName.orEmpty()

    /**
     * Returns the englishName of the first model, or an empty string when no model is cached.
     */
    @JvmStatic
    val ebcAccountName: String
        get() = firstEbcAccountModel?.englishName.orEmpty()

    /**
     * getEbcAccount uses this value to pick the matching entry from the raw broker response.
     */
    @JvmStatic
    val ebcClientId: String
        get() = firstEbcAccountModel?.clientId?.toString().orEmpty()

    /**
     * Returns the first model in the order saveBrokerAccounts stored them; the ebc getters above
     * all read it.
     */
    @JvmStatic
    val firstEbcAccountModel: EbcAccountModel?
        get() = userInfoCache.ebcAccountModels.firstOrNull()

    /**
     * toList builds a new list, so callers cannot add to or remove from the cached list through
     * it.
     */
    @JvmStatic
    val ebcAccountModels: List<EbcAccountModel>
        get() = userInfoCache.ebcAccountModels.toList()

    @JvmStatic
    val brokerAccounts: BrokerAccountsResp?
        get() = userInfoCache.brokerAccountsResp

    /**
     * 获取昵称
     */
    @JvmStatic
    fun getNickName(): String {
        return userInfoCache.nickname.orEmpty()
    }

    /**
     * 获取港股行情级别
     */
    @JvmStatic
    fun getHkStockLevel(): Int {
        return userInfoCache.hkStockLev
    }

    /**
     * 获取A股行情级别
     */
    @JvmStatic
    fun getAStockLevel(): Int {
        return userInfoCache.aStockLev
    }

    /**
     * 获取loginSession
     */
    @JvmStatic
    fun getLoginSession(): String = userInfoCache.loginSession.orEmpty()

    /**
     * 获取mobile
     */
    @JvmStatic
    fun getMobile(): String = userInfoCache.mobile.orEmpty()

    /**
     * 获取email
     */
    @JvmStatic
    fun getEmail(): String = userInfoCache.email.orEmpty()

    /**
     * 获取AvatarUrl
     */
    @JvmStatic
    fun getAvatarUrl(): String = userInfoCache.avatarUrl.orEmpty()

    /**
     * 获取streamInfo
     */
    @JvmStatic
    fun getStreamInfo(): StreamInfoData? = userInfoCache.streamInfoData

    /**
     * 返回所有可交易账号Id
     */
    @JvmStatic
    fun getTradableAccountIds(): List<String> {
        // Collects the ids of securities accounts with acctType 1 or 2 and a non-empty acctId, in
        // cache order. Duplicates are kept, and an empty cache gives an empty list.
        val tradableAccountIds = mutableListOf<String>()
        userInfoCache.ebcAccountModels.forEach { ebcAccountModel ->
            ebcAccountModel.securitiesAccountModels.forEach { securitiesAccountModel ->
                if ((securitiesAccountModel.acctType == 1)
                    || (securitiesAccountModel.acctType == 2)
                ) {
                    if (securitiesAccountModel.acctId.isNotEmpty()) {
                        tradableAccountIds.add(securitiesAccountModel.acctId)
                    }
                }
            }
        }
        return tradableAccountIds
    }

    @JvmStatic
    fun getTradeSession(): String = userInfoCache.tradeSession

    @JvmStatic
    fun getUinString(): String = uin.toString()

    @JvmStatic
    fun saveBrokerAccounts(userAccounts: BrokerAccountsResp) {
        // 解析证券账户
        val ebcAccountModels = mutableListOf<EbcAccountModel>()
        val ebcAccounts = userAccounts.ebcAccounts
        if (ebcAccounts != null) {
            ebcAccounts.forEach { ebcAccount ->
                ebcAccount?.let {
                    // Null entries in ebcAccounts are skipped, so the logged valid size can be
                    // smaller than the list size.
                    ebcAccountModels.add(AccountMapper.mapEbcAccount(ebcAccount))
                }
            }
            LoggerFacade.info("acme account manager set user broker accounts info, ebc accounts size = ${ebcAccounts.size}, valid size = ${ebcAccountModels.size}")
        } else {
            // A null list stores no models, but the response itself is still kept for
            // getEbcAccount.
            LoggerFacade.verbose("acme account manager set user broker accounts info, ebc accounts is null")
        }

        // 缓存数据
        userInfoCache.apply {
            // The new model list replaces the previous one rather than merging with it, so earlier
            // in-place edits such as margin updates are not carried over by this method.
            this.ebcAccountModels = ebcAccountModels
            brokerAccountsResp = userAccounts
        }
        UserCacheHelper.saveUserInfo(userInfoCache)
    }

    /**
     * Full logout: only loginName and bioUin survive the reset, and every other field returns to
     * the UserInfo defaults.
     */
    @JvmStatic
    fun clearUserAccountCache() {
        LoggerFacade.info("acme account manager clear user account cache")
        val loginName = userInfoCache.loginName
        val bioUin = userInfoCache.bioUin

        // Keys held by RandomKeyStore are cleared together with the cached login data.
        RandomKeyStore.clearKeys()

        // 清除所有登录信息
        userInfoCache = UserInfo()
        userInfoCache.loginName = loginName
        userInfoCache.bioUin = bioUin
        UserCacheHelper.saveUserInfo(userInfoCache)
    }

    /**
     * Returns the first securities account model with a matching acctId across all ebc models, or
     * null. Because forEach is inline, the return inside it exits this whole function.
     */
    @JvmStatic
    fun findAccountModel(accountId: String): SecuritiesAccountModel? {
        userInfoCache.ebcAccountModels.forEach { ebcAccountModel ->
            ebcAccountModel.securitiesAccountModels.forEach { securitiesAccountModel ->
                if (securitiesAccountModel.acctId == accountId) {
                    return securitiesAccountModel
                }
            }
        }
        return null
    }

    @JvmStatic
    fun saveUserProfile(userProfile: UserProfileResp) {
        LoggerFacade.info("acme account manager set user profile info")
        // Copies the profile's fields into the cache and also keeps the whole response for
        // getUserProfile. This overwrites values set earlier through setNickName,
        // setHkStockQuotesLevel or setNsqReportStatus.
        userInfoCache.nickname = userProfile.nickname
        userInfoCache.mobile = userProfile.mobile
        userInfoCache.email = userProfile.email
        userInfoCache.avatarUrl = userProfile.avatarUrl
        userInfoCache.mobile = userProfile.mobile
        userInfoCache.email = userProfile.email
        userInfoCache.accountStatus = userProfile.accountStatus
        userInfoCache.hkStockLev = userProfile.hkStockLev
        userInfoCache.streamInfoData = userProfile.streamInfoData
        userInfoCache.aStockLev = userProfile.aStockLev
        userInfoCache.nsqReportStatus = userProfile.nsqReportStatus
        userInfoCache.bioStatus = userProfile.bioStatus
        userInfoCache.bioReset = userProfile.bioReset
        userInfoCache.setLoginType(userProfile.loginType)

        userInfoCache.userProfileResp = userProfile

        UserCacheHelper.saveUserInfo(userInfoCache)
    }

    @JvmStatic
    fun updateSecuritiesMargin(
        accountId: String,
        marginRatio: Float,
        marginWarnRatio: Float,
        marginRiskRatio: Float,
        marginForceRatio: Float
    ) {
        LoggerFacade.info("acme account manager update securities account margin info")
        // The model is edited in place inside the cached list, and the cache is saved only when
        // the id is found; an unknown id changes nothing.
        findAccountModel(accountId)?.apply {
            this.marginRatio = marginRatio
            this.marginWarnRatio = marginWarnRatio
            this.marginRiskRatio = marginRiskRatio
            this.marginForceRatio = marginForceRatio
            UserCacheHelper.saveUserInfo(userInfoCache)
        }
    }

    @JvmStatic
    fun setBioUin(bioUin: Int) {
        // Unlike the other setters, this one writes no log line.
        userInfoCache.bioUin = bioUin
        UserCacheHelper.saveUserInfo(userInfoCache)
    }

    @JvmStatic
    fun setHkStockQuotesLevel(level: Int) {
        LoggerFacade.info("acme account manager set hk stock quotes level, level = $level")
        // Read back through getHkStockLevel until the next saveUserProfile overwrites it.
        userInfoCache.hkStockLev = level
        UserCacheHelper.saveUserInfo(userInfoCache)
    }

    @JvmStatic
    fun setNsqReportStatus(status: Int) {
        LoggerFacade.info("acme account manager set nsq report status, status = $status")
        // Drives isAStockQuoteEnabled, which is true only when the value is 1.
        userInfoCache.nsqReportStatus = status
        UserCacheHelper.saveUserInfo(userInfoCache)
    }

}
