package com.zenbedex.ui.personal.viewmodel

import android.view.View

/**
 * 协议列表的条目
 */
class ProtocolItem(
        val protocolName: String,
        val protocolStatusName: String,
        val status: Int,
        val clickListener: View.OnClickListener?
)
