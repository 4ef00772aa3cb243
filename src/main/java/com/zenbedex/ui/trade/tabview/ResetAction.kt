/*
 * A no-argument callback that calls releaseHelper on the given fragment when invoked.
 */
package com.zenbedex.ui.trade.tabview

private class ResetAction(
    private val fragment: com.zenbedex.ui.trade.tabview.FinancialFragment,
    private val context: android.content.Context,
) : () -> Unit {
    override fun invoke() {
        fragment.releaseHelper()
    }
}
