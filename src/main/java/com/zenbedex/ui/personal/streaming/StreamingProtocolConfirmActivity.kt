/*
 * Agreement screen shown before applying for streaming: a list with an agreement link, a checkbox
 * item and a tips item, plus a next button. The check state lives in the ProtocolCheckState object
 * inside the items list, and checkAgreement reads it back; ProtocolCheckListener and
 * ProtocolNextClickListener receive the activity so they can reach that state. fromMineTab is
 * filled from the route extras by autoValue before the layout is built.
 */
package com.zenbedex.ui.personal.streaming

import android.content.Context
import androidx.recyclerview.widget.LinearLayoutManager
import cn.belnorex.route.api.RouteManager
import com.zenbedex.R
import com.zenbedex.core.base.BaseActivity
import com.zenbedex.middleware.manager.ServerConfig
import com.zenbedex.ui.personal.adapter2.ProtocolConfirmBinder
import com.zenbedex.ui.personal.adapter2.ProtocolReadBinder
import com.zenbedex.ui.personal.adapter2.StreamingTipsBinder
import com.zenbedex.ui.personal.viewmodel.Placeholder
import com.zenbedex.ui.personal.viewmodel.ProtocolCheckState
import com.zenbedex.ui.personal.viewmodel.ProtocolLink
import kotlinx.android.synthetic.main.activity_streaming_protocol_confirm.*
import me.drakeet.multitype.MultiTypeAdapter

class StreamingProtocolConfirmActivity : BaseActivity() {

    private lateinit var multiTypeAdapter: MultiTypeAdapter

    private val items = mutableListOf<Any>()

    @JvmField
    var fromMineTab = true

    override fun initViews() {
        RouteManager.autoValue(this)
        setContentView(R.layout.activity_streaming_protocol_confirm)
        initLayout()
        initData()
    }

    /**
     * Each model class is registered with its binder before initData adds items, so every added
     * item has a binder to render it.
     */
    private fun initLayout() {
        btn_streaming_protocol_next.setOnClickListener(ProtocolNextClickListener(this))
        multiTypeAdapter = MultiTypeAdapter()
        multiTypeAdapter.register(ProtocolLink::class.java, ProtocolReadBinder())
        multiTypeAdapter.register(ProtocolCheckState::class.java, ProtocolConfirmBinder())
        multiTypeAdapter.register(Placeholder::class.java, StreamingTipsBinder())
        multiTypeAdapter.items = items
        rv_streaming_protocol_confirm.layoutManager = LinearLayoutManager(this)
        rv_streaming_protocol_confirm.adapter = multiTypeAdapter
    }

    // Whether the agreement check item in the list is checked
    internal fun checkAgreement(): Boolean {
        // Searches from the end for the check item; if there is none the result is false, so a
        // missing item counts as not agreed.
        return items.findLast { it is ProtocolCheckState }.let {
            if (it != null) (it as ProtocolCheckState).isChecked else false
        }
    }

    private fun initData() {
        // The order added is the order shown: the link, then the checkbox starting unchecked, then
        // the tips.
        items.add(ProtocolLink(ServerConfig.getInstance().agreementUrl))
        items.add(ProtocolCheckState(false, ProtocolCheckListener(this)))
        items.add(Placeholder())
        multiTypeAdapter.notifyDataSetChanged()
    }

    companion object {

        @JvmStatic
        fun start(context: Context, fromMineTab: Boolean) {
            val builder = RouteManager.route("streamingProtocolConfirm")
            builder.withBoolean("isFromMineTab", fromMineTab)
            builder.go(context)
        }
    }

}
