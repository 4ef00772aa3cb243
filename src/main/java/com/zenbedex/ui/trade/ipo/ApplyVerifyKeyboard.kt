/*
 * Verification panel for the subscribe page; each refreshContent call submits the IPO subscription
 * through the owning activity's presenter.
 */
package com.zenbedex.ui.trade.ipo

import android.content.Context
import com.zenbedex.ui.trade.viewmodel.SubscribeModel
import com.zenbedex.widget.keyboard.IpoApplyPresenter

class ApplyVerifyKeyboard(private val owner: IpoTradeSubscribeConfirmActivity, private val ipoApplyModel: SubscribeModel, context: Context, model: SubscribeModel) : IpoApplyPresenter(context, model) {

    override fun refreshContent() {
        IpoTradeSubscribeConfirmActivity.getPresenter(owner).submitNewIpo()
    }
}
