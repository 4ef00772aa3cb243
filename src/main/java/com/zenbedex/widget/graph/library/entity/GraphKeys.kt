/*
 * Builds per-view key strings, e.g. indicatorKey(7) gives indicator_7.
 */
package com.zenbedex.widget.graph.library.entity

object GraphKeys {

    @JvmStatic
    fun indicatorKey(graphViewId: Int) = "indicator_$graphViewId"

    @JvmStatic
    fun modeKey(graphViewId: Int) = "mode_$graphViewId"
}
