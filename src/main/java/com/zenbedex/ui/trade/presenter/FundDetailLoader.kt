/*
 * Requests fund details and the position summary for the current account, and delivers both
 * results on the Android main thread. Fund details come back as a Single mapped by
 * FundDetailMapper; the position summary is subscribed at once, and a PositionSummaryConsumer
 * passes it to the caller's callback. The loader passes itself to both helpers. formatValue turns
 * raw amount strings into comma-grouped text with two decimals.
 */
package com.zenbedex.ui.trade.presenter

import cn.belnorex.logger.LoggerFacade
import cn.belnorex.utils.NumberUtils

import com.zenbedex.http.model.trade.MoneyTypeReq
import com.zenbedex.middleware.util.StringFormatter
import com.zenbedex.middleware.http.wrapper.TradeWrapper
import com.zenbedex.middleware.manager.UserAccountManager
import com.zenbedex.ui.personal.callback.ResultCallback
import com.zenbedex.ui.personal.viewmodel.AccountSummary
import com.zenbedex.ui.personal.viewmodel.PortfolioSummary

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable

/**
 * @Description: 用于加载资金详情及仓位汇总。
 */
class FundDetailLoader {
    /**
     * 获得资金详情
     * @return [List<AccountSummary>] 资金详情list
     */
    fun loadFundDetails(): io.reactivex.Single<List<AccountSummary>> {
        LoggerFacade.info("request for fund detail")
        // The map step comes before observeOn, so mapping runs on the upstream thread and only the
        // subscriber runs on the main thread.
        return TradeWrapper.queryFundDetail(MoneyTypeReq(UserAccountManager.ebcClientId, UserAccountManager.getCurrentAccountCode()))
                .map(FundDetailMapper(this))
                .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * 查询仓位汇总
     * @param view [ResultCallback] 请求结果的回调
     * @return [Disposable] 请求对应的Disposable对象
     */
    fun loadPositionSummary(view: ResultCallback<List<PortfolioSummary>>): Disposable {
        LoggerFacade.info("request for position summary")
        // The request starts here; the caller keeps the returned Disposable so it can cancel the
        // request.
        return TradeWrapper.querySummary(MoneyTypeReq(UserAccountManager.ebcClientId, UserAccountManager.getCurrentAccountCode()))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(PositionSummaryConsumer(this, view))
    }

    /**
     * 格式化资金数据，无法解析时返回"--"
     * @param originalValue 原始资金数据
     * @return [String] 处理之后的字符串
     */
    fun formatValue(originalValue: String?): String {
        // NaN marks input that cannot be parsed, so null or "abc" gives "--".
        val number = NumberUtils.parseDoubleOr(originalValue, Double.NaN)
        return when {
            number.isNaN() -> "--"
            else -> StringFormatter.getCommaNumber(number, 2, true)
        }
    }
}
