/*
 * A wheel-change callback whose default does nothing until a subclass overrides it.
 */
package cn.belnorex.ui.core.wheel.base

open class WheelObserver {
    open fun onWheelChanged(){}
}
