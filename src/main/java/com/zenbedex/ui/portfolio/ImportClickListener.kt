/*
 * Imports the rows selected in the activity's list into the portfolio. Selected wrappers become
 * SecurityBasicInfo and an event is logged. If the holding would exceed 200 stocks, a dialog shows
 * the free slots. Otherwise a loading dialog covers addStocks and ImportResultConsumer gets the
 * outcome.
 */
package com.zenbedex.ui.portfolio

import android.view.View
import com.zenbedex.R
import com.zenbedex.http.model.market.SecurityBasicInfo
import com.zenbedex.middleware.EventTracker
import com.zenbedex.middleware.manager.PortfolioManager
import com.zenbedex.widget.dialog.NotifyDialog
import com.zenbedex.widget.dialog2.LoadingDialog

internal class ImportClickListener(
        val activity: PhotoRecognitionActivity
) : View.OnClickListener {

    override fun onClick(v: View) {
        // Every adapter item must be a SecurityWrapper, or the cast throws.
        val output = activity.adapter.getData().map {
            it as PhotoRecognitionActivity.SecurityWrapper
        }.filter {
            it.isSelected
        }.map {
            SecurityBasicInfo.newBuilder().marketCode(it.marketCode).securityCode(it.securityCode).
                    securityType(it.securityType).securityName(it.securityName).build()
        }

        EventTracker.trackEvent(v.context, "V2_T1_11_004")
        val stockCount = PortfolioManager.getInstance().stockCount
        val total = stockCount + output.size
        // E.g. 195 held plus 8 selected is 203, so the dialog offers 5 free slots; a total of
        // exactly 200 passes.
        if (total > 200) {
            val dialog = NotifyDialog.newBuilder()
            dialog.setMessage(activity.getString(R.string.fail_to_import_stock_reach_max, (200 - stockCount).toString()))
            dialog.setPositiveText(activity.getString(R.string.sure))
            dialog.setDismissOnFocusLost(false)
            dialog.create(activity).show()
            return
        }

        val busyDialog = LoadingDialog(activity.self())
        busyDialog.show()

        // doFinally dismisses the loading dialog after either success or error.
        PortfolioManager.getInstance().addStocks(output).doFinally(DismissRunnable(busyDialog)).
                subscribe(ImportResultConsumer(this, output))
    }
}
