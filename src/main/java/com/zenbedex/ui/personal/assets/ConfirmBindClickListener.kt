/*
 * Starts binding the selected settlement account for the activity's currency when the view is
 * clicked, then refreshes broker accounts through QueryBrokerAfterBindMapper and delivers the
 * result on the main thread to BindSuccessConsumer or BindErrorConsumer.
 */
package com.zenbedex.ui.personal.assets

import android.view.View
import com.zenbedex.middleware.account.AccountHelper
import com.zenbedex.middleware.http.wrapper.UserApi
import cn.belnorex.logger.LoggerFacade
import io.reactivex.android.schedulers.AndroidSchedulers

internal class ConfirmBindClickListener(val activity: BindSettlementAccountActivity) : View.OnClickListener {

    override fun onClick(view: View) {
        // getOrNull gives null when selectedIndex is outside the list, and the call below then
        // sends an empty string.
        val settlementAccount = activity.settlementAccounts.getOrNull(activity.selectedIndex)
        val moneyTypeCode = AccountHelper.getMoneyTypeCode(activity.currencyType)
        activity.setLoadingVisible(true)

        LoggerFacade.info("start to bind settlement account")

        // The Disposable is registered with the activity through addDisposables2; both consumers
        // receive this listener so they can reach the activity.
        activity.addDisposables2(
                UserApi.bindSettlementAccount(settlementAccount ?: "", moneyTypeCode)
                        .flatMap(QueryBrokerAfterBindMapper)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(BindSuccessConsumer(this), BindErrorConsumer(this)))
    }
}
