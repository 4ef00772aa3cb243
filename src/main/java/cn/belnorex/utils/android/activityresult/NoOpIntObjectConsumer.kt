/*
 * A shared function that takes an Int and a nullable value and ignores both.
 */
package cn.belnorex.utils.android.activityresult

internal object NoOpIntObjectConsumer : (Int, Any?) -> Unit {
    override fun invoke(p1: Int, p2: Any?) = Unit
}
