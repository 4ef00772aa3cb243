/*
 * Sign result handler. It always hides the loading layout, then moves to the next protocol only
 * when the result reports success; a false result leaves the current protocol shown.
 */
package com.zenbedex.ui.protocol

import cn.belnorex.ui.core.FailedLoadingEmptyLayout
import com.zenbedex.R
import com.zenbedex.http.model.trade.CommonResultConvertModel
import io.reactivex.functions.Consumer

class SignSuccessConsumer constructor(private val listener: SignClickListener) : Consumer<CommonResultConvertModel> {

    override fun accept(model: CommonResultConvertModel) {
        listener.activity.findViewById<FailedLoadingEmptyLayout>(R.id.flel_sign_protocol_loading).hideLoading()
        if (model.isSucceed) {
            listener.activity.showNextProtocol()
        }
    }

}
