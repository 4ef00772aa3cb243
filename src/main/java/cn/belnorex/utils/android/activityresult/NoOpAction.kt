/*
 * A shared zero-argument function that does nothing, for places where an action is required.
 */
package cn.belnorex.utils.android.activityresult

internal object NoOpAction : () -> Unit {
    override fun invoke() = Unit
}
