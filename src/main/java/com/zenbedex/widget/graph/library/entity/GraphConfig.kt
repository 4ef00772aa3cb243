/*
 * Mutable graph settings. The up, down and default colours are looked up in the colour map by the
 * companion keys on each read, so a replaced map takes effect at once.
 */
package com.zenbedex.widget.graph.library.entity

class GraphConfig(
    /**英文时数额用 B/M/K*/
    var isEnglish: Boolean,
    /**X 轴标签是否两行*/
    var isTwoLineLabels: Boolean,
    /**涨、跌及默认的颜色*/
    var colors: MutableMap<String, Int?>
) {

    /**
     * A missing key gives null.
     */
    val upColor: Int? get() = colors[PRICE_UP_STR]
    val downColor: Int? get() = colors[PRICE_DOWN_STR]
    val defaultColor: Int? get() = colors[DEFAULT_STR]

    companion object {
        /**涨对应的colorKey*/
        const val PRICE_UP_STR = "up_color"
        /**跌*/
        const val PRICE_DOWN_STR = "down_color"
        /**默认的*/
        const val DEFAULT_STR = "default_color"
    }
}
