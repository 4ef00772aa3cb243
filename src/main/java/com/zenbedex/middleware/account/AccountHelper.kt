/*
 * Answers account questions for the rest of the app by reading the account tree held by
 * UserAccountManager: the security accounts, their settlement sub-accounts and their status and
 * type codes. Most helpers look up the current account id, find its SecuritiesAccountModel and
 * test a field, such as status 1 for tradable or acctType 2 for margin. initCurrentAccountId picks
 * a starting account once, gated by a disk flag, and then calls switchToTradableAccount.
 * switchToTradableAccount moves the selection off an untradable account and broadcasts
 * "accountSwitch". multiplyByScale turns server ratio strings into floats before updateMarginScale
 * stores them.
 */
package com.zenbedex.middleware.account

import android.content.Intent
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import cn.belnorex.logger.LoggerFacade
import cn.belnorex.utils.NumberUtils
import com.zenbedex.base.App
import com.zenbedex.base.cache.DiskCache
import com.zenbedex.http.model.trade.MarginScaleResp
import com.zenbedex.middleware.manager.UserAccountManager
import com.zenbedex.middleware.model.SecuritiesAccountModel
import com.zenbedex.middleware.model.SettlementAccountModel

object AccountHelper {
    @JvmStatic
    fun getMoneyTypeCode(moneyType: String): String = when (moneyType.uppercase()) {
        "" -> "1"
        "" -> "2"
        "" -> "3"
        else -> ""
    }

    // 取最后一个匹配的结算账户类型，类型为空时返回 ""
    @JvmStatic
    fun getSubAccountNoFor(securityAccountId: String, settlementAccountId: String): String {
        var subAccountType = ""
        // If the security account is not found or has no settlement models, the loop never runs
        // and "" is returned.
        UserAccountManager.findAccountModel(securityAccountId)?.settlementAccountModels?.forEach {
            if (settlementAccountId == it.subAccountId) {
                subAccountType = it.subAccountType ?: ""
            }
        }
        return subAccountType
    }

    @JvmStatic
    fun getCurrentAccountType(): Int = getAccountType(UserAccountManager.getCurrentAccountId())

    @JvmStatic
    fun hasEnabledSubAccount(moneyType: String): Boolean {
        // Only the current security account's settlement models are searched; the money type is
        // first mapped to a type code, and one matching sub-account with status 1 is enough.
        return getSubAccounts(getMoneyTypeCode(moneyType)).any { it.status == 1 }
    }

    @JvmStatic
    fun isMarginAccount(accountId: String): Boolean {
        // A missing account model yields null, which never equals 2, so unknown ids count as
        // non-margin.
        return UserAccountManager.findAccountModel(accountId)?.acctType == 2
    }

    @JvmStatic
    fun isMarginEnabled(): Boolean = UserAccountManager.isTradeLoggedIn()

    @JvmStatic
    fun isMarginReady(): Boolean = UserAccountManager.isTradeLoggedIn() && UserAccountManager.isAccountActive()

    @JvmStatic
    fun hasTradableAccount(): Boolean {
        // An inactive account returns false before any model is read, as does a missing first EBC
        // model or security account list.
        if (!UserAccountManager.isAccountActive()) {
            return false
        }
        val ebcAccountModel = UserAccountManager.firstEbcAccountModel
        ebcAccountModel?.securitiesAccountModels?.let {
            it.forEach { model ->
                if (!isAccountTradable(model)) {
                    return true // 存在不可交易的证券账户时返回 true
                }
            }
        }
        return false
    }

    @JvmStatic
    fun hasAvailableAccounts(): Boolean {
        return UserAccountManager.isAccountActive() && UserAccountManager.getTradableAccountIds().isNotEmpty()
    }

    /**
     * 首次初始化当前账户：优先第一个融资账户，否则取 id 最小的现金账户
     */
    @JvmStatic
    fun initCurrentAccountId() {
        // The flag defaults to true, so the selection below runs on first launch and keeps running
        // until it is stored as false.
        val needUpdate = DiskCache.getPreferenceStore().open(App.getContext()).getBoolean("needInitCurrentAccountId", true)
        LoggerFacade.info("init current account id, isNeed = " + needUpdate)
        if (needUpdate) {
            // 0 means no account has been chosen yet; the cash loop below relies on this to accept
            // its first candidate.
            var currentAccountId: Long = 0
            var isAllCashAccount = true
            val ebcAccountModel = UserAccountManager.ebcAccountModels.takeIf { it.isNotEmpty() }?.get(0)
            // When there is no EBC model or it has no security accounts, only a log is written and
            // the flag stays true, so the next call tries again.
            ebcAccountModel?.securitiesAccountModels?.let { models ->
                val firstMarginAccount = models.filter { isMarginAccount(it.acctId) }
                    .takeIf { it.isNotEmpty() }
                    ?.get(0)

                // A margin account wins over any cash account; the first margin account in list
                // order is taken, not the smallest id.
                if (null != firstMarginAccount) {
                    isAllCashAccount = false
                    currentAccountId = NumberUtils.parseLongOr(firstMarginAccount.acctId, 0L)
                    LoggerFacade.info("init current account id, current account is first margin securities account")
                }

                if (isAllCashAccount) {
                    LoggerFacade.info("init current account id, securities accounts is all cash account")
                    models.forEach {
                        val id = NumberUtils.parseLongOr(it.acctId, 0L)
                        // Keeps the smallest non-zero id. For ids "30", "abc", "12": 30 is taken
                        // first, "abc" parses to 0 and is skipped, then 12 < 30 replaces it,
                        // giving 12. An empty list leaves 0, so "0" is passed to switchAccount.
                        if (currentAccountId == 0L || id != 0L && id < currentAccountId) {
                            currentAccountId = id
                        }
                        LoggerFacade.info("init current account id, current account is smaller cash securities account")
                    }
                }
                UserAccountManager.switchAccount(currentAccountId.toString())
                // The flag is cleared only after the switch, so this one-time choice is not
                // repeated on later launches.
                DiskCache.getPreferenceStore().open(App.getContext()).putBoolean("needInitCurrentAccountId", false)
            } ?: LoggerFacade.verbose("init current account id, but securities account models is null")
        }
        // Runs whether or not the flag was set, so a stored or newly chosen account that cannot
        // trade is still replaced by a tradable one.
        switchToTradableAccount()
    }

    @JvmStatic
    fun getCurrentSubAccountId(): String {
        val name = UserAccountManager.ebcAccountName
        // Falls back to the account number when the EBC account name is empty.
        return if (name.isEmpty()) {
            UserAccountManager.ebcAccountNo
        } else name
    }

    @JvmStatic
    fun getAccountType(accountId: String): Int = UserAccountManager.findAccountModel(accountId)?.acctType ?: 0

    @JvmStatic
    fun getSubAccounts(subAccountType: String): List<SettlementAccountModel> = UserAccountManager.findAccountModel(UserAccountManager.getCurrentAccountId())?.settlementAccountModels
        ?.filter { it.subAccountType == subAccountType } ?: ArrayList()

    @JvmStatic
    fun switchToTradableAccount() {
        // Only acts when the current account is not tradable; the replacement is the first
        // tradable account of the first EBC model, and the broadcast lets in-process receivers
        // refresh.
        if (!isCurrentAccountTradable()) {
            val tradableAccount = getTradableAccount()
            if (tradableAccount != null) {
                LoggerFacade.info("current securities account is can not trade, switch normal can trade account")
                UserAccountManager.switchAccount(tradableAccount.acctId)
                LocalBroadcastManager.getInstance(App.getContext()).sendBroadcast(Intent("accountSwitch"))
            } else {
                LoggerFacade.verbose("all securities accounts is can not trade")
            }
        }
    }

    @JvmStatic
    fun isCurrentAccountTradable(): Boolean = isAccountTradable(UserAccountManager.findAccountModel(UserAccountManager.getCurrentAccountId()))

    @JvmStatic
    fun isUnsupported(): Boolean = false

    @JvmStatic
    fun getTradableAccount(): SecuritiesAccountModel? {
        val ebcAccountModel = UserAccountManager.firstEbcAccountModel
        ebcAccountModel?.securitiesAccountModels?.let {
            return it.firstOrNull { model -> isAccountTradable(model) }
        }
        return null
    }

    @JvmStatic
    fun updateMarginScale(
        accountId: String, marginScaleRealData: MarginScaleResp.MarginScaleRealData
    ) = UserAccountManager.updateSecuritiesMargin(
        accountId, multiplyByScale(marginScaleRealData.marginRatio), multiplyByScale(marginScaleRealData.marginRatioWarn, ""), multiplyByScale(
            marginScaleRealData.marginRatioCall, ""
        ), multiplyByScale(marginScaleRealData.marginRatioSell, "")
    )

    @JvmStatic
    fun hasActiveSecurityAccount(): Boolean = UserAccountManager.isAccountActive() && getTradableAccount() != null

    @JvmStatic
    fun isCurrentAccountMargin(): Boolean = isMarginAccount(UserAccountManager.getCurrentAccountId())

    @JvmStatic
    fun isCurrentAccountOfCategory(): Boolean =
        UserAccountManager.findAccountModel(UserAccountManager.getCurrentAccountId())?.identityType == ""

    @JvmStatic
    fun hasPendingAccountInfo(): Boolean = UserAccountManager.getNickName().isNotEmpty() || UserAccountManager.getEmail().isNotEmpty()

    @JvmStatic
    fun isMarginAccountOpen(): Boolean = UserAccountManager.hasTradeSession() && UserAccountManager.isAccountActive()

    @JvmStatic
    fun getSubAccountNoByType(subAccountType: String?): String {
        val subAccountNo: String = when (subAccountType) {
            "" -> "1"
            "" -> "2"
            "" -> "3"
            else -> ""
        }
        // Unlike getSubAccountNoFor, which keeps the last match, this returns the id of the first
        // settlement model whose type matches, and "" when none does.
        UserAccountManager.findAccountModel(UserAccountManager.getCurrentAccountId())?.settlementAccountModels?.let {
            for (model in it) {
                if (subAccountNo == model.subAccountType) {
                    return model.subAccountId ?: ""
                }
            }
        }
        return ""
    }

    @JvmStatic
    fun getAccountTypeLabel(securityAccountId: String, settlementAccountId: String): String {
        val subAccountNo = getSubAccountNoFor(securityAccountId, settlementAccountId)

        return when (subAccountNo) {
            "1" -> ""
            "2" -> ""
            "3" -> ""
            else -> return ""
        }
    }

    @JvmStatic
    @JvmOverloads
    fun multiplyByScale(str: String?, multiplyValue: String = "", defaultValue: Float = -1.0F): Float {
        // When str cannot be turned into a BigDecimal the chain yields null and defaultValue is
        // returned, which is -1 unless the caller passes another value.
        NumberUtils.toBigDecimal(str)?.multiply(multiplyValue.toBigDecimal())?.toFloat()?.let {
            return it
        }
        return defaultValue
    }

    @JvmStatic
    fun isAccountTradable(securitiesAccountModel: SecuritiesAccountModel?): Boolean = securitiesAccountModel?.status == 1
}
