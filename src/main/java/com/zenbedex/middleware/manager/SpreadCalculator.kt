/*
 * Computes the minimum price step for an order from its market, spread type and price. At first
 * use, the spread tables for types 1, 3, 4 and 5 are loaded from the disk cache into
 * spreadListArray. updateQuoteSpread fetches fresh tables concurrently, and SpreadResponseMapper
 * writes each one into both the array and the disk cache under spreadKeyName. getPriceTick reads
 * whatever tables are in memory at call time, so before an update lands it uses the cached tables,
 * or empty ones.
 */
package com.zenbedex.middleware.manager

import android.util.SparseArray
import cn.belnorex.logger.LoggerFacade
import com.google.common.reflect.TypeToken
import com.zenbedex.base.App
import com.zenbedex.base.cache.DiskCache
import com.zenbedex.base.util.JsonUtil
import com.zenbedex.http.model.misc.SpreadTypeResp.Spread
import com.zenbedex.middleware.http.ProviderHolder
import com.zenbedex.middleware.util.StockUtils
import io.reactivex.Completable
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import java.math.BigDecimal

object SpreadCalculator {
    private val ONE = BigDecimal("1")
    /**
     * Prices and table values are compared in thousandths. The table's from and spread values are
     * read in those scaled units, and the result is divided back by this factor.
     */
    private val SPREAD_MULTI_FACTOR = BigDecimal(1000)
    private const val KEY_SPREAD_A = "spread_key_a"
    private const val KEY_SPREAD_B = "spread_key_b"
    private const val KEY_SPREAD_C = "spread_key_c"
    private const val KEY_SPREAD_D = "spread_key_d"
    private const val DEFAULT_EMPTY_SPREAD_KEY = ""

    internal val spreadConfig = DiskCache.open(
        App.getContext(), "spread_config"
    )
    /**
     * Maps each spread type to its list of price bands. SpreadResponseMapper writes it on the io
     * scheduler, and calculateHkSpread reads it on the caller's thread.
     */
    internal val spreadListArray = SparseArray<List<Spread>>()

    init {
        spreadListArray.put(1, loadSpreadList(1))
        spreadListArray.put(3, loadSpreadList(3))
        spreadListArray.put(4, loadSpreadList(4))
        spreadListArray.put(5, loadSpreadList(5))
    }

    private fun loadSpreadList(spreadType: Int): List<Spread> {
        val json = spreadConfig.getString(spreadKeyName(spreadType), "")
        // A null parse result falls back to an empty list, which makes calculateHkSpread use the
        // default tick for that type.
        return JsonUtil.fromJson<List<Spread>>(json, object : TypeToken<List<Spread>>() {}.type) ?: ArrayList()
    }

    /**
     * Fetches one spread type for the hk market on the io scheduler and stores it through
     * SpreadResponseMapper. Because RetryOnErrorPredicate returns true, it resubscribes after each
     * error.
     */
    private fun queryQuoteSpread(spreadType: Int): Completable =
        ProviderHolder.marketProvider
            .getSpreadType(spreadType.toString(), "hk")
            .subscribeOn(Schedulers.io())
            .flatMapCompletable(SpreadResponseMapper(spreadType))
            .retry(RetryOnErrorPredicate)

    @JvmStatic
    fun updateQuoteSpread(): Disposable {
        LoggerFacade.info("start to update quote spread")
        // mergeWith runs the four requests concurrently, and the complete action fires only once
        // all four have completed.
        return queryQuoteSpread(1)
            .mergeWith(queryQuoteSpread(3))
            .mergeWith(queryQuoteSpread(4))
            .mergeWith(queryQuoteSpread(5))
            .subscribe(SpreadUpdateCompleteAction, SpreadUpdateErrorHandler)
    }

    @JvmStatic
    fun getPriceTick(marketCode: String, spreadType: Int, price: BigDecimal, isBuy: Boolean): BigDecimal {
        val priceTick = when {
            // 港股
            StockUtils.isHKMarket(marketCode) -> getHkSpread(price, spreadType, isBuy)
            // 美股
            StockUtils.isUSAMarket(marketCode) -> getUsSpread(price, isBuy)
            // 其他
            else -> BigDecimal("0.01")
        }
        return priceTick
    }

    private fun getHkSpread(price: BigDecimal, spreadType: Int, isBuy: Boolean): BigDecimal =
        when (spreadType) {
            1, 3, 4, 5 -> calculateHkSpread(
                price,
                spreadType,
                isBuy
            )
            else -> BigDecimal("0.01")
        }

    private fun calculateHkSpread(price: BigDecimal, spreadType: Int, isBuy: Boolean): BigDecimal {
        // This is the result when no band matches: the type's tick size, scaled, so 0.05 for type
        // 3 becomes 50.
        var actualSpread = BigDecimal(getTickSize(spreadType)).multiply(SPREAD_MULTI_FACTOR)
        val actualPrice = price.multiply(SPREAD_MULTI_FACTOR)
        val spreadList = spreadListArray.get(spreadType, ArrayList())
        if (actualPrice >= BigDecimal.ZERO && spreadList.isNotEmpty()) {
            // Scanning from the end takes the highest-index band whose from is at or below the
            // price. With bands in ascending order, that is the band that contains the price.
            for (i in spreadList.indices.reversed()) {
                val spread = spreadList[i]
                val from = BigDecimal(spread.from)
                if (actualPrice >= from) {
                    actualSpread = BigDecimal(spread.spread)
                    // A buy exactly on a band boundary takes the band below. Example: with bands
                    // from 10 spread 1 and from 250 spread 5, price 0.25 scales to 250; a sell
                    // gets 5/1000 = 0.005 and a buy gets 1/1000 = 0.001. The index is clamped, so
                    // the first band falls back to itself.
                    if (isBuy && actualPrice.compareTo(from) == 0) {
                        val index = (i - 1).coerceAtLeast(0)
                        actualSpread = BigDecimal(spreadList[index].spread)
                    }
                    break
                }
            }
        }
        // Dividing by 1000 always terminates, so no rounding mode is needed.
        return actualSpread.divide(SPREAD_MULTI_FACTOR)
    }

    private fun getUsSpread(price: BigDecimal, isBuy: Boolean): BigDecimal =
        if (price >= ONE && !(isBuy && price.compareTo(ONE) == 0)) {
            BigDecimal("0.01")
        } else {
            BigDecimal("0.0001")
        }

    internal fun spreadKeyName(spreadType: Int) =
        when (spreadType) {
            1 -> KEY_SPREAD_A
            3 -> KEY_SPREAD_B
            4 -> KEY_SPREAD_C
            5 -> KEY_SPREAD_D
            else -> DEFAULT_EMPTY_SPREAD_KEY
        }

    /**
     * Type 3 defaults to 0.05, and every other type to 0.01.
     */
    private fun getTickSize(spreadType: Int): String =
        if (spreadType == 3) "0.05" else "0.01"
}
