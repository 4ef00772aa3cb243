package cn.belnorex.ui.core.banner

interface IndicatorAdapter {
    val count: Int
    fun createIndicatorItem(): RelativeLayoutProvider
}
