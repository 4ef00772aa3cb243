/*
 * Writes the transaction limit into the activity's key-value row as an HKD amount with two
 * decimals, then refreshes the adapter.
 */
package com.zenbedex.ui.personal.profile

import com.zenbedex.R
import com.zenbedex.http.model.trade.TransactionLimitResp
import com.zenbedex.middleware.util.NumberFormatter
import io.reactivex.functions.Consumer

internal class TransactionLimitConsumer(private val activity: PersonalBaseDataActivity) : Consumer<TransactionLimitResp.Data?> {

    override fun accept(data: TransactionLimitResp.Data?) {
        // Null data or null transactionLimitData leaves both the row and the adapter untouched. A
        // limit string that does not parse gives null from toFloatOrNull, and that null goes to
        // the formatter.
        data?.transactionLimitData?.let { transactionLimitData ->
            activity
                .transactionLimitKeyValueViewModel
                .value = activity.getString(R.string.common_value_space_value, "HKD", NumberFormatter.formatFloatNoSign(transactionLimitData.transactionLimit?.toFloatOrNull(), 2))
            activity.multiTypeAdapter.notifyDataSetChanged()
        }
    }
}
