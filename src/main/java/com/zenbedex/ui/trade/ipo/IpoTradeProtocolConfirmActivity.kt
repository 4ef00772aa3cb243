/*
 * Shows the protocol step before an IPO subscription. It reads the route extras into fields,
 * titles the page with the stock, starts the online prospectus PDF and lists protocol rows. Which
 * rows appear depends on subscribeType and on whether isNeedHkAddress is "1". Every interactive
 * row shares one ProtocolNextStateListener, and each onDone call re-runs canProceed over all rows
 * to enable or disable Next. Next then routes to the subscribe confirm page through
 * ProtocolNextClickListener.
 */
package com.zenbedex.ui.trade.ipo

import android.content.Context
import android.net.Uri
import android.widget.Button
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.belnorex.logger.LoggerFacade
import cn.belnorex.route.api.RouteManager
import com.zenbedex.R
import com.zenbedex.core.base.BaseActivity
import com.zenbedex.middleware.manager.AppConfigManager
import com.zenbedex.ui.PDFActivity
import com.zenbedex.ui.trade.ipo2.IpoProtocolHkAddressAdapter
import com.zenbedex.ui.trade.ipo2.IpoProtocolReadAdapter
import com.zenbedex.ui.trade.ipo2.IpoThirdPartyProtocolAdapter
import com.zenbedex.ui.trade.ipo2.ProtocolConfirmAdapter
import com.zenbedex.ui.trade.format.ProtocolUrls
import com.zenbedex.ui.trade.viewmodel.CheckItemModel
import com.zenbedex.ui.trade.viewmodel.OrderSwitchState
import com.zenbedex.ui.trade.viewmodel.ProtocolInfo
import com.zenbedex.ui.trade.viewmodel.ToggleItemModel
import com.zenbedex.widget.SubtitleLayout
import me.drakeet.multitype.MultiTypeAdapter

class IpoTradeProtocolConfirmActivity : BaseActivity() {

    /**
     * These fields start empty and are expected to be filled by RouteManager.autoValue from the
     * extras set in launch.
     */
    @JvmField
    var subscribeType: String = ""

    @JvmField
    var onlineProtocolUrl: String = ""

    @JvmField
    var onlineProtocolFileSize: String = ""

    @JvmField
    var marketCode: String = ""

    @JvmField
    var stockCode: String = ""

    @JvmField
    var stockName: String = ""

    @JvmField
    var stockType: String = ""

    @JvmField
    var isNeedHkAddress: String = ""

    /**
     * This is the same list object handed to the adapter by setItems, so rows added in
     * populateItems, and the checked state read in checkNextEnabled, are the ones the binders
     * display.
     */
    private val items: MutableList<Any> = ArrayList()

    private lateinit var adapter: MultiTypeAdapter

    override fun initViews() {
        // Must run first, because every field read below, in the title, the rows and the PDF
        // launch, comes from it.
        RouteManager.autoValue(this)
        setContentView(R.layout.activity_ipo_trade_protocol_confirm)

        val subtitleLayout = findViewById<SubtitleLayout>(com.zenbedex.R.id.subtitle_layout_trade_protocol_confirm)
        // Example: stockName "ABC" and stockCode "00123" give the title "ABC(00123)".
        val titleStockName: String = stockName + "(" + stockCode + ")"
        subtitleLayout.setMainTitle(titleStockName)
        // "0" picks the cash-subscribe subtitle; any other value, not only "1", shows the margin
        // one.
        subtitleLayout.setSubtitle(if (subscribeType == "0") {
            getString(R.string.ipo_trade_cash_subscribe)
        } else {
            getString(R.string.ipo_trade_margin_subscribe)
        })

        val nextView: Button = findViewById(com.zenbedex.R.id.btn_ipo_trade_protocol_next)
        nextView.setOnClickListener(ProtocolNextClickListener(this))

        // setupAdapter must come before populateItems, which calls adapter.notifyDataSetChanged
        // and would otherwise hit an uninitialized lateinit.
        setupAdapter()
        populateItems()

        val config = AppConfigManager.getInstance()
        val language = config.headerLanguage
        // The prospectus PDF starts as soon as the page is built; the last argument is true only
        // when the header language is exactly "zh-hans" or "en".
        PDFActivity.startWithPrompt(
            this, Uri.parse(onlineProtocolUrl), getString(R.string.prospectus),
            language == "zh-hans" || language == "en"
        )
    }

    private fun setupAdapter() {
        val recyclerView: RecyclerView = findViewById(com.zenbedex.R.id.rv_trade_protocol_confirm)
        recyclerView.layoutManager = LinearLayoutManager(this)

        adapter = MultiTypeAdapter()
        adapter.register(ProtocolInfo::class.java, IpoProtocolReadAdapter())
        adapter.register(ToggleItemModel::class.java, IpoThirdPartyProtocolAdapter())
        adapter.register(OrderSwitchState::class.java, ProtocolConfirmAdapter())
        adapter.register(CheckItemModel::class.java, IpoProtocolHkAddressAdapter())
        adapter.setItems(items)

        recyclerView.adapter = adapter
    }

    /**
     * Builds the rows in display order: protocol info first, then the optional toggle and check
     * rows, then the confirm switch last. Example: subscribeType "1" and isNeedHkAddress "1" give
     * four rows, while "0" and "0" give two.
     */
    private fun populateItems() {
        // One listener is shared by the interactive rows, so a change in any of them re-runs the
        // same Next check.
        val listener = ProtocolNextStateListener(this)
        val url = ProtocolUrls.getProtocolUrl(subscribeType)
        items.add(ProtocolInfo(url, onlineProtocolUrl, onlineProtocolFileSize))

        // Only "1" adds the toggle row, so a type other than "0" or "1" gets the margin subtitle
        // but no toggle row.
        if (subscribeType == "1") {
            items.add(ToggleItemModel(model = listener))
        }

        if ("1" == isNeedHkAddress) {
            items.add(CheckItemModel(model = listener))
        }

        // The confirm row starts with both flags false, and checkNextEnabled needs checked and
        // enabled both true, so Next stays off until a binder changes both.
        items.add(OrderSwitchState(false, false, listener))

        adapter.notifyDataSetChanged()
    }

    /**
     * The optional rows default to true, so a missing row doesn't block Next. The confirm row
     * defaults to false, so it is always required. A null checked counts as unchecked, and if a
     * type appeared twice the later row would decide. Example: a margin subscription without the
     * check row returns true only once the toggle is checked and the confirm row is checked and
     * enabled.
     */
    private fun checkNextEnabled(): Boolean {
        var protocolChecked = false
        var thirdPartyChecked = true
        var accountMatch = true

        for (item in items) {
            if (item is OrderSwitchState) {
                protocolChecked = item.checked && item.enabled
            }
            if (item is ToggleItemModel) {
                thirdPartyChecked = item.checked ?: false
            }
            if (item is CheckItemModel) {
                accountMatch = item.checked ?: false
            }
        }

        return protocolChecked && thirdPartyChecked && accountMatch
    }

    companion object {
        /**
         * Exposes the private check to ProtocolNextStateListener, which lives outside this class.
         */
        internal fun canProceed(activity: IpoTradeProtocolConfirmActivity): Boolean {
            return activity.checkNextEnabled()
        }

        /**
         * 提供跳转到当前页的方法
         */
        @JvmStatic
        fun launch(context: Context, subscribeType: String, isNeedHkAddress: String, onlineProtocolUrl: String, onlineProtocolFileSize: String, marketCode: String, stockCode: String, stockName: String, stockType: String) {
            // Logs every route argument, including the protocol URL, before routing.
            LoggerFacade.info("route to ipo trade protocol confirm activity, subscribeType = ${subscribeType}, isNeedHkAddress = ${isNeedHkAddress}, onlineProtocolUrl = ${onlineProtocolUrl}, onlineProtocolFileSize = ${onlineProtocolFileSize}, marketCode = ${marketCode}, stockCode = ${stockCode}, stockName = ${stockName}, stockType = ${stockType}")
            // Each argument travels as a string extra on the ipoTradeProtocolConfirm route, which
            // is where the target's autoValue reads from.
            val builder = RouteManager.route("ipoTradeProtocolConfirm")
            builder.withString("subscribetype", subscribeType)
            builder.withString("isNeedHkAddress", isNeedHkAddress)
            builder.withString("onlineprotocolurl", onlineProtocolUrl)
            builder.withString("onlineprotocolfilesize", onlineProtocolFileSize)
            builder.withString("marketCode", marketCode)
            builder.withString("stockCode", stockCode)
            builder.withString("stockName", stockName)
            builder.withString("stockType", stockType)
            builder.go(context)
        }
    }
}
