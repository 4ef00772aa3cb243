/*
 * Handles the outcome of one sign request and returns the same result object. On success it sets
 * the model's sequence to 0, which removes the model from the presenter's selectedModels; on
 * failure it shows an error toast.
 */
package com.zenbedex.ui.protocol.sign

import com.zenbedex.R
import com.zenbedex.base.BaseApplication
import com.zenbedex.helper.TradeErrorMessageHelper
import com.zenbedex.http.model.trade.CommonResultConvertModel
import com.zenbedex.ui.protocol.ProtocolModel
import cn.belnorex.ui.core.SuperToast
import io.reactivex.functions.Function

class SignResultHandler(private val presenter: ProtocolSignPresenter,
                        private val model: ProtocolModel) : Function<CommonResultConvertModel, CommonResultConvertModel> {
    override fun apply(t: CommonResultConvertModel): CommonResultConvertModel {
        return t.apply {
            if (isSucceed) {
                model.sequence = 0
            } else {
                // Matches when there is no code and msg is null or empty: with msg null, null !=
                // false is true. The mappers' updateResult failures land here and show a toast
                // that names the protocol.
                if (null == t.code && (t.msg?.isNullOrEmpty() != false)) {

                    SuperToast.show(BaseApplication.getAppContext(),
                            BaseApplication.getAppContext().getString(R.string.trade_order_protocol_sign_failed, model.protocolName))
                    return@apply
                }
                TradeErrorMessageHelper.showErrorToast(presenter.context, t.code, t.msg)
            }
        }
    }
}
