/*
 * Supplies RelativeLayout rule constants for positioning a view in its parent.
 */
package cn.belnorex.ui.core.banner

interface RelativeLayoutProvider {
    fun getRules(): Array<Int>
}
