/*
 * Confirms an IPO subscription. After reading the route extras it creates an
 * IpoSubscribePresenter, binds the rows that presenter supplies, wires account switching and loads
 * data. Results reach the page through the TradeView callbacks below. Apply asks the presenter to
 * query the issue. showAccountInfo opens an ApplyVerifyKeyboard panel whose refreshContent submits
 * the order, and showApplyResult shows the outcome in that panel. Closing the outcome dialog
 * returns to the new-stock detail page. Account switches rebuild the items and query again.
 */
package com.zenbedex.ui.trade.ipo

import android.content.Context
import android.widget.Button
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.belnorex.logger.LoggerFacade
import cn.belnorex.route.api.RouteManager
import cn.belnorex.ui.core.FailedLoadingEmptyLayout
import cn.belnorex.utils.support.DensityUtil
import com.zenbedex.R
import com.zenbedex.core.base.BaseActivity
import com.zenbedex.middleware.model.mapper.AccountMapper
import com.zenbedex.ui.protocol.ProtocolModel
import com.zenbedex.ui.trade.ipo2.IpoCashRangeSelectAdapter
import com.zenbedex.ui.trade.ipo2.IpoChargeDetailsBinder
import com.zenbedex.ui.trade.ipo2.IpoDisclaimerBinder
import com.zenbedex.ui.trade.ipo2.IpoMarginRangeSelectBinder
import com.zenbedex.ui.trade.ipo2.MarginSubscribeInfoAdapter
import com.zenbedex.ui.trade.ipo2.ProgressNotifyAdapter
import com.zenbedex.ui.trade.presenter.IpoSubscribePresenter
import com.zenbedex.ui.trade.view.TradeView
import com.zenbedex.ui.trade.viewmodel.ChargeSummary
import com.zenbedex.ui.trade.viewmodel.IpoLoanLimits
import com.zenbedex.ui.trade.viewmodel.IpoLoanModel
import com.zenbedex.ui.trade.viewmodel.IpoTradeModel
import com.zenbedex.ui.trade.viewmodel.NotifySettingsModel
import com.zenbedex.ui.trade.viewmodel.SubscribeModel
import com.zenbedex.ui.trade.viewmodel.SubscribeResult
import com.zenbedex.ui.trade.viewmodel.TipModel
import com.zenbedex.widget.SubtitleLayout
import com.zenbedex.widget.account.SecuritiesAccountSwitchView
import com.zenbedex.widget.dialog.NotifyDialog
import com.zenbedex.widget.keyboard.IpoApplyPresenter
import com.zenbedex.widget.list.DividerItemDecoration
import com.zenbedex.widget.dialog2.ProtocolDialog
import io.reactivex.disposables.Disposable
import me.drakeet.multitype.MultiTypeAdapter

class IpoTradeSubscribeConfirmActivity : BaseActivity(), TradeView {

    @JvmField
    var subscribeType: String = ""

    @JvmField
    var marketCode: String = ""

    @JvmField
    var stockCode: String = ""

    @JvmField
    var stockName: String = ""

    @JvmField
    var stockType: String = ""

    private lateinit var adapter: MultiTypeAdapter

    private var keyboard: IpoApplyPresenter? = null

    private lateinit var presenter: IpoSubscribePresenter

    override fun initViews() {
        // Must run before the presenter is built, because the presenter takes subscribeType and
        // the stock fields as they stand at that moment.
        RouteManager.autoValue(this)
        setContentView(R.layout.activity_ipo_trade_subscribe_confirm)

        // Created before setupRecyclerView, which reads presenter.getItems(); swapping the order
        // would touch an uninitialized lateinit.
        presenter = IpoSubscribePresenter(this, subscribeType, marketCode, stockCode, stockName)
        val subtitleLayout = findViewById<SubtitleLayout>(com.zenbedex.R.id.subtitle_layout_trade_cash_subscribe_confirm)
        val titleStockName: String = stockName + "(" + stockCode + ")"
        subtitleLayout.setMainTitle(titleStockName)
        subtitleLayout.setSubtitle(if (subscribeType == "0") {
            getString(R.string.ipo_trade_cash_subscribe)
        } else {
            getString(R.string.ipo_trade_margin_subscribe)
        })

        val applyView = findViewById<Button>(com.zenbedex.R.id.btn_ipo_trade_subscribe_apply)
        applyView.setOnClickListener(ApplyClickListener(this))


        val loadingView: FailedLoadingEmptyLayout = findViewById(com.zenbedex.R.id.flel_ipo_trade_loading)
        loadingView.setLoadingView(R.layout.resources_layout_loading)

        // The adapter and its item list must exist before loadData asks the presenter to build and
        // query.
        setupRecyclerView()
        setupAccountSwitch()
        loadData()
    }

    private fun setupAccountSwitch() {
        val accountSwitchView: SecuritiesAccountSwitchView = findViewById(com.zenbedex.R.id.securities_account_switch_view_ipo_trade)
        accountSwitchView.setAccounts(AccountMapper.buildAccountItems(this))
        accountSwitchView.switchAccountListener = IpoAccountSwitchListener(this)
    }

    /**
     * Also runs on every account switch through reloadData; buildItems comes before
     * querySubscribeInfo.
     */
    private fun loadData() {
        presenter.buildItems()
        presenter.querySubscribeInfo()
    }

    private fun setupRecyclerView() {
        val recyclerView: RecyclerView = findViewById(com.zenbedex.R.id.rv_trade_cash_subscribe_confirm)
        recyclerView.layoutManager = LinearLayoutManager(this)
        recyclerView.addItemDecoration(DividerItemDecoration(
            DensityUtil.dpToPx(10f), ContextCompat.getColor(recyclerView.context, R.color.st_bg_common_normal),
            0, 0, false, true, 1
        ))

        adapter = MultiTypeAdapter()
        adapter.register(IpoTradeModel::class.java, IpoCashRangeSelectAdapter())
        adapter.register(IpoLoanModel::class.java, IpoMarginRangeSelectBinder())
        adapter.register(IpoLoanLimits::class.java, MarginSubscribeInfoAdapter())
        adapter.register(ChargeSummary::class.java, IpoChargeDetailsBinder())
        adapter.register(NotifySettingsModel::class.java, ProgressNotifyAdapter())
        adapter.register(TipModel::class.java, IpoDisclaimerBinder())
        // The adapter keeps whatever list getItems returns at this point; later changes reach the
        // screen only through the notify calls in clearInput and showStatusText.
        adapter.setItems(presenter.getItems())

        recyclerView.adapter = adapter
    }

    /**
     * Passing true shows the loading layout and passing false hides it.
     */
    override fun setSubmitEnabled(enabled: Boolean) {
        val loadingView: FailedLoadingEmptyLayout = findViewById(com.zenbedex.R.id.flel_ipo_trade_loading)
        if (enabled) {
            loadingView.showLoading()
        } else {
            loadingView.hideLoading()
        }
    }

    override fun setButtonsEnabled(enabled: Boolean) {
        findViewById<Button>(com.zenbedex.R.id.btn_ipo_trade_subscribe_apply).isEnabled = enabled
    }

    /**
     * Redraws every row from the adapter's current list.
     */
    override fun clearInput() {
        LoggerFacade.info("update ipo trade subscribe page content")
        adapter.notifyDataSetChanged()
    }

    /**
     * Shows the verification panel's password view; it does nothing until showAccountInfo has
     * created a panel.
     */
    override fun dismissProgress() {
        keyboard?.showPasswordPanel()
    }

    override fun refreshAccount() {
        // Shows the subscription_running progress text in the panel; it does nothing while
        // keyboard is null.
        keyboard?.showProgress(getString(R.string.subscription_running))
    }

    /**
     * The dialog's listener opens the sign page for this one protocol.
     */
    override fun showProtocol(gemProtocolModel: ProtocolModel) {
        val protocolDialog = ProtocolDialog(this, ProtocolSignClickListener(gemProtocolModel, this))
        protocolDialog.showProtocolText(R.string.trade_order_agreement_protocol_tip, gemProtocolModel.protocolName)
    }

    /**
     * Only notifies the adapter of a removal at index. The backing list must already have lost
     * that item, or RecyclerView positions fall out of step.
     */
    override fun showStatusText(index: Int) {
        LoggerFacade.info("remove ipo trade subscribe page item content, item index = $index")
        adapter.notifyItemRemoved(index)
    }

    override fun showAccountInfo(ipoApplyModel: SubscribeModel) {
        // Each call builds a new panel and replaces the previous reference; the same model is
        // passed as both SubscribeModel arguments.
        keyboard = ApplyVerifyKeyboard(this, ipoApplyModel, this@IpoTradeSubscribeConfirmActivity, ipoApplyModel)
        keyboard?.show(R.string.ipo_verify_instructions)
    }

    /**
     * Only code 627 opens the notice dialog; any other code, including null, shows nothing here.
     */
    override fun showError(code: Int?, message: String?) {
        if (code == 627) {
            val dialogBuilder = NotifyDialog.newBuilder()
            dialogBuilder.setMessage(getString(R.string.ipo_trade_subscribe_text_chinese_legal_person_tip))
            dialogBuilder.setPositiveText(getString(R.string.confirm))
            val dialog = dialogBuilder.create(this)
            dialog.show()
        }
    }

    override fun showApplyResult(ipoApplyResultModel: SubscribeResult) {
        // Reuses the current panel. ApplyDismissListener hides its loading and leaves for the
        // detail page once the dialog closes. Nothing happens if keyboard is null.
        keyboard?.showApplyResult(ipoApplyResultModel, ApplyDismissListener(this))
    }

    override fun addDisposables(vararg disposables: Disposable) {
        addDisposables2(*disposables)
    }

    override fun getViewContext(): Context {
        return this
    }

    companion object {
        /**
         * 提供跳转到当前页的方法
         */
        fun launch(context: Context, subscribeType: String, marketCode: String, stockCode: String, stockName: String, stockType: String) {
            val builder = RouteManager.route("ipoTradeSubscribeConfirm")
            builder.withString("subscribetype", subscribeType)
            builder.withString("marketCode", marketCode)
            builder.withString("stockCode", stockCode)
            builder.withString("stockName", stockName)
            builder.withString("stockType", stockType)
            builder.go(context)
        }

        /**
         * These accessors let the listener classes in this package reach private state.
         * getKeyboard returns null until showAccountInfo runs, and getPresenter works only after
         * initViews.
         */
        internal fun getKeyboard(activity: IpoTradeSubscribeConfirmActivity): IpoApplyPresenter? {
            return activity.keyboard
        }

        internal fun getPresenter(activity: IpoTradeSubscribeConfirmActivity): IpoSubscribePresenter {
            return activity.presenter
        }

        internal fun reloadData(activity: IpoTradeSubscribeConfirmActivity) {
            activity.loadData()
        }
    }
}
