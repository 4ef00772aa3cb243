/*
 * Flat container for server configuration, mostly nullable URL strings, plus nested holders for
 * grouped URLs and two button lists. Every field is public, mutable and starts as null, so any
 * field left unfilled stays null.
 */
package com.zenbedex.http.model.serverconfig

import com.google.gson.annotations.SerializedName

class ServerConfigResp {
    var account: AccountUrl? = null
    var activityCenterUrl: String? = null
    var activityLv2Url: String? = null
    var agreementUrl: String? = null
    var brand: BrandUrl? = null
    var bulletinTips: String? = null
    var checkInUrl: String? = null
    var chinaTongUrl: String? = null
    var dealButtonConfig: List<StockButtonResp>? = null
    var dealDetailUrl: String? = null
    var depositUrl: String? = null
    var exchangeUrl: String? = null
    var faq: FaqUrl? = null
    var glossary: GlossaryUrl? = null
    var grayMarketTradeRiskUrl: String? = null
    var history: HistoryUrl? = null
    var icbLoginShengmingURL: String? = null
    var icbLoginTiaokuanURL: String? = null
    var incomeAnalyzeUrl: String? = null
    var invitationCodeUrl: String? = null
    var kLineTips: String? = null
    var margin: MarginUrl? = null
    var newDealButtonConfig: List<NewStockButtonResp>? = null
    var newsDetailUrl: String? = null
    var openAccountGuideUrl: String? = null
    var privacy: PrivacyUrl? = null

    /**
     * JSON keys differ from the Kotlin names here: hongKongServicePhone fills servicePhoneHK and
     * mainLandServicePhone fills servicePhonePRC.
     */
    @SerializedName("hongKongServicePhone")
    var servicePhoneHK: String? = null

    @SerializedName("mainLandServicePhone")
    var servicePhonePRC: String? = null
    var simulated: SimulatedUrl? = null

    /**
     * transferUrl maps to stockInUrl and transferOutUrl to stockOutUrl, so renaming these
     * properties keeps the wire format.
     */
    @SerializedName("transferUrl")
    var stockInUrl: String? = null

    @SerializedName("transferOutUrl")
    var stockOutUrl: String? = null
    var w8benUrl: String? = null
    var withdrawalUrl: String? = null
    var belnorexAmountUrl: String? = null
}
