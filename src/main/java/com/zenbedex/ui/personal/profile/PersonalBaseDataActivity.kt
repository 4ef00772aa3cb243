/*
 * Shows the user's account basics in a RecyclerView of key-value rows, titles and protocol rows
 * drawn through a MultiTypeAdapter. The static rows are built once in initViews. For margin
 * accounts, each onResume also starts the transaction-limit query and the zipped protocol queries.
 * Their consumers receive the activity and work through its shared items list, adapter, view-model
 * fields and buildProtocolItem, and the loaders' disposables go to addDisposables2.
 */
package com.zenbedex.ui.personal.profile

import androidx.recyclerview.widget.LinearLayoutManager
import com.zenbedex.R
import com.zenbedex.core.base.BaseActivity
import com.zenbedex.helper.TradeProtocolHelper
import com.zenbedex.http.model.trade.TradeProtocolInfoReq
import com.zenbedex.http.model.trade.TransactionLimitReq
import com.zenbedex.middleware.account.AccountHelper
import com.zenbedex.middleware.account.AccountStatus
import com.zenbedex.middleware.http.wrapper.TradeWrapper
import com.zenbedex.middleware.manager.UserAccountManager
import com.zenbedex.middleware.model.mapper.AccountMapper
import com.zenbedex.ui.personal.adapter2.BaseDataTitleBinder
import com.zenbedex.ui.personal.adapter2.KeyValueItemBinder
import com.zenbedex.ui.personal.adapter2.TradeProtocolBinder
import com.zenbedex.ui.personal.viewmodel.ProtocolItem
import com.zenbedex.ui.personal.viewmodel.SettingItem
import com.zenbedex.ui.personal.viewmodel.TitleHolder
import com.zenbedex.ui.protocol.ProtocolModel
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import kotlinx.android.synthetic.main.activity_base_data_view.*
import me.drakeet.multitype.MultiTypeAdapter

class PersonalBaseDataActivity : BaseActivity() {

    /**
     * Backing list of rows; buildItems fills it and hands it to the adapter.
     */
    internal val items = mutableListOf<Any>()
    internal lateinit var multiTypeAdapter: MultiTypeAdapter
    /**
     * Both lateinit fields are set only in buildItems and only for margin accounts; reading them
     * before that throws UninitializedPropertyAccessException.
     */
    internal lateinit var tradeProtocolTitleViewModel: TitleHolder
    internal lateinit var transactionLimitKeyValueViewModel: SettingItem

    override fun initViews() {
        setContentView(R.layout.activity_base_data_view)
        // Each row class is registered with its binder before the adapter receives items, so every
        // row type can be bound.
        multiTypeAdapter = MultiTypeAdapter().apply {
            register(SettingItem::class.java, KeyValueItemBinder())
            register(ProtocolItem::class.java, TradeProtocolBinder())
            register(TitleHolder::class.java, BaseDataTitleBinder())
        }
        rcv_base_data.layoutManager = LinearLayoutManager(this)
        rcv_base_data.adapter = multiTypeAdapter
        buildItems()
        setPageName("基本资料页面")
    }

    /**
     * For a margin account the rows are, in order: account id, account type, the HK, US and
     * A-share levels, the trade-quota title, then the day quota row. Without a margin account only
     * the three market-level rows appear. The protocol title is created here but not added.
     */
    private fun buildItems() = multiTypeAdapter.let { adapter ->
        val hkStatus = getHkStatusText()
        // The US row text depends on isAStockQuoteEnabled, not on a US-specific flag.
        val usaStatus = getString(if (UserAccountManager.isAStockQuoteEnabled()) R.string.usa_open_tips else R.string.usa_not_open_tips)
        val aStatus = getString(if (AccountStatus.isTradeEnabled) R.string.delay_click_to_quote else R.string.delay)
        if (AccountHelper.isMarginAccountOpen()) {
            items += SettingItem(getString(R.string.security_account), UserAccountManager.getCurrentAccountId())
            items += SettingItem(getString(R.string.account_type), AccountMapper.getAccountTypeName(this, AccountHelper.getCurrentAccountType()))
        }
        items += SettingItem(getString(R.string.hk_account_level), hkStatus)
        items += SettingItem(getString(R.string.usa_level), usaStatus)
        items += SettingItem(getString(R.string.a_market_level), aStatus)
        if (AccountHelper.isMarginAccountOpen()) {
            items += TitleHolder(getString(R.string.base_data_trade_quota))
            // The quota row starts enabled, with an empty value and a hint.
            transactionLimitKeyValueViewModel = SettingItem(getString(R.string.base_data_the_day_trade_quota), "", hint = getString(R.string.base_data_trade_quota_hint), enabled = true)
            items += transactionLimitKeyValueViewModel
            tradeProtocolTitleViewModel = TitleHolder(getString(R.string.base_data_trade_protocol))
        }
        adapter.items = items
        adapter.notifyDataSetChanged()
    }

    /**
     * When the state is active, both account kinds show streaming. When inactive, margin accounts
     * get bmp_click_to_quote and others plain bmp.
     */
    private fun getHkStatusText(): String {
        val id = if (AccountHelper.isMarginAccountOpen()) {
            if (AccountStatus.isStateActive) {
                R.string.streaming
            } else {
                R.string.bmp_click_to_quote
            }
        } else {
            if (AccountStatus.isStateActive) {
                R.string.streaming
            } else {
                R.string.bmp
            }
        }
        return getString(id)
    }

    /**
     * The limit result is mapped, then delivered on the main thread to consumers that update the
     * activity.
     */
    private fun loadTransactionLimit(): Disposable = TransactionLimitReq(ebcAccountId = UserAccountManager.ebcClientId
            , securitiesAcctId = UserAccountManager.getCurrentAccountCode())
            .let { body ->
                TradeWrapper.queryTransactionLimit(body)
                        .map(TransactionLimitMapper)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(TransactionLimitConsumer(this), LimitErrorConsumer(this))
            }

    private fun loadTradeProtocolInfo(): Disposable {
        val body = TradeProtocolInfoReq(ebcAccountId = UserAccountManager.ebcClientId
                , securitiesAcctId = UserAccountManager.getCurrentAccountCode())
        // zip waits for both protocol queries; if either fails, ProtocolErrorConsumer receives the
        // error and the combiner is not called.
        return Single.zip(
                TradeWrapper.fetchProtocolInfo(body),
                TradeWrapper.queryBcanProtocolInfo(body),
                ProtocolInfoCombiner(this)
        ).map(ProtocolModelMapper(this))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(ProtocolListConsumer(this), ProtocolErrorConsumer(this))
    }

    /**
     * Runs on every resume, so the data reloads each time the page returns. It is guarded by the
     * same margin check that buildItems used to set the lateinit fields.
     */
    override fun onResume() {
        super.onResume()
        if (AccountHelper.isMarginAccountOpen()) {
            addDisposables2(loadTransactionLimit())
            addDisposables2(loadTradeProtocolInfo())
        }
    }

    /**
     * Sub-protocol names are joined with newlines: names A and B give "A\nB", and an empty list
     * gives an empty name. The status text and color both come from the sequence.
     */
    internal fun buildProtocolItem(protocolModel: ProtocolModel): ProtocolItem = protocolModel.let {
        val subProtocols = TradeProtocolHelper.withSubProtocolModel(this, protocolModel)
        var subProtocolText = StringBuilder()
        subProtocols.forEachIndexed { index, subProtocol ->
            if (index > 0) {
                subProtocolText.append("\n")
            }
            subProtocolText.append(subProtocol.protocolName)
        }
        val protocolName = subProtocolText.toString()
        val requestCodeText = TradeProtocolHelper.getProtocolStatusText(this, protocolModel.sequence)
        val requestCodeTextColor = TradeProtocolHelper.getProtocolStatusColor(protocolModel.sequence)
        val protocolClickListener = ProtocolItemClickListener(activity = this, protocolModel = protocolModel, protocolModels = subProtocols)
        ProtocolItem(protocolName, requestCodeText, requestCodeTextColor, protocolClickListener)
    }
}
