package com.zenbedex.ui.trade.tabview

private class ListUpdateHandler(
    private val fragment: com.zenbedex.ui.trade.tabview.FinancialFragment,
) : (List<Any>) -> Unit {

    override fun invoke(it: List<Any>) {
        // 更新列表
        fragment.mAdapter.items = it
        fragment.mAdapter.notifyDataSetChanged()
        // The empty-state flag follows the incoming list, so an empty result sets it true.
        fragment.mHelper.setFlag(it.isEmpty())
    }
}
