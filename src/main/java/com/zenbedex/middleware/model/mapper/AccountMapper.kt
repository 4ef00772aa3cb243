/*
 * Turns a broker-accounts response into a tree of account models: broker account, then securities
 * accounts, then settlement accounts. Missing numbers become 0, and missing text becomes an empty
 * string where the model field is non-null. Null entries in the child lists are skipped.
 * buildAccountItems works separately from that tree: it reads tradable account IDs from
 * UserAccountManager, looks up each account model there, and builds one AccountItem per ID that
 * resolves.
 */
package com.zenbedex.middleware.model.mapper

import android.content.Context
import com.zenbedex.http.model.user.BrokerAccountsResp
import com.zenbedex.middleware.R
import com.zenbedex.middleware.account.AccountHelper
import com.zenbedex.middleware.manager.UserAccountManager
import com.zenbedex.middleware.model.AccountItem
import com.zenbedex.middleware.model.EbcAccountModel
import com.zenbedex.middleware.model.SecuritiesAccountModel
import com.zenbedex.middleware.model.SettlementAccountModel

/**
 * 账户映射类。
 * 负责将 API 响应数据转换为内部数据模型，并基于当前账户数据构建界面展示用的账户项列表。
 */
object AccountMapper {

    /**
     * 将 API 返回的经纪商账户实体转换为内部经纪商账户模型。
     * 同时递归转换其下的证券账户和结算账户。
     *
     * @param ebcAccount API 返回的经纪商账户实体
     * @return 转换后的经纪商账户模型
     */
    fun mapEbcAccount(ebcAccount: BrokerAccountsResp.EbcAccount): EbcAccountModel {
        val ebcAccountModel = EbcAccountModel()
        // Missing ints fall back to 0 to match the model defaults. description, clientName and
        // roleType stay nullable and pass null straight through.
        ebcAccountModel.clientId = ebcAccount.clientId ?: 0
        ebcAccountModel.description = ebcAccount.description
        ebcAccountModel.clientName = ebcAccount.clientName
        ebcAccountModel.roleType = ebcAccount.roleType
        ebcAccountModel.chineseName = ebcAccount.chineseName ?: ""
        ebcAccountModel.englishName = ebcAccount.englishName ?: ""
        ebcAccountModel.createTime = ebcAccount.createTime ?: ""
        ebcAccountModel.status = ebcAccount.status ?: 0
        ebcAccountModel.type = ebcAccount.type ?: 0

        // A null list yields no securities accounts. Null entries are dropped, so the model list
        // can be shorter than the response list, but order is kept.
        ebcAccount.securitiesAccounts?.forEach { securitiesAccountSource ->
            securitiesAccountSource?.let {
                ebcAccountModel.securitiesAccountModels.add(mapSecuritiesAccount(it))
            }
        }
        return ebcAccountModel
    }

    /**
     * 将 API 返回的证券账户实体转换为内部证券账户模型。
     * 同时递归转换其下的结算账户列表。
     *
     * @param securitiesAccount API 返回的证券账户实体
     * @return 转换后的证券账户模型
     */
    private fun mapSecuritiesAccount(securitiesAccount: BrokerAccountsResp.SecuritiesAccount):SecuritiesAccountModel{
        val securitiesAccountModel = SecuritiesAccountModel()
        securitiesAccountModel.acctId = securitiesAccount.acctId?:""
        // The source ID is stored as its toString form, and a null ID becomes an empty string.
        // Margin ratios are never set in this method, so these models keep the -1 defaults.
        securitiesAccountModel.yyAcctId = securitiesAccount?.yyAcctId?.toString()?:""
        securitiesAccountModel.identityType = securitiesAccount.identityType?:""
        securitiesAccountModel.status = securitiesAccount.status?:0
        securitiesAccountModel.acctType = securitiesAccount?.acctType?:0

        securitiesAccount.settlementAccounts?.forEach { settlementAccount ->
            settlementAccount?.let {
                securitiesAccountModel.settlementAccountModels.add(mapSettlementAccount(it))
            }
        }

        return securitiesAccountModel
    }

    /**
     * 将 API 返回的结算账户实体转换为内部结算账户模型。
     *
     * @param settlementAccount API 返回的结算账户实体
     * @return 转换后的结算账户模型
     */
    private fun mapSettlementAccount(settlementAccount: BrokerAccountsResp.SettlementAccount):SettlementAccountModel{
        // Only status gets a default (0). The other settlement fields are nullable and copied
        // as-is.
        val settlementAccountModel = SettlementAccountModel()
        settlementAccountModel.yySubAccountId = settlementAccount.yySubAccountId
        settlementAccountModel.subAccountId =settlementAccount.subAccountId
        settlementAccountModel.subAccountType =settlementAccount.subAccountType
        settlementAccountModel.maxExposure =settlementAccount.maxExposure
        settlementAccountModel.status =settlementAccount.status?:0
        return settlementAccountModel
    }

    /**
     * 构建可交易证券账户摘要列表
     */
    @JvmStatic
    fun buildAccountItems(context: Context): List<AccountItem> {
        // Items follow the order of the tradable ID list. IDs with no stored model are removed by
        // mapNotNull.
        return UserAccountManager.getTradableAccountIds()
            .mapNotNull { accountId ->
                val account = UserAccountManager.findAccountModel(accountId)
                account?.let {
                    // marginEnabled needs a set ratio at or above the risk ratio. For example, a
                    // ratio of 0.5 with a risk ratio of 0.3 gives true, while a ratio of -1 gives
                    // false whatever the risk ratio is. selected is true where acctId equals the
                    // current account ID.
                    AccountItem(
                        accountName = AccountHelper.getCurrentSubAccountId(),
                        accountId = it.acctId,
                        accountType = getAccountTypeName(context, it.acctType),
                        marginRatio = it.marginRatio,
                        marginWarnRatio = it.marginWarnRatio,
                        marginRiskRatio = it.marginRiskRatio,
                        marginForceRatio = it.marginForceRatio,
                        marginEnabled = it.marginRatio != -1f && it.marginRatio >= it.marginRiskRatio,
                        selectable = AccountHelper.isAccountTradable(it),
                        selected = it.acctId == UserAccountManager.getCurrentAccountId()
                    )
                }
            }
            .toList()
    }

    /**
     * 根据账户类型编号返回对应的账户类型名称文本。
     *
     * @param accountType 账户类型编号，1 表示现金账户，2 表示保证金账户
     * @return 账户类型名称字符串，未知类型返回空字符串
     */
    @JvmStatic
    fun getAccountTypeName(context: Context, accountType: Int): String {
        // Type 1 maps to the cash label and 2 to the margin label. Any other number gives an empty
        // string, not an error.
        return when (accountType) {
            1 -> context.getString(R.string.middleware_cash_account)
            2 -> context.getString(R.string.middleware_margin_account)
            else -> ""
        }
    }


}
