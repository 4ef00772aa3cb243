/*
 * Receives the server's answer to a one-click portfolio import of the given items. On success it
 * logs, tracks the item count, shows a toast, and finishes the owning activity with RESULT_OK and
 * a should_close extra. On failure it logs the error code and message and shows a notice dialog,
 * leaving the owning activity open.
 */
package com.zenbedex.ui.portfolio

import android.app.Activity
import android.content.Intent

import cn.belnorex.logger.LoggerFacade
import cn.belnorex.ui.core.SuperToast

import com.zenbedex.R
import com.zenbedex.base.BaseApplication
import com.zenbedex.http.model.Data
import com.zenbedex.http.model.None
import com.zenbedex.middleware.EventTracker
import com.zenbedex.widget.dialog.NotifyDialog

import io.reactivex.functions.Consumer

internal class ImportResultConsumer(private val owner: ImportClickListener, private val items: List<*>) : Consumer<Data<None>> {
    override fun accept(t: Data<None>?) {
        if (t!!.isSuccess) {
            LoggerFacade.info("one-click import portfolio list is succeed")
            // The tracked count is the size of the list this consumer was built with, so it counts
            // the items sent, not anything read from the response.
            EventTracker.track(owner.activity.applicationContext, "V2_T1_11_008", "count", "${items.size}")
            SuperToast.showResId(BaseApplication.getAppContext(), R.string.add_success)
            // When the owner is the recognition screen, RecognitionEntranceActivity started it
            // with request code 200. It reads this should_close flag and finishes as well, so both
            // screens close after a successful import.
            owner.activity.setResult(Activity.RESULT_OK, Intent().putExtra("should_close", true))
            owner.activity.finish()
        } else {
            LoggerFacade.error("one-click import portfolio list is failed, errorCode = ${t.code}, errorMsg = ${t.strictMsg}")
            val builder = NotifyDialog.newBuilder()
            builder.setMessage(owner.activity.getString(R.string.fail_to_import_stock))
            builder.setPositiveText(owner.activity.getString(R.string.sure))
            builder.setDismissOnFocusLost(false)
            builder.create(owner.activity).show()
        }
    }
}
