/*
 * Turns a market quotes response into the ordered row list of the market quotes page, and also
 * supplies tab lists, disclaimer text and click tracking. buildMarketItems is the entry point. It
 * adds a chart header built from index and minute data, then the first-part rank rows, an optional
 * tab row, a price-limit row for northbound markets, the second-part rank rows with their stock
 * rows, and finally a disclaimer. Both rank passes walk the same rank list and each keeps only its
 * own show types. The object holds no state: account status, the margin flag and configured colors
 * are read on every call.
 */
package com.zenbedex.ui.market.action

import android.content.Context
import cn.belnorex.utils.StringUtils
import com.zenbedex.R
import com.zenbedex.http.helper.ValueOverride
import com.zenbedex.http.model.market.MarketQuotesResp
import com.zenbedex.http.model.market.MinuteKBean
import com.zenbedex.middleware.EventTracker
import com.zenbedex.middleware.account.AccountHelper
import com.zenbedex.middleware.account.AccountStatus
import com.zenbedex.middleware.manager.AppConfigManager
import com.zenbedex.ui.market.viewmodel.IpoInfo
import com.zenbedex.ui.market.viewmodel.MarketQuery
import com.zenbedex.ui.market.viewmodel.MarketStockItem
import com.zenbedex.ui.market.viewmodel.MinutePricePoint
import com.zenbedex.ui.market.viewmodel.OptionList
import com.zenbedex.ui.market.viewmodel.PopularRankInfo
import com.zenbedex.ui.market.viewmodel.PriceLimitItem
import com.zenbedex.ui.market.viewmodel.RankListInfo
import com.zenbedex.ui.market.viewmodel.RankListConfig
import com.zenbedex.ui.market.viewmodel.SelectableOption
import com.zenbedex.ui.market.viewmodel.StockBasicInfo
import com.zenbedex.ui.market.viewmodel.StockChartInfo
import com.zenbedex.ui.market.viewmodel.StockDetailInfo
import com.zenbedex.ui.market.viewmodel.TipsInfo

object MarketListBuilder {

    /** Northbound market id -> index code */
    private fun toIndexCode(marketId: String?): String {
        // "hgt" gives "sh0" and "sgt" gives "sz0". Any other id, including null, gives an empty
        // string, so an "hs" rank's RankListInfo gets "".
        return when (marketId) {
            "hgt" -> "sh0"
            "sgt" -> "sz0"
            else -> ""
        }
    }

    /**
     * The literal comes first, so a null id simply yields false.
     */
    fun isHs(marketId: String?): Boolean = "hs" == marketId

    fun isNorthbound(marketId: String?): Boolean = "hgt" == marketId || "sgt" == marketId

    /** MinuteKBean -> IpoInfo */
    private fun toMinuteChartData(minuteList: List<MinuteKBean>?): List<IpoInfo> {
        // Produces one IpoInfo per non-null bean. A null minute list yields an empty result rather
        // than null.
        val result = mutableListOf<IpoInfo>()
        // Null points are dropped. A missing lastPrice becomes "" and a missing volume becomes 0L,
        // while amount and averagePrice are passed through unchanged.
        minuteList?.filterNotNull()?.forEach { bean ->
            val points = bean.allData?.filterNotNull()?.map { d ->
                MinutePricePoint(
                    d.lastPrice ?: "",
                    d.volume ?: 0L,
                    d.amount,
                    d.averagePrice,
                    d.minuteHourTime ?: ""
                )
            } ?: listOf()
            // A missing ipoPrice becomes "", and a missing quote gives prevClosePrice 0f and date
            // "".
            result.add(
                IpoInfo(
                    bean.ipoPrice ?: "",
                    bean.quote?.prevClosePrice ?: 0f,
                    bean.quote?.date ?: "",
                    points
                )
            )
        }
        return result
    }

    /** Build the display list of the market quotes page */
    fun buildMarketItems(
        context: Context,
        marketId: String,
        hsType: String,
        data: MarketQuotesResp,
        rankTabs: List<SelectableOption>
    ): List<Any> {
        // The order of the adds below is the display order. Because the list is typed Any, the
        // consumer must dispatch on each row's class.
        val items = mutableListOf<Any>()

        // StockChartInfo
        items.add(
            StockChartInfo(
                data.index.focusIndex,
                toIndexItems(data.index.dataBean),
                toMinuteChartData(data.minute)
            )
        )

        // Build list only (RankList/PopularRank)
        items.addAll(buildSimpleRankItems(marketId, data.rank.filterNotNull()))

        // The tab row appears only when the caller passes tabs, for example those from
        // buildRankTabs or buildHkSgtTabs.
        if (rankTabs.isNotEmpty()) {
            items.add(OptionList(rankTabs))
        }

        if (isNorthbound(marketId)) {
            data.priceLimit?.let { pl ->
                val list = pl.data
                // At least two entries are needed and only the first two are shown. A list of size
                // 3 uses indices 0 and 1, while a null list or a single entry drops the row
                // entirely.
                val sanitized = if (list != null && list.size > 1) list else null
                if (sanitized != null) {
                    items.add(
                        PriceLimitItem(
                            pl.title ?: "",
                            sanitized[0],
                            sanitized[1]
                        )
                    )
                }
            }
        }

        // Build second part rank items
        items.addAll(buildRankItems(marketId, hsType, data.rank.filterNotNull()))

        // A null disclaimer, as for unknown market ids, adds no TipsInfo row.
        getDisclaimer(context, marketId, data.isDelayed())?.let {
            items.add(TipsInfo(it))
        }

        return items
    }

    /** Board tabs of the HS rank list */
    fun buildRankTabs(context: Context): List<SelectableOption> {
        // "rank_main" starts selected. These keys are the same strings that getEventId maps to
        // tracking labels.
        val tabs = mutableListOf<SelectableOption>()
        tabs.add(SelectableOption(context.getString(R.string.rank_main), "rank_main", true))
        tabs.add(SelectableOption(context.getString(R.string.rank_zx), "rank_zx", false))
        tabs.add(SelectableOption(context.getString(R.string.rank_cy), "rank_cy", false))
        tabs.add(SelectableOption(context.getString(R.string.rank_kc), "rank_kc", false))
        return tabs
    }

    /** Build the first RankList/PopularRank*/
    private fun buildSimpleRankItems(marketId: String, rankList: List<MarketQuotesResp.RankItem>): List<Any> {
        val items = mutableListOf<Any>()

        // showType 1 becomes a RankListConfig and 3 becomes a PopularRankInfo. Types 2 and 4 are
        // left for buildRankItems, and any other value produces no row in either pass.
        rankList.forEach { rank ->
            when (rank.showType) {
                1 -> { // rankList
                    items.add(
                        RankListConfig(
                            rank.title ?: "",
                            marketId,
                            rank.reverse,
                            rank.listType ?: "",
                            rank.stockType ?: "",
                            rank.delay,
                            rank.dataPopular?.filterNotNull() ?: arrayListOf()
                        )
                    )
                }
                3 -> { // PopularRank
                    items.add(
                        PopularRankInfo(
                            rank.title ?: "",
                            marketId,
                            rank.reverse,
                            rank.stockType ?: "",
                            rank.sortField,
                            rank.dataPopular?.filterNotNull() ?: arrayListOf()
                        )
                    )
                }
            }
        }

        return items
    }

    /** Build second part rank items after the first screen*/
    private fun buildRankItems(marketId: String, hsType: String, rankList: List<MarketQuotesResp.RankItem>): List<Any> {
        val items = mutableListOf<Any>()

        // A showType 2 rank adds one MarketQuery header followed by one MarketStockItem per
        // non-null entry, so a rank with 5 entries contributes 6 rows.
        rankList.forEach { rank ->
            when (rank.showType) {
                2 -> { // RankList (Part2)
                    items.add(
                        MarketQuery(
                            rank.title ?: "",
                            marketId,
                            rank.stockType ?: "",
                            rank.sector ?: "",
                            rank.sortField,
                            rank.reverse,
                            hsType
                        )
                    )

                    // The display name comes from ValueOverride.valueOrOverride given secuAbbr and
                    // englishName. A missing ct defaults to 2.
                    rank.dataPopular?.filterNotNull()?.forEach { data ->
                        items.add(
                            MarketStockItem(
                                marketId,
                                ValueOverride.valueOrOverride(data.secuAbbr ?: "", data.englishName ?: ""),
                                data.exchangeId ?: "",
                                data.sctyId ?: "",
                                data.securityType ?: "",
                                data.lastPrice ?: "",
                                data.delay,
                                data.ct ?: 2,
                                data.sv ?: ""
                            )
                        )
                    }
                }
                // The header receives the whole entry list, and the index code from toIndexCode
                // depends only on marketId.
                4 -> { // HsStock
                    items.add(
                        RankListInfo(
                            rank.title ?: "",
                            rank.stockType ?: "",
                            marketId,
                            toIndexCode(marketId),
                            rank.sortField,
                            rank.reverse,
                            rank.sector ?: "",
                            rank.delayHk,
                            rank.delayHs,
                            rank.dataPopular?.filterNotNull() ?: arrayListOf()
                        )
                    )

                    // The same entries are both passed to RankListInfo and expanded into
                    // individual StockDetailInfo rows that follow it.
                    rank.dataPopular?.filterNotNull()?.forEach { data ->
                        items.add(
                            StockDetailInfo(
                                ValueOverride.valueOrOverride(data.secuAbbr ?: "", data.englishName ?: ""),
                                data.sctyId ?: "",
                                data.securityType ?: "",
                                data.exchangeId ?: "",
                                data.rate ?: "",
                                data.hkData?.currentPrice ?: "",
                                data.hkData?.upDownRate ?: "",
                                data.hsData?.currentPrice ?: "",
                                data.hsData?.upDownRate ?: "",
                                AppConfigManager.getInstance().getTextColor(data.hkData?.colorType ?: 0),
                                AppConfigManager.getInstance().getTextColor(data.hsData?.colorType ?: 0)
                            )
                        )
                    }
                }
            }
        }

        return items
    }

    /** Whether the quotes are delayed */
    private fun MarketQuotesResp.isDelayed(): Boolean = delay == 1

    /**
     * Branches are checked in order: hk or northbound, then us, then hs. Anything else, including
     * null, returns null. For example, "sgt" with an inactive account and delayed quotes gives the
     * delay legal tip plus the powered-by line.
     */
    private fun getDisclaimer(context: Context, marketId: String?, isDelayed: Boolean): String? {
        return when {
            "hk" == marketId || isNorthbound(marketId) -> {
                // Inactive accounts get a legal tip paragraph ahead of the powered-by line. For
                // "hk" the delay flag is ignored, so it always gets the non-delay tip.
                if (!AccountStatus.isStateActive) {
                    if ((isNorthbound(marketId)) && isDelayed) buildPoweredByText(context, R.string.portfoliohk_legal_tips_delay)
                    else buildPoweredByText(context, R.string.portfolio_hk_legal_tips_no_en)
                } else {
                    // Active accounts get only a single powered-by string. Its delay variant
                    // applies to northbound markets alone, so "hk" never shows it.
                    if (isNorthbound(marketId) && isDelayed) context.getString(R.string.delay_quarter_powered_by_belnorex)
                    else context.getString(R.string.powered_by_belnorex)
                }
            }
            "us" == marketId -> {
                // For "us" the text depends on the margin flag only, and the delay flag is not
                // consulted.
                if (AccountHelper.isMarginEnabled()) buildPoweredByText(context, R.string.portfolio_usa_open_tips)
                else buildPoweredByText(context, R.string.portfolio_usa_not_open_tips)
            }
            // "hs" ignores account status and chooses only between the delayed and normal
            // powered-by strings.
            isHs(marketId) -> {
                if (isDelayed) context.getString(R.string.delay_quarter_powered_by_belnorex)
                else context.getString(R.string.powered_by_belnorex)
            }
            else -> null
        }
    }

    private fun buildPoweredByText(context: Context, tipsResId: Int): String {
        val tips = context.getString(tipsResId)
        // The result is the tip, a blank line, then the powered-by line.
        return tips + "\n\n" + context.getString(R.string.powered_by_belnorex)
    }

    /** IndexItem -> StockBasicInfo */
    private fun toIndexItems(raw: List<MarketQuotesResp.IndexItem>?): List<StockBasicInfo> {
        val result = mutableListOf<StockBasicInfo>()
        // Null items are skipped and null string fields become empty strings, while colorType and
        // delay are passed as they are.
        raw?.filterNotNull()?.forEach { item ->
            result.add(
                StockBasicInfo(
                    StringUtils.nullToEmpty(item.exchangeId),
                    StringUtils.nullToEmpty(item.sctyId),
                    StringUtils.nullToEmpty(item.changeRatio),
                    StringUtils.nullToEmpty(item.changeValue),
                    StringUtils.nullToEmpty(item.lastPrice),
                    StringUtils.nullToEmpty(item.secuAbbr),
                    StringUtils.nullToEmpty(item.englishName),
                    item.colorType,
                    StringUtils.nullToEmpty(item.stockType),
                    item.delay
                )
            )
        }
        return result
    }

    fun buildHkSgtTabs(context: Context): List<SelectableOption> {
        // "hgt" starts selected. The keys match the northbound market ids recognised by
        // isNorthbound.
        return mutableListOf<SelectableOption>().apply {
            add(SelectableOption(context.getString(R.string.hgt_stocks), "hgt", true))
            add(SelectableOption(context.getString(R.string.sgt_stocks), "sgt", false))
        }
    }

    /** Reporting Click */
    fun trackRankItemClick(context: Context, info: MarketQuery) {
        // Only "hs" clicks are reported. pageIndex 7 chooses between two events by whether
        // pageSize is 1, pageIndex 11 and 12 each map to one event, and any other index sends
        // nothing. The label always comes from getEventId with isPunctual false, so it is a board
        // name.
        if ("hs" == info.marketId) {
            when (info.pageIndex) {
                7 -> {
                    if (info.pageSize == 1) {
                        EventTracker.trackEvent(context, "V2_T3_05_012", "index", getEventId(info.hsType, false))
                    } else {
                        EventTracker.trackEvent(context, "V2_T3_05_013", "index", getEventId(info.hsType, false))
                    }
                }
                11 -> EventTracker.trackEvent(context, "V2_T3_05_011", "index", getEventId(info.hsType, false))
                12 -> EventTracker.trackEvent(context, "V2_T3_05_014", "index", getEventId(info.hsType, false))
            }
        }
    }

    /**
     * Maps a tab key to one of four labels by position. For example, "rank_cy" with isPunctual
     * false gives "GEM". A null or unknown key falls back to the first entry, so it reports the
     * same as "rank_main".
     */
    fun getEventId(type: String?, isPunctual: Boolean): String {
        val eventIDs = if (isPunctual) {
            arrayOf("V2_T3_05_007", "V2_T3_05_008", "V2_T3_05_009", "V2_T3_05_010")
        } else {
            arrayOf("Mainboard", "SME", "GEM", "STAR Market")
        }
        return when (type) {
            "rank_main" -> eventIDs[0]
            "rank_zx" -> eventIDs[1]
            "rank_cy" -> eventIDs[2]
            "rank_kc" -> eventIDs[3]
            else -> eventIDs[0]
        }
    }
}
