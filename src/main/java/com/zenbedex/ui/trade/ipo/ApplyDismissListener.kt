/*
 * Handles the closing of the apply-result dialog by hiding the panel's loading state, if a panel
 * exists, and then going back to the new-stock detail page.
 */
package com.zenbedex.ui.trade.ipo

import android.content.DialogInterface
import android.content.Intent
import com.zenbedex.ui.market.newstock.NewStockDetailActivity

class ApplyDismissListener(private val activity: IpoTradeSubscribeConfirmActivity) : DialogInterface.OnDismissListener {

    override fun onDismiss(dialog: DialogInterface?) {
        val ipoApplyPresenter = IpoTradeSubscribeConfirmActivity.getKeyboard(activity)
        ipoApplyPresenter?.hideLoading()

        // 结果弹窗关闭后返回新股详情页
        val intent = Intent(activity, NewStockDetailActivity::class.java)
        // With CLEAR_TOP plus SINGLE_TOP, a detail page already in the task is reused and the
        // pages above it are finished.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
        activity.startActivity(intent)
    }
}
