/*
 * Turns a stream-apply-record response into view models for the record list, or into an
 * ActionException when the response is not strictly successful.
 */
package com.zenbedex.ui.personal.presenter

import com.zenbedex.http.model.user.StreamApplyRecordResp
import com.zenbedex.middleware.http.action.ActionErrors
import com.zenbedex.middleware.http.action.ActionException
import com.zenbedex.ui.personal.viewmodel.StreamingService
import io.reactivex.functions.Function

internal object StreamApplyRecordMapper : Function<StreamApplyRecordResp, List<StreamingService>> {

    override fun apply(resp: StreamApplyRecordResp): List<StreamingService> {
        // Throwing from map turns a failed response into an error signal, so it reaches the record
        // query's error consumer instead of the list.
        if (resp.isStrictSuccess()) {
            val records: MutableList<StreamingService> = ArrayList()
            // A null data object or null list gives an empty result, and null entries are skipped
            // rather than failing the mapping.
            resp.data?.streamApplyRecordInfoList?.forEach { info ->
                info?.run {
                    // Null fields get defaults: the two numbers become 0, name, account, cycle and
                    // amount become empty strings, and the four dates show "--"; for example, a
                    // record with only serviceName set becomes a row with status 0 and every date
                    // "--".
                    val streamingService = StreamingService(recordSource ?: 0,
                            serviceName ?: "",
                            paymentAccount ?: "",
                            paymentCycle ?: "",
                            paymentAmount ?: "",
                            recordStatus ?: 0,
                            submitDate ?: "--",
                            effectiveDate ?: "--",
                            expirationDate ?: "--",
                            payDate ?: "--",
                    )
                    records.add(streamingService)
                }
            }

            return records
        } else {
            // 600000 is used when the response carries no error code
            throw ActionException(resp.code ?: ActionErrors.CODE_LOCAL_UNKNOWN, resp.msg)
        }
    }
}
