/*
 * Runs the history query for a request type using server time, falling back to the device clock
 * when the server returns no value.
 */
package com.zenbedex.ui.trade

import com.zenbedex.http.model.Data
import io.reactivex.functions.Consumer
import java.util.Date

internal class ServerTimeConsumer(private val activity: OrderNewHistoryActivity, private val requestType: Int) : Consumer<Data<Long>> {

    @Throws(Exception::class)
    override fun accept(timestamp: Data<Long>) {
        val timestampValue = timestamp.entity
        // The entity is multiplied by 1000 to give Date its milliseconds, so 1700000000 becomes
        // 1700000000000.
        val currentTime = if (null != timestampValue) timestampValue * 1000 else Date().time

        activity.queryHistoryByDate(requestType, Date(currentTime))
    }
}
