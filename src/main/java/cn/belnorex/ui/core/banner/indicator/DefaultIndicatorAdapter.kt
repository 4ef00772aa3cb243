/*
 * Preview adapter that reports three items, each styled by a default IndicatorConfig with its
 * stock sizes and colors.
 */
package cn.belnorex.ui.core.banner.indicator

import cn.belnorex.ui.core.banner.IndicatorAdapter
import cn.belnorex.ui.core.banner.RelativeLayoutProvider

class DefaultIndicatorAdapter : IndicatorAdapter {
    override fun createIndicatorItem(): RelativeLayoutProvider {
        return CrossBarIndicator.IndicatorConfig()
    }

    override fun getCount(): Int {
        return 3
    }
}
