/*
 * Builds the tab frames and access badges for a security detail screen from a StockDetailResp.
 * buildAccessFlags packs detail fields and account state into an Int bitmask, and accessBadges and
 * accessItems expand that mask into small badges and larger described items, both in the same
 * fixed order. brokerQueueItems turns the buy and sell broker queues into name/code pairs, looking
 * names up in a JSON map read from a disk cache and picking the name for the current request
 * language. buildTabFrames walks the response's tab list in order, reusing the first earlier frame
 * of the matching class or creating a new one, and the indexOf helpers find frames in such a list
 * by class. The object keeps no state between calls.
 */
package com.zenbedex.ui.market.action

import android.content.Context
import android.text.TextUtils
import com.zenbedex.R
import com.zenbedex.base.BaseApplication
import com.zenbedex.base.cache.DiskCache
import com.zenbedex.base.util.JsonUtil
import com.zenbedex.http.model.market.BrokerNameData
import com.zenbedex.http.model.market.SecurityBasicInfo
import com.zenbedex.http.model.market.StockDetailResp
import com.zenbedex.middleware.account.AccountStatus
import com.zenbedex.middleware.util.MarketUtils
import com.zenbedex.middleware.http.action.HttpConfig
import com.zenbedex.ui.frame.BaseFrame
import com.zenbedex.ui.market.detail.AnalysisDetailView
import com.zenbedex.ui.market.detail.AnnouncementListPresenter
import com.zenbedex.ui.market.detail.CapitalFlowPage
import com.zenbedex.ui.market.detail.CompanyDetailView
import com.zenbedex.ui.market.detail.CompanyOverviewView
import com.zenbedex.ui.market.detail.DerivativeDetailPage
import com.zenbedex.ui.market.detail.FinanceDetailPage
import com.zenbedex.ui.market.detail.FinanceHKFrame
import com.zenbedex.ui.market.detail.MarketStockNewsListView
import com.zenbedex.ui.market.detail.NewsListPresenter
import com.zenbedex.ui.market.detail.RightsDividendView
import com.zenbedex.ui.market.detail.TechnicalDataFrame
import com.zenbedex.ui.market.viewmodel.ActionItem
import com.zenbedex.ui.market.viewmodel.CountHolder
import com.zenbedex.ui.market.viewmodel.NameCodePair
import cn.belnorex.logger.LoggerFacade
import java.util.function.Predicate

/**
 * 证券详情 Tab/功能入口构建器。
 *
 * 功能：
 * - indexOfTabFrame / indexOfCapitalChartFrame: 根据 Tab key 或类型查找已存在帧
 * - buildAccessFlags / accessBadges / accessItems: 功能权限标签构建
 * - brokerQueueItems: 构建买卖经纪人名称列表
 * - buildTabFrames: 根据 API 返回的 tab 列表构建/复用各 Frame 实例
 */
object TabFrameFactory {

    // ==================== 帧查找 ====================

    /**
     * 根据 Tab key 查找已构建的 BaseFrame 列表中的索引。
     * 通过帧类型判断匹配。
     */
    @JvmStatic
    fun indexOfTabFrame(tabKey: String?, viewList: List<BaseFrame>): Int {
        // A null or empty key returns -1 at once, before the list is scanned.
        if (TextUtils.isEmpty(tabKey)) return -1
        // The scan returns the first matching index, so if a list held two frames of the same
        // class only the earlier one could be found.
        for (i in viewList.indices) {
            val frame = viewList[i]
            // Matching is by frame class, not by stored key. "companyintro" and "finance" each
            // accept either of two classes, because buildTabFrames picks one of them by market.
            // Keys "rights" and "technicaldata" have no branch here and always give -1, even when
            // buildTabFrames built frames for them.
            if (("news" == tabKey && frame is MarketStockNewsListView)
                || ("notice" == tabKey && frame is NewsListPresenter)
                || ("report" == tabKey && frame is AnnouncementListPresenter)
                || ("money" == tabKey && frame is CapitalFlowPage)
                || ("analys" == tabKey && frame is AnalysisDetailView)
                || ("companyintro" == tabKey && (frame is CompanyDetailView || frame is CompanyOverviewView))
                || ("option" == tabKey && frame is DerivativeDetailPage)
                || ("finance" == tabKey && (frame is FinanceHKFrame || frame is FinanceDetailPage))
            ) {
                return i
            }
        }
        // Reached when no frame matches, including for an empty list or an unknown key.
        return -1
    }

    /**
     * 查找资金流向（CapitalFlowPage）在已有列表中的索引。
     */
    @JvmStatic
    fun indexOfCapitalChartFrame(viewList: List<BaseFrame>): Int {
        // Same as indexOfTabFrame(&quot;money&quot;, viewList), but without needing a key.
        for (i in viewList.indices) {
            if (viewList[i] is CapitalFlowPage) {
                return i
            }
        }
        // -1 means no CapitalFlowPage is in the list, including when the list is empty.
        return -1
    }

    // ==================== 功能权限标签构建 ====================

    /**
     * 根据证券详情生成功能权限位标志。
     */
    @JvmStatic
    fun buildAccessFlags(detail: StockDetailResp?, isActive: Boolean, stockType: String): Int {
        // Each condition ORs in its own bit, so the flags are independent. For example, isVCM = 1
        // and isTong = 2 with nothing else gives 0x10 | 0x4 = 0x14 (20).
        var flags = 0
        // A null detail leaves the first four bits clear, but the vip and ke bits below can still
        // be set.
        if (detail != null) {
            // The comparisons use > 0, so any positive value counts, not only 1.
            if (detail.isVCM > 0) flags = flags or 0x10      // quiet_access
            if (detail.isCAS > 0) flags = flags or 0x8       // compete_access
            if (detail.isTong > 0) flags = flags or 0x4      // hk_access
            // An empty mortgage rate string is treated the same as a null one: no margin bit.
            val mortgageRate = detail.getMortgageRate()
            if (mortgageRate != null && mortgageRate.isNotEmpty()) flags = flags or 0x40  // margin_access
        }
        // VIP needs both the isActive argument and the HK quote authority (AccountStatus.isStateActive). Either one alone sets
        // nothing.
        if (isActive && AccountStatus.isStateActive) flags = flags or 0x2                    // vip_access
        // Set from stockType alone, when MarketUtils.isCode010106 holds for it, independent of
        // detail.
        if (MarketUtils.isCode010106(stockType)) flags = flags or 0x80  // ke_access
        // The result is only the OR of the bits set above; 0 means no access flags, and
        // accessBadges/accessItems then return empty lists.
        return flags
    }

    /**
     * 从功能标志位构建角标标签列表。
     */
    @JvmStatic
    fun accessBadges(specialFlags: Int): List<CountHolder> {
        // A new list is returned on each call; an input of 0 returns it empty.
        val list: MutableList<CountHolder> = ArrayList<CountHolder>()
        // Badges come out in the order quiet, compete, hk, margin, ke, vip, which is not the
        // numeric bit order. For example 0x14 gives [quiet_access, hk_access], and 0x94 gives
        // [quiet_access, hk_access, ke_access].
        if ((specialFlags and 0x10) == 0x10) {
            list.add(CountHolder(R.drawable.quiet_access))
        }
        if ((specialFlags and 0x8) == 0x8) {
            list.add(CountHolder(R.drawable.compete_access))
        }
        if ((specialFlags and 0x4) == 0x4) {
            list.add(CountHolder(R.drawable.hk_access))
        }
        if ((specialFlags and 0x40) == 0x40) {
            list.add(CountHolder(R.drawable.margin_access))
        }
        if ((specialFlags and 0x80) == 0x80) {
            list.add(CountHolder(R.drawable.ke_access))
        }
        // vip is tested last, so its badge always ends the list when present.
        if ((specialFlags and 0x2) == 0x2) {
            list.add(CountHolder(R.drawable.vip_access))
        }
        return list
    }

    /**
     * 从功能标志位构建功能描述条目列表。
     * 根据 specialFlags 动态收集对应的权限提示文案。
     */
    @JvmStatic
    fun accessItems(context: Context, specialFlags: Int, mortgageRate: String?): List<ActionItem> {
        // Follows the same bit tests and order as accessBadges, so item i matches badge i for the
        // same flags.
        val items: MutableList<ActionItem> = ArrayList<ActionItem>()

        // The three items below pass only an icon and a single text, while margin and vip pass
        // extra arguments.
        if ((specialFlags and 0x10) == 0x10) {
            val description: String = context.getString(R.string.quiet_access_text)
            items.add(ActionItem(R.drawable.quiet_access_lg, description))
        }
        if ((specialFlags and 0x8) == 0x8) {
            val description: String = context.getString(R.string.compete_access_text)
            items.add(ActionItem(R.drawable.compete_access_lg, description))
        }
        if ((specialFlags and 0x4) == 0x4) {
            val description: String = context.getString(R.string.hk_access_text)
            items.add(ActionItem(R.drawable.hk_access_lg, description))
        }
        // The margin item is built only from the flag bit. mortgageRate is used just to fill the
        // formatted string, and a null rate is formatted as an empty string, so the bit can be set
        // while the rate is missing.
        if ((specialFlags and 0x40) == 0x40) {
            val margin: String = context.getString(R.string.support_margin)
            val description: String = context.getString(R.string.margin_mortgage_rate, if (mortgageRate != null) mortgageRate else "")
            // A new MortgageRateAction is created for each call and passed together with the true
            // argument, unlike the vip item, which passes false, null and JockeyLauncher.
            val mortgageRateAction: MortgageRateAction = MortgageRateAction(context)
            items.add(ActionItem(R.drawable.margin_access_lg, margin, description, true, mortgageRateAction))
        }
        if ((specialFlags and 0x80) == 0x80) {
            val ke: String = context.getString(R.string.ke_access_text)
            items.add(ActionItem(R.drawable.ke_access_lg, ke))
        }
        if ((specialFlags and 0x2) == 0x2) {
            val vip: String = context.getString(R.string.vip_access_text)
            val vipDescription: String = context.getString(R.string.vip_access_description)
            items.add(ActionItem(R.drawable.vip_access_lg, vip, vipDescription, false, null, JockeyLauncher))
        }
        // Strings are resolved from the given context on every call, so the list reflects that
        // context's current locale.
        return items
    }

    // ==================== 经纪人队列 ====================

    /**
     * 从 BrokerBuy 中抽取买卖经纪人名称与代码列表。
     */
    @JvmStatic
    fun brokerQueueItems(brokerBuy: StockDetailResp.BrokerBuy?): MutableList<NameCodePair> {
        // The result is one flat list: all buy entries first, then all sell entries, with nothing
        // marking where one side ends.
        val items: MutableList<NameCodePair> = ArrayList<NameCodePair>()
        // The cache is opened and parsed again on every call, so a newly written broker map is
        // picked up the next time this runs.
        val cache = DiskCache.open(BaseApplication.getAppContext(), "broker_name_cache")
        // brokerMap may be null if nothing is stored or the JSON does not parse; every lookup then
        // yields an empty name.
        val brokerMap = parseBrokerNames(cache.getString("key_broker_name"))

        // A null brokerBuy or a null queue gives no entries, and null elements inside a queue are
        // dropped by filterNotNull.
        if (brokerBuy != null) { for (buyBrokerqueue in brokerBuy.getBuyBrokerqueue()?.filterNotNull().orEmpty()) {
                // A null code becomes an empty key, which keeps the entry with an empty code and
                // an empty name unless the map has an empty-string key.
                val key = if (buyBrokerqueue.code != null) buyBrokerqueue.code else ""
                items.add(NameCodePair(brokerDisplayName(brokerMap, key), key))
            }
        }

        // Sell entries go through the same code-to-name path as buy entries.
        if (brokerBuy != null) { for (sellBrokerqueue in brokerBuy.getSellBrokerqueue()?.filterNotNull().orEmpty()) {
                val key = if (sellBrokerqueue.code != null) sellBrokerqueue.code else ""
                items.add(NameCodePair(brokerDisplayName(brokerMap, key), key))
            }
        }
        // Empty when brokerBuy is null or both queues are empty.
        return items
    }

    /**
     * The BrokerNameMapToken type describes the target Map<String, BrokerNameData> for JsonUtil.
     * The result is typed nullable, and callers treat null as "no names known".
     */
    private fun parseBrokerNames(json: String?): Map<String, BrokerNameData>? {
        return JsonUtil.fromJson<Map<String, BrokerNameData>?>(json, BrokerNameMapToken().type)
    }

    /**
     * Returns an empty string whenever no name can be found, so callers always get a non-null
     * String to display.
     */
    private fun brokerDisplayName(
        brokerMap: Map<String, BrokerNameData>?,
        brokerId: String
    ): String {
        var displayName = ""
        // The isEmpty check is covered by containsKey as well, since an empty map contains no key;
        // either way the code falls to the log branch.
        if (brokerMap != null && !brokerMap.isEmpty() && brokerMap.containsKey(brokerId)) {
            val brokerNameData: BrokerNameData? = brokerMap.get(brokerId)
            // The language is read on each lookup, so a single call to brokerQueueItems reads it
            // once per entry.
            val currentLanguage: String? = HttpConfig.getInstance().getLanguage()
            // "zh-hans" and any value not listed, including null, both use the simplified name;
            // "zh-hant" uses the traditional name and "en" the English one.
            when (currentLanguage) {
                "zh-hans" -> if (brokerNameData != null) {
                    // A missing name for the chosen language gives "" rather than falling back to
                    // another language.
                    displayName = brokerNameData.getSimplifiedName() ?: ""
                }
                "zh-hant" -> if (brokerNameData != null) {
                    displayName = brokerNameData.getTraditionalName() ?: ""
                }
                "en" -> if (brokerNameData != null) {
                    displayName = brokerNameData.getEnglishName() ?: ""
                }
                else -> if (brokerNameData != null) {
                    displayName = brokerNameData.getSimplifiedName() ?: ""
                }
            }
        } else {
            // Only logs. The entry still gets an empty display name.
            LoggerFacade.info("no match broker id: %s, request data again", brokerId)
        }
        return displayName
    }

    // ==================== Tab Frame 构建 ====================

    /**
     * 根据 tab 列表构建/复用 Frame 实例。已存在则更新证券信息，不存在则创建新实例。
     */
    @JvmStatic
    fun buildTabFrames(
        context: Context,
        frameList: List<BaseFrame>,
        bean: StockDetailResp,
        securityBasicInfo: SecurityBasicInfo,
        stockMixName: String
    ): List<BaseFrame> {
        // The result is a new list in the order of bean.tab, so tab order comes from the response.
        // Frames in frameList whose class no tab asks for are not carried over.
        val newViewList: MutableList<BaseFrame> = ArrayList<BaseFrame>()

        // A null tab list gives an empty result.
        val tabList: List<StockDetailResp.TabBean?>? = bean.tab
        if (tabList != null) { for (pair in tabList.filterNotNull()) {
                // A null title becomes an empty string, and that value is passed to both reused
                // and new frames.
                val title = if (pair.title != null) pair.title else ""
                val key = pair.key
                // Tabs without a key are skipped. Keys that match no branch below are skipped too,
                // since the when has no else.
                if (key == null) {
                    continue
                }
                // Each branch uses the same pattern. If frameList already holds a frame of the
                // branch's class, the first one is reused and updated; otherwise a new frame is
                // created. If a key appears twice, a reused frame is added twice, while with no
                // earlier frame two separate frames are created.
                when (key) {
                    "news" -> {
                        // findFirst().get() always finds a value here, because anyMatch has just
                        // confirmed that a frame of this class exists.
                        val marketStockNewsListView = if (frameList.stream()
                                .anyMatch(Predicate { v: BaseFrame? -> v is MarketStockNewsListView }))
                                (frameList.stream()
                                    .filter(Predicate { v: BaseFrame? -> v is MarketStockNewsListView })
                                    .findFirst().get() as MarketStockNewsListView).also {
                                    it.setTitle(title)
                                    it.setSecurityInfo(securityBasicInfo)
                                }
                                    else
                                MarketStockNewsListView(context, securityBasicInfo, title)
                        // Newly built and reused frames are added the same way; the caller cannot
                        // tell which happened from the list.
                        newViewList.add(marketStockNewsListView)
                    }
                    "notice" -> {
                        val introView = if (frameList.stream()
                                .anyMatch(Predicate { v: BaseFrame? -> v is NewsListPresenter }))
                                (frameList.stream()
                                    .filter(Predicate { v: BaseFrame? -> v is NewsListPresenter })
                                    .findFirst().get() as NewsListPresenter).also {
                                    it.setTitle(title)
                                    it.setSecurityInfo(securityBasicInfo)
                                }
                                    else
                                NewsListPresenter(context, securityBasicInfo, title)
                        newViewList.add(introView)
                    }
                    "report" -> {
                        val capitalControlView = if (frameList.stream()
                                .anyMatch(Predicate { v: BaseFrame? -> v is AnnouncementListPresenter }))
                                (frameList.stream()
                                    .filter(Predicate { v: BaseFrame? -> v is AnnouncementListPresenter })
                                    .findFirst().get() as AnnouncementListPresenter).also {
                                    it.setTitle(title)
                                    it.setSecurityInfo(securityBasicInfo)
                                }
                                    else
                                AnnouncementListPresenter(context, securityBasicInfo, title)
                        newViewList.add(capitalControlView)
                    }
                    "rights" -> {
                        // "rights" and "technicaldata" are built here but have no branch in
                        // indexOfTabFrame.
                        val divideView = if (frameList.stream()
                                .anyMatch(Predicate { v: BaseFrame? -> v is RightsDividendView }))
                                (frameList.stream()
                                    .filter(Predicate { v: BaseFrame? -> v is RightsDividendView })
                                    .findFirst().get() as RightsDividendView).also {
                                    it.setTitle(title)
                                    it.setSecurityInfo(securityBasicInfo)
                                }
                                    else
                                RightsDividendView(context, securityBasicInfo, title)
                        newViewList.add(divideView)
                    }
                    "finance" -> {
                        var finance: BaseFrame
                        // The frame class depends on the security. When the market code is Hong
                        // Kong and MarketUtils.isCategoryOne holds for the security type,
                        // FinanceHKFrame is used; every other case uses FinanceDetailPage.
                        if (MarketUtils.isHongKongMarket(securityBasicInfo.marketCode) &&
                            MarketUtils.isCategoryOne(securityBasicInfo.securityType)
                        ) { // 港股股票使用港股财务页
                            finance = if (frameList.stream()
                                    .anyMatch(Predicate { v: BaseFrame? -> v is FinanceHKFrame }))
                                    (frameList.stream()
                                        .filter(Predicate { v: BaseFrame? -> v is FinanceHKFrame })
                                        .findFirst().get() as FinanceHKFrame).also {
                                        // A reused FinanceHKFrame gets the title and stockMixName,
                                        // not setSecurityInfo. A new one is built from the market
                                        // and security codes separately.
                                        it.setTitle(title)
                                        it.setStockMixName(stockMixName)
                                    }
                                        else
                                    FinanceHKFrame(
                                        context,
                                        securityBasicInfo.marketCode,
                                        securityBasicInfo.securityCode,
                                        title,
                                        stockMixName
                                    )
                        } else {
                            // Because reuse is by class, switching between a Hong Kong
                            // category-one security and another security creates a new finance
                            // frame of the other class instead of reusing the old one.
                            finance = if (frameList.stream()
                                    .anyMatch(Predicate { v: BaseFrame? -> v is FinanceDetailPage }))
                                    (frameList.stream()
                                        .filter(Predicate { v: BaseFrame? -> v is FinanceDetailPage })
                                        .findFirst().get() as FinanceDetailPage).also {
                                        it.setTitle(title)
                                        it.setSecurityInfo(securityBasicInfo)
                                    }
                                        else
                                    FinanceDetailPage(context, securityBasicInfo, title)
                        }
                        newViewList.add(finance)
                    }
                    "money" -> {
                        // The hold-ratio flag is true only when isTong equals exactly 1, while
                        // buildAccessFlags sets its hk bit for any isTong above 0.
                        val capitalFlowPage = if (frameList.stream().anyMatch(Predicate { v: BaseFrame? -> v is CapitalFlowPage }))
                                (frameList.stream()
                                    .filter(Predicate { v: BaseFrame? -> v is CapitalFlowPage })
                                    .findFirst().get() as CapitalFlowPage).also {
                                    it.setTitle(title)
                                    // This page takes its security info through setStockInfo, not
                                    // setSecurityInfo like the other pages.
                                    it.setStockInfo(securityBasicInfo)
                                    it.updateHoldRatioVisibility(bean.isTong == 1)
                                }
                                    else
                                CapitalFlowPage(context, title, securityBasicInfo, bean.isTong == 1)
                        newViewList.add(capitalFlowPage)
                    }
                    "companyintro" -> {
                        var overview: BaseFrame
                        // Uses the same market and isCategoryOne test as "finance" to choose
                        // CompanyDetailView or CompanyOverviewView.
                        if (MarketUtils.isHongKongMarket(securityBasicInfo.marketCode) &&
                            MarketUtils.isCategoryOne(securityBasicInfo.securityType)
                        ) { // 港股股票使用港股公司简介页
                            overview = if (frameList.stream()
                                    .anyMatch(Predicate { v: BaseFrame? -> v is CompanyDetailView }))
                                    (frameList.stream()
                                        .filter(Predicate { v: BaseFrame? -> v is CompanyDetailView })
                                        .findFirst().get() as CompanyDetailView).also {
                                        it.setTitle(title)
                                        it.setSecurityInfo(securityBasicInfo)
                                        // Only the Hong Kong company page receives stockMixName,
                                        // both when it is built and when it is reused.
                                        it.setStockName(stockMixName)
                                    }
                            else
                                CompanyDetailView(context, securityBasicInfo, title, stockMixName)
                        } else {
                            overview = if (frameList.stream()
                                    .anyMatch(Predicate { v: BaseFrame? -> v is CompanyOverviewView }))
                                    (frameList.stream()
                                        .filter(Predicate { v: BaseFrame? -> v is CompanyOverviewView })
                                        .findFirst().get() as CompanyOverviewView).also {
                                        it.setTitle(title)
                                        it.setSecurityInfo(securityBasicInfo)
                                    }
                                        else
                                    CompanyOverviewView(context, securityBasicInfo, title)
                        }
                        newViewList.add(overview)
                    }
                    "analys" -> {
                        val analysisDetailView = if (frameList.stream().anyMatch(Predicate { v: BaseFrame? -> v is AnalysisDetailView }))
                                (frameList.stream()
                                    .filter(Predicate { v: BaseFrame? -> v is AnalysisDetailView })
                                    .findFirst().get() as AnalysisDetailView).also {
                                    it.setTitle(title)
                                    it.setSecurityInfo(securityBasicInfo)
                                }
                                    else
                                AnalysisDetailView(context, title, securityBasicInfo)
                        newViewList.add(analysisDetailView)
                    }
                    "technicaldata" -> {
                        val technicalDataFrame = if (frameList.stream()
                                .anyMatch(Predicate { v: BaseFrame? -> v is TechnicalDataFrame }))
                                (frameList.stream()
                                    .filter(Predicate { v: BaseFrame? -> v is TechnicalDataFrame })
                                    .findFirst().get() as TechnicalDataFrame).also {
                                    it.setTitle(title)
                                    it.setSecurityInfo(securityBasicInfo)
                                }
                                    else
                                TechnicalDataFrame(context, securityBasicInfo, title)
                        newViewList.add(technicalDataFrame)
                    }
                    "option" -> {
                        val optionFrame = if (frameList.stream()
                                .anyMatch(Predicate { v: BaseFrame? -> v is DerivativeDetailPage }))
                                (frameList.stream()
                                    .filter(Predicate { v: BaseFrame? -> v is DerivativeDetailPage })
                                    .findFirst().get() as DerivativeDetailPage).also {
                                    it.setTitle(title)
                                    it.setSecurityInfo(securityBasicInfo)
                                }
                                    else
                                DerivativeDetailPage(context, securityBasicInfo, title, bean.option)
                        newViewList.add(optionFrame)
                    }
                }
            }
        }

        // May be empty when bean.tab is null or when no tab has a recognised key.
        return newViewList
    }

    // ==================== 准入判断 ====================

    /**
     * @param specialFlags 功能准入配置标志位
     * @return specialFlags 是否等于 3
     */
    @JvmStatic
    fun isThirdAccessLevel(specialFlags: Int): Boolean {
        // Compares the whole mask for equality instead of testing bits, so any other bit set makes
        // it false. For example, 3 gives true but 3 | 0x4 = 7 gives false.
        return specialFlags == 3
    }
}
