/*
 * Gson model of a broker-account listing as a three-level tree: clients hold securities accounts,
 * and those hold settlement sub-accounts. Every field is nullable, so an absent key or list leaves
 * null instead of failing the parse. Callers walk ebcAccounts, then securitiesAccounts, then
 * settlementAccounts, and need a null check at each level.
 */
package com.zenbedex.http.model.user

import com.google.gson.annotations.SerializedName

data class BrokerAccountsResp(
    @SerializedName("clients") val ebcAccounts: List<EbcAccount>?
) {

    data class EbcAccount(
        @SerializedName("clientid") val clientId: Int?,
        @SerializedName("description") val description: String?,
        @SerializedName("clientname") val clientName: String?,
        @SerializedName("roletype") val roleType: String?,
        @SerializedName("status") val status: Int?,
        @SerializedName("type") val type: Int?,
        @SerializedName("chinesename") val chineseName: String?,
        @SerializedName("englishname") val englishName: String?,
        @SerializedName("createtime") val createTime: String?,
        @SerializedName("pi") val pi: String?,
        @SerializedName("risklevel") val riskLevel: String?,
        @SerializedName("accounts") val securitiesAccounts: List<SecuritiesAccount>?
    )

    data class SecuritiesAccount(
        @SerializedName("acctid") val yyAcctId: Int?,
        @SerializedName("acctname") val acctId: String?,
        @SerializedName("accttype") val acctType: Int?,
        @SerializedName("identitytype") val identityType: String?,
        @SerializedName("status") val status: Int?,
        @SerializedName("subaccounts") val settlementAccounts: List<SettlementAccount>?
    )

    data class SettlementAccount(
        @SerializedName("subacctid") val yySubAccountId: String?,
        @SerializedName("subaccount") val subAccountId: String?,
        @SerializedName("subaccounttype") val subAccountType: String?,
        @SerializedName("maxexposure") val maxExposure: String?,
        @SerializedName("status") val status: Int?
    )

}
