package com.zenbedex.ui.trade.tabview

import com.zenbedex.helper.TradeErrorMessageHelper

private class MessageHandler(
    private val fragment: com.zenbedex.ui.trade.tabview.FinancialFragment,
) : (Int, String) -> Unit {
    override fun invoke(errorCode: Int, errorMessage: String) {
        // 显示错误提示
        TradeErrorMessageHelper.showErrorToast(
            fragment.getContext(), errorCode,
            errorMessage,
        )
        // On error the flag comes from mAdapter.items, not from the failed request, and the handler
        // does not change the list.
        fragment.mHelper.setFlag(fragment.mAdapter.items.isEmpty())
    }
}
