/*
 * Holds one search hit: a security's code, its names in three languages, its market and its type.
 * Two hits count as the same security when both stock code and market code match, and equals and
 * hashCode both key on those two fields so items behave consistently in sets and maps. The display
 * name is picked from the app-wide header language, read each time it is asked for.
 */
package com.zenbedex.middleware.model

import com.zenbedex.middleware.manager.AppConfigManager
import java.io.Serializable
import java.util.Objects

/**
 * 通用搜索结果数据类。
 * 封装股票代码、多语言名称三级别、市场代码和证券类型等基础搜索结果字段。
 *
 * @property stockCode 股票代码
 * @property chineseName 简体中文名称
 * @property traditionalName 繁体中文名称
 * @property englishName 英文名称
 * @property marketCode 市场代码
 * @property stockType 证券类型
 */
open class SearchItem(val stockCode: String, val chineseName: String, val traditionalName: String, val englishName: String, val marketCode: String, val stockType: String) : Serializable {

    /**
     * 以股票代码和市场代码作为唯一标识的相等比较实现。
     * 不同市场下的相同股票代码视为不同标的。
     */
    override fun equals(other: Any?): Boolean {
        // The hash pre-check rejects most non-matching items early. Colliding hashes still reach
        // the field check below. A PortfolioSearchModel and a plain SearchItem with the same code
        // and market compare equal, because accessFlag and listedState are ignored.
        if (!(other is SearchItem && other.hashCode() == this.hashCode())) {
            return false
        }
        if (other.stockCode != this.stockCode || other.marketCode != this.marketCode) {
            return false
        }
        return true
    }

    /**
     * 根据当前语言环境返回对应的股票名称（简体中文/繁体中文/英文）。
     */
    fun getStockNameByAppLanguage(): String {
        // The language is read on every call, so names follow a language change without rebuilding
        // items.
        val lan = AppConfigManager.getInstance().headerLanguage
        return when (lan) {
            "zh-hans" -> chineseName
            "zh-hant" -> traditionalName
            "en" -> englishName
            else ->{
                // Any language value other than the three listed falls back to the simplified
                // Chinese name.
                chineseName
            }
        }
    }

    /**
     * 基于股票代码和市场代码的哈希值计算，确保相同标的的哈希码一致。
     */
    override fun hashCode(): Int {
        return Objects.hash(stockCode, marketCode)
    }
}
