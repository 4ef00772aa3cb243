/*
 * Builds the rows of a per-security reminder settings screen and works with the edited rows
 * afterwards. buildRemindItems assembles the quote header, price and rate rows, frequency and mode
 * selectors, optional event switches and tips in display order. buildRemindGroups folds the rows
 * into per-attribution value maps laid over defaults, and buildRemindFlags reduces them to a
 * bitmask plus key string that isRemindChanged compares against an earlier snapshot. Small helpers
 * format percent changes and target prices, and openRemindSetting gates opening the screen on
 * market, code eligibility and account state.
 */
package com.zenbedex.ui.remind.helper

import android.content.Context
import cn.belnorex.ui.core.SuperToast
import cn.belnorex.utils.StringUtils
import com.zenbedex.R
import com.zenbedex.base.BaseApplication
import com.zenbedex.ext.isPositive
import com.zenbedex.http.model.market.RemindPriceInfo
import com.zenbedex.http.model.market.SecurityBasicInfo
import com.zenbedex.http.model.market.StockRemindInfo
import com.zenbedex.middleware.account.AccountStatus
import com.zenbedex.middleware.manager.AppConfigManager
import com.zenbedex.middleware.manager.UserAccountManager
import com.zenbedex.middleware.util.StockUtils
import com.zenbedex.middleware.util.StringFormatter
import com.zenbedex.ui.Navigator
import com.zenbedex.ui.remind.model.Header
import com.zenbedex.ui.remind.model.RemindBase
import com.zenbedex.ui.remind.model.RemindItem
import com.zenbedex.ui.remind.model.RemindSetting
import com.zenbedex.ui.remind.model.RemindSwitch
import com.zenbedex.ui.remind.model.SelectRemindItem
import com.zenbedex.ui.remind.model.StockQuote
import com.zenbedex.ui.remind.model.SwitchRemindItem
import com.zenbedex.ui.remind.model.Tips
import java.text.NumberFormat
import kotlin.math.abs

/**
 * 设置提醒帮助类。
 */
object RemindHelper {
    /**
     * 提醒频率说明
     */
    private fun getRemindExplains(context: Context): Array<String> {
        // Entries are in the same order as getRemindLabels, so one selectedIndex picks both a
        // frequency label and its explanation.
        return arrayOf(
            context.getString(R.string.only_remind_once_explain),
            context.getString(R.string.daily_remind_explain),
            context.getString(R.string.continuous_remind_explain)
        )
    }

    /**
     * 提醒频率名称
     */
    private fun getRemindLabels(context: Context): Array<String> {
        return arrayOf(
            context.getString(R.string.only_remind_once),
            context.getString(R.string.daily_remind),
            context.getString(R.string.continuous_remind)
        )
    }

    private fun getSilentModeExplains(context: Context): Array<String> {
        // The second entry is empty, so the normal mode (index 1) shows no explanation while
        // silent mode (index 0) does.
        return arrayOf(context.getString(R.string.silent_remind_explain), "")
    }

    private fun getSilentModeLabels(context: Context): Array<String> {
        // Index 0 is silent and index 1 is normal; the "mode" selectedIndex values used elsewhere
        // follow this order.
        return arrayOf(
            context.getString(R.string.silent_remind),
            context.getString(R.string.normal_remind)
        )
    }

    /**
     * 判断是否有已开启的提醒
     */
    @JvmStatic
    fun hasEnabledRemind(list: List<Any>): Boolean {
        (list.filterIsInstance(RemindBase::class.java))
            .forEach { item ->
                if ((item as? SwitchRemindItem)?.item?.switchValue == 1) {
                    // Returns at the first enabled switch row; SelectRemindItem rows never count,
                    // and an empty list yields false.
                    return true
                }
                if ((item as? RemindItem)?.item?.switchValue == 1) {
                    return true
                }
            }

        return false
    }

    /**
     * 创建股票头部信息
     */
    @JvmStatic
    fun createStockItem(
        marketCode: String, stockCode: String, stockType: String,
        stockName: String, info: StockRemindInfo?
    ): StockQuote {
        return if (info != null) {
            val title = info.title
            // Takes the title from index 0 up to the first "(" through StringUtils.substringRange,
            // passing "--" as its fallback; a null title gives "--".
            var name = title?.let { StringUtils.substringRange(it, 0, title.indexOf("("), "--") } ?: "--"
            val price = info.price?.takeIf {
                it.isNotEmpty()
            } ?: "--"

            // A non-empty stockName from the caller wins over the name derived from the title.
            if (stockName.isNotEmpty()) {
                name = stockName
            }

            val rate = info.rate?.takeIf {
                it.isNotEmpty()
            } ?: "--"
            var color = info.color
            // When the price string is not positive according to isPositive, the quote's own color
            // is dropped and the default text color for argument 0 is used.
            if (!price.isPositive()) color = null
            // 没有获取到颜色则使用默认颜色
            if (color == null) color = AppConfigManager.getInstance().getTextColor(0)

            StockQuote(name, stockCode, stockType, marketCode, price, rate, color)
        } else {
            // Without info, price and rate fall back to "--" and the name to stockName, or "--"
            // when that is empty.
            StockQuote(
                if (stockName.isEmpty()) "--" else stockName,
                stockCode, stockType, marketCode,
                "--", "--",
                AppConfigManager.getInstance().getTextColor(0)
            )
        }
    }

    /**
     * 构建提醒选项
     */
    @JvmStatic
    fun buildRemindGroups(list: List<Any>): HashMap<String, Map<String, Any>> {
        // Defaults come first in the combined list, so a later row with the same attribution and
        // key overwrites the default. Switch and price rows store their item object, while
        // selectors store only their Int selectedIndex. For example, the default "info"/"times" is
        // 2; a "price"/"times" row lands in the separate "price" group and leaves it unchanged.
        val defaultRemindItems = getDefaultRemindItems()
        val result = HashMap<String, Map<String, Any>>()

        //传入的选项覆盖默认选项
        (defaultRemindItems + list)
            .filterIsInstance(RemindBase::class.java)
            .forEach { it ->
                val switchItem = it as? SwitchRemindItem
                if (switchItem != null) {
                    val attr = switchItem.attribution
                    // Groups created here are always mutable maps, so the cast reuses the existing
                    // entry for the attribution instead of starting over.
                    val entry = result[attr] as? MutableMap ?: mutableMapOf()
                    entry[switchItem.key] = switchItem.item
                    result[attr] = entry
                }

                val remindItem = it as? RemindItem
                if (remindItem != null) {
                    val attr = remindItem.attribution
                    val entry = result[attr] as? MutableMap ?: mutableMapOf()
                    entry[remindItem.key] = remindItem.item
                    result[attr] = entry
                }

                val selectItem = it as? SelectRemindItem
                if (selectItem != null) {
                    val attr = selectItem.attribution
                    val entry = result[attr] as? MutableMap ?: mutableMapOf()
                    entry[selectItem.key] = selectItem.selectedIndex
                    result[attr] = entry
                }
            }

        return result
    }

    /**
     * 构建提醒列表
     */
    @JvmStatic
    fun buildRemindItems(
        context: Context,
        marketCode: String,
        stockType: String,
        stockItem: StockQuote,
        remindInfo: RemindPriceInfo?
    ): List<Any> {
        // Defaults for the selectors: mode becomes 0 (the silent label) only for US markets and 1
        // (normal) for every other market, while times defaults to 1, the daily label; values from
        // priceInfo replace both when present.
        val result = mutableListOf<Any>()
        val priceInfo = remindInfo?.price
        val info = remindInfo?.info

        //! 设置默认选项
        //声音：仅美股默认静音
        var mode = if (StockUtils.isHKMarket(marketCode) || StockUtils.isCNMarket(marketCode) ||
            !StockUtils.isUSAMarket(marketCode)) 1 else 0
        //提醒次数
        var times = 1

        //股票基本信息
        result += stockItem

        //港股刷新提示横幅
        if (StockUtils.isHKMarket(marketCode) && !AccountStatus.isStateActive) {
            // The HK refresh banner appears only while AccountStatus.isStateActive is false.
            result += Tips(context.getString(R.string.remind_refresh_hint))
        }

        //**** 股价提醒 ****
        result += Header(context.getString(R.string.stock_price_reminder))

        //上涨价格提醒
        //创建newRemindItem
        var setting = RemindSetting(
            priceInfo?.highPrice?.open ?: 0,
            priceInfo?.highPrice?.value ?: ""
        )

        // Each row's key letter ("h", "l", "u", "d") later becomes part of the key string in
        // buildRemindFlags; a missing priceInfo gives a closed switch (0) and an empty value.
        result += RemindItem(
            "price",
            context.getString(R.string.stock_up),
            "h",
            0,
            item = setting
        )

        //下跌价格提醒
        setting = RemindSetting(
            priceInfo?.lowPrice?.open ?: 0,
            priceInfo?.lowPrice?.value ?: ""
        )

        // The price-drop row differs from the rise row only in its label, key "l" and the value 1
        // passed in fourth position.
        result += RemindItem(
            "price",
            context.getString(R.string.stock_down),
            "l",
            1,
            item = setting
        )

        //日涨幅超过
        setting = RemindSetting(
            priceInfo?.upRate?.open ?: 0,
            priceInfo?.upRate?.value ?: ""
        )

        // Unlike the two price rows, the rate rows pass true and fix decimalDigits at 2 and
        // maxLength at 9.
        result += RemindItem(
            "price",
            context.getString(R.string.daily_increase_exceed),
            "u",
            2,
            true,
            decimalDigits = 2,
            maxLength = 9,
            item = setting
        )

        //日跌幅超过
        setting = RemindSetting(
            priceInfo?.downRate?.open ?: 0,
            priceInfo?.downRate?.value ?: ""
        )

        // The daily-drop rate row uses key "d" and otherwise mirrors the daily-rise row above.
        result += RemindItem(
            "price",
            context.getString(R.string.daily_decrease_exceed),
            "d",
            3,
            true,
            decimalDigits = 2,
            maxLength = 9,
            item = setting
        )

        //提醒频率
        result +=
            SelectRemindItem(
                "price",
                context.getString(R.string.remind_frequency),
                getRemindLabels(context),
                getRemindExplains(context),
                context.getString(R.string.select_remind_frequency),
                "times",
                1,
                priceInfo?.times ?: times
            )

        //提醒模式
        result +=
            SelectRemindItem(
                "price",
                context.getString(R.string.remind_mode),
                getSilentModeLabels(context),
                getSilentModeExplains(context),
                context.getString(R.string.select_remind_mode),
                "mode",
                selectedIndex = priceInfo?.mode ?: mode,
            )

        //美股脚注
        if (StockUtils.isUSAMarket(marketCode)) {
            // The US footnote follows the mode selector and sits inside the price section.
            result += Tips(context.getString(R.string.remind_us_foot_explain))
        }

        //事件提醒
        if (isEventRemindAvailable(marketCode, stockType)) {
            // Event switches use attribution "info", so they are grouped and flagged apart from
            // the "price" rows.
            result += Header(context.getString(R.string.event_reminder))

            //公告消息提醒
            result +=
                SwitchRemindItem(
                    "info",
                    context.getString(R.string.notice_update_remind),
                    "n",
                    RemindSwitch(info?.notice?.open ?: 0)
                )

            // 定期报告提醒
            result +=
                SwitchRemindItem(
                    "info",
                    context.getString(R.string.report_update_remind),
                    "r",
                    RemindSwitch((info?.report?.open ?: 0))
                )
        }

        //通用说明
        result += Tips(context.getString(R.string.remind_common_explain))

        // Row order matters: buildRemindFlags uses each row's position among the RemindBase
        // entries as its bit index, so inserting or reordering rows shifts the flags.
        return result
    }

    /**
     * 是否显示事件提醒
     */
    private fun isEventRemindAvailable(marketCode: String, stockType: String): Boolean {
        // A stock qualifies only in the HK or CN markets; other markets fall through to the type
        // check below.
        if (StockUtils.isStock(stockType)) {
            if (StockUtils.isHKMarket(marketCode)) {
                return true
            }

            if (StockUtils.isCNMarket(marketCode)) {
                return true
            }
        }

        // Any other security qualifies only when its type equals one of these two codes, whatever
        // the market.
        return stockType == "020105" || stockType == "050100"
    }

    /**
     * 获取默认提醒选项
     */
    private fun getDefaultRemindItems(): List<Any> {
        // All defaults belong to the "info" group: notice and report switches off, mode 1 (normal)
        // and times 2.
        val result = mutableListOf<Any>()
        result += SwitchRemindItem("info", key = "n", item = RemindSwitch(0))
        result += SwitchRemindItem("info", key = "r", item = RemindSwitch(0))
        result += SelectRemindItem("info", key = "mode", selectedIndex = 1)
        result += SelectRemindItem("info", key = "times", selectedIndex = 2)
        return result
    }

    /**
     * 构建已开启提醒的标记位及对应的key
     */
    @JvmStatic
    fun buildRemindFlags(list: List<Any>): Map<String, Pair<Int, String>> {
        // Maps each attribution to a bitmask of enabled rows and a concatenated key string, with
        // no separator between parts. The bit index is the row's position among RemindBase
        // entries. For example, the rows h(on, "10"), l, u, d(off), times 1 and mode 0, all in
        // "price", give ("price" to Pair(1, "h10times1mode0")).
        val result = mutableMapOf<String, Pair<Int, String>>()

        (list.filterIsInstance(RemindBase::class.java))
            .forEachIndexed { index, v ->
                (v as? SwitchRemindItem)?.let {
                    if (it.item.switchValue == 1) {

                        val pair = if (result[it.attribution] != null) {
                            result[it.attribution]!!.let { old ->
                                val flag = old.first or (it.item.switchValue.shl(index))
                                val keys = old.second + it.key
                                Pair(flag, keys)
                            }
                        } else {
                            val flag = it.item.switchValue.shl(index)
                            Pair(flag, it.key)
                        }

                        result[it.attribution] = pair
                    }
                }

                (v as? RemindItem)?.let {
                    if (it.item.switchValue == 1) {
                        val pair = if (result[it.attribution] != null) {
                            result[it.attribution]!!.let { old ->
                                val flag = old.first or (it.item.switchValue.shl(index))
                                // Price rows add both key and entered value, so changing a
                                // threshold changes the string even when the mask stays the same.
                                val keys = old.second + it.key + it.item.value
                                Pair(flag, keys)
                            }
                        } else {
                            val flag = it.item.switchValue.shl(index)
                            val keys = it.key + it.item.value
                            Pair(flag, keys)
                        }

                        result[it.attribution] = pair
                    }
                }

                (v as? SelectRemindItem)?.let {
                    // Selectors are appended whether or not any row is enabled and leave the mask
                    // unchanged; a group holding only selectors ends up with mask 0.
                    val pair = if (result[it.attribution] != null) {
                        result[it.attribution]!!.let { old ->
                            val keys = old.second + it.key + it.selectedIndex.toString()
                            Pair(old.first, keys)
                        }
                    } else {
                        val flag = 0
                        val keys = it.key + it.selectedIndex.toString()
                        Pair(flag, keys)
                    }

                    result[it.attribution] = pair
                }
            }

        return result
    }

    /**
     * 对比两个key是否相同
     */
    @JvmStatic
    fun isRemindChanged(map: Map<String, Pair<Int, String>>, list: List<Any>): Boolean {
        // The result is true when the group count differs, a group in map is missing from the list
        // or its mask differs. Key strings are compared only when the mask is non-zero, so in a
        // group with nothing enabled, changed selectors or values are ignored. For example, (0,
        // "times1mode0") against (0, "times2mode0") gives false.
        val oldFlags = buildRemindFlags(list)
        if (map.size != oldFlags.size) return true

        for ((key, value) in map) {
            val target = oldFlags[key] ?: return true
            if (target.first != value.first) return true
            if (target.first != 0 && target.second != value.second) return true
        }
        return false
    }

    /**
     * 计算相对变化百分比
     */
    @JvmStatic
    fun formatChangeRate(input: Float, origin: Float): String {
        return NumberFormat.getPercentInstance().apply {
            minimumFractionDigits = 2
        }.format(abs((origin - input) / origin))
    }

    /**
     * 根据现价和涨跌幅计算目标价格
     */
    @JvmStatic
    fun formatPrice(close: Float, changeRate: Float, decimalDigits: Int): String {
        // changeRate is in percentage points: close 20 with rate 5 gives 20 × 105 / 100 = 21, and
        // with rate -5 gives 19.
        val price = close * (100f + changeRate) / 100f
        return StringFormatter.getPrice(price, decimalDigits)
    }

    /**
     * 打开提醒
     */
    @JvmStatic
    fun openRemindSetting(
        context: Context,
        securityBasicInfo: SecurityBasicInfo,
        stockRemindInfo: StockRemindInfo
    ) {
        val marketCode = securityBasicInfo.marketCode
        val stockType = securityBasicInfo.securityType
        val stockCode = securityBasicInfo.securityCode
        // A CN-market security needs an active account. Elsewhere the screen also opens when
        // isEligibleCode is false for the type and code; otherwise the delayed-quotes toast
        // appears.
        if ((!StockUtils.isCNMarket(marketCode) &&
                    !StockUtils.isEligibleCode(stockType, stockCode)) ||
            UserAccountManager.isAccountActive()) {
            Navigator.openStockRemind(context, securityBasicInfo, stockRemindInfo)
        } else {
            SuperToast.showResId(BaseApplication.getAppContext(), R.string.delayed_quotes_function_not_use)
        }
    }
}
