/*
 * Contract for an indicator that receives an adapter and selected-position updates.
 */
package cn.belnorex.ui.core.banner

interface BannerIndicator {
    fun setIndicatorAdapter(adapter: IndicatorAdapter)
    fun onIndicatorSelected(position: Int)
}
