/*
 * Gives the number of indicator items and builds each indicator item.
 */
package cn.belnorex.ui.core.banner

interface IndicatorAdapter {
    fun getCount(): Int
    fun createIndicatorItem(): RelativeLayoutProvider
}
