/*
 * Button click handler that asks the subscribe page's presenter to query the new IPO, passing
 * true.
 */
package com.zenbedex.ui.trade.ipo

import android.view.View

class ApplyClickListener(private val activity: IpoTradeSubscribeConfirmActivity) : View.OnClickListener {

    override fun onClick(v: View?) {
        IpoTradeSubscribeConfirmActivity.getPresenter(activity).queryNewIpo(true)
    }
}
