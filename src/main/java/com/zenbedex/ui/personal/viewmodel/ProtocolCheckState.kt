package com.zenbedex.ui.personal.viewmodel

import com.zenbedex.ui.trade.view.Callback

/**
 * 流媒体，已阅读并接受
 */
class ProtocolCheckState(
        // 是否选中
        var isChecked: Boolean,
        // 订阅
        val listener: Callback?
)
