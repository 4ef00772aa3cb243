/*
 * Callback told which page position a banner has just selected.
 */
package cn.belnorex.ui.core.banner

interface OnPageChangeListener {
    fun onPageSelected(position: Int)
}
