/*
 * Drives the protocol reading and signing screen from launch extras. readIntent must run first,
 * since bindView and agreeButtonText branch on operateType and on how many models were passed;
 * bindView must run before agreeButtonText is read in mode 0, because that getter touches the
 * lateinit button. getProtocolObservable fills in PDF URLs for the shared model list, and sign
 * picks a BCAN or a trade update call, then lets SignResultHandler mark successes by resetting
 * sequence to 0. exit reports the models whose sequence is still not 0 over RxBus to the calling
 * page and closes the activity.
 */
package com.zenbedex.ui.protocol.sign

import android.content.Context
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import com.zenbedex.R
import com.zenbedex.base.network.RxBus
import com.zenbedex.base.util.JsonUtil
import com.zenbedex.core.base.BaseActivity
import com.zenbedex.http.model.trade.CommonResultConvertModel
import com.zenbedex.http.model.trade.TradeProtocolUpdateBcanInfoReq
import com.zenbedex.http.model.trade.TradeProtocolUpdateInfoReq
import com.zenbedex.http.model.trade.TradeProtocolsUrlResp
import com.zenbedex.middleware.http.wrapper.TradeWrapper
import com.zenbedex.middleware.manager.CmsDataManager
import com.zenbedex.middleware.manager.UserAccountManager
import com.zenbedex.ui.protocol.ProtocolListHolder
import com.zenbedex.ui.protocol.ProtocolModel
import com.zenbedex.ui.protocol.NotSignProtocolList
import com.zenbedex.widget.GuideTitle
import cn.belnorex.utils.NumberUtils
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers

class ProtocolSignPresenter(val context: Context): ProtocolPresenter {

    companion object {
        const val K_OPERATE_TYPE = "operateType"
        const val PROTOCOL_LIST = "protocolModelList"
        const val EXTRA_PAGE_TAG = "pageTag"
        const val EXTRA_RESULT_NOTIFY = "resultNotify"
    }

    /**
     * Assigned only in bindView; reading it earlier throws UninitializedPropertyAccessException.
     */
    private lateinit var btnProtocolSign: Button

    /**
     * 0 selects the reading labels and any other value selects the signing labels, both in
     * bindView and in agreeButtonText.
     */
    private var operateType: Int = 0
    /**
     * readIntent appends to this list, so calling it twice would duplicate the models.
     */
    private val protocolModels = mutableListOf<ProtocolModel>()

    private var pageTag: String = ""

    private var resultNotify: Boolean = false

    /**
     * Exposes the live backing list, so ProtocolUrlMapper and SignResultHandler change the same
     * model objects the presenter holds.
     */
    override val protocolModelList: List<ProtocolModel> get() = this.protocolModels

    override fun readIntent(intent: Intent) {
        operateType = intent.getIntExtra(K_OPERATE_TYPE, 0)
        val modelList = intent.getParcelableArrayListExtra<ProtocolModel>(PROTOCOL_LIST)
        if (null != modelList) {
            this.protocolModels.addAll(modelList)
        }
        pageTag = intent.getStringExtra(EXTRA_PAGE_TAG) ?: ""
        resultNotify = intent.getBooleanExtra(EXTRA_RESULT_NOTIFY, false)
    }

    override fun exit() {
        if (resultNotify) {
            // Only these two page tags get an event, and each event type differs by page; any
            // other tag posts nothing, but the activity is still finished.
            when(pageTag) {
                "IpoTradePage" -> {
                    val notSignProtocolList = NotSignProtocolList(selectedModels)
                    RxBus.getInstance().post(notSignProtocolList)
                }
                "orderPage" -> {
                    val protocolListHolder = ProtocolListHolder(selectedModels)
                    RxBus.getInstance().post(protocolListHolder)
                }
                else -> {

                }
            }
        }
        (context as BaseActivity).finish()
    }

    override fun bindView(containerView: ViewGroup) {
        btnProtocolSign = containerView.findViewById(R.id.btn_protocol_sign)
        val guideTitle = containerView.findViewById<GuideTitle>(R.id.gt_title)

        // In reading mode one protocol needs no "next" step, so the button is hidden; with two or
        // more it advances to the next one.
        if (operateType == 0) {
            if (protocolModels.size > 1) {
                btnProtocolSign.text = context.getString(R.string.trade_protocol_read_next)
            } else {
                btnProtocolSign.visibility = View.GONE
            }
            guideTitle.setCenterTitle(context.getString(R.string.trade_protocol_read))
        } else {
            btnProtocolSign.text = context.getString(R.string.trade_order_protocol_confirm_sign)
            guideTitle.setCenterTitle(context.getString(R.string.trade_order_agreement_protocol))
        }
    }

    /**
     * This getter has a side effect: each read in mode 0 hides the sign button, and it needs
     * bindView to have run first.
     */
    override val agreeButtonText: String get() =

            if (operateType == 0) {
                btnProtocolSign.visibility = View.GONE
                context.getString(R.string.trade_protocol_read_agree)
            } else {
                context.getString(R.string.trade_order_protocol_confirm_sign)
            }

    /**
     * Each call fetches the CMS protocol list again; an out-of-range index fails inside map and is
     * delivered as onError.
     */
    override fun getProtocolObservable(index: Int): Observable<ProtocolModel> {
        val tradeProtocolsUrlRespObservable: Single<TradeProtocolsUrlResp> = CmsDataManager
                .instance()
                .fetchTradeProtocols()

        return tradeProtocolsUrlRespObservable
                .map(ProtocolUrlMapper(this, index))
                .toObservable()
                .observeOn(AndroidSchedulers.mainThread())
    }

    override fun sign(index: Int): Single<CommonResultConvertModel> {
        // An out-of-range index throws here, at once, rather than through the returned Single.
        val model = protocolModels[index]

        // Models flagged isAgreementRequired make no request at all and go straight to the success
        // path, so SignResultHandler still resets their sequence.
        val upObservable =
                if (model.isAgreementRequired) {
                    Single.just(CommonResultConvertModel(true))
                } else {
                    when(model.protocolTypeCode){

                        "BCAN" ->{
                            updateBcanProtocol(model)
                        }
                        else ->{
                            updateTradeProtocol(model) //执行签署操作
                        }
                    }
                }


        // The switch to the main thread comes before the map because SignResultHandler may show
        // toasts.
        return upObservable
                .observeOn(AndroidSchedulers.mainThread())
                .map(SignResultHandler(this, model))
    }

    /**
     * 更新 BCAN 协议信息
     * */
    private fun updateBcanProtocol(model: ProtocolModel): Single<CommonResultConvertModel> {
        // tradeProtocolUpdateBcanInfoJson must parse into a request; a null result makes the !! below throw.
        val bcanUpdateProtocolRequestModel  = JsonUtil.fromJson<TradeProtocolUpdateBcanInfoReq>(model.tradeProtocolUpdateBcanInfoJson,TradeProtocolUpdateBcanInfoReq::class.java)
        bcanUpdateProtocolRequestModel?.apply {
            // The IDs are converted to longs for the BCAN request, while updateTradeProtocol
            // passes the same values unconverted.
            clientId = NumberUtils.parseLongSafe(UserAccountManager.ebcClientId, 0)
            accountId = NumberUtils.parseLongSafe(UserAccountManager.getCurrentAccountCode(), 0)
            consentInd = "Y" //同意协议
        }
        return TradeWrapper.updateBcanProtocolInfo(bcanUpdateProtocolRequestModel!!)
                .map(BcanUpdateResultMapper)

    }
    /**
     *  执行签署协议
     */
    private fun updateTradeProtocol(model: ProtocolModel): Single<CommonResultConvertModel> {
        // The protocol type code tells the server which protocol is being signed.
        val requestModel = TradeProtocolUpdateInfoReq(UserAccountManager.ebcClientId,
                UserAccountManager.getCurrentAccountCode(),model.protocolTypeCode)
        return TradeWrapper
                .updateProtocolInfo(requestModel)
                .map(TradeUpdateResultMapper)
    }

    /**
     * Returns a new list on each read, holding the models whose sequence is not 0, that is, those
     * SignResultHandler has not reset after a successful sign.
     */
    private val selectedModels: List<ProtocolModel> get() {
        return this.protocolModels.filter {
            it.sequence != 0
        }.toMutableList()
    }
}
