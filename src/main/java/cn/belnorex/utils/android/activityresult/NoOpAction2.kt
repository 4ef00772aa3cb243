package cn.belnorex.utils.android.activityresult

/**
 * Another no-argument action that does nothing, like NoOpAction.
 */
internal object NoOpAction2 : () -> Unit {
    override fun invoke() = Unit
}
