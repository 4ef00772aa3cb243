/*
 * A shared one-argument function that ignores its nullable input.
 */
package cn.belnorex.utils.android.activityresult

internal object NoOpConsumer : (Any?) -> Unit {
    override fun invoke(it: Any?) = Unit
}
