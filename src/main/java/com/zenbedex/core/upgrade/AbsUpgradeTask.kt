/*
 * Upgrade steps expose an ID and execute(Context) reporting success; TaskType names three run
 * modes.
 */
package com.zenbedex.core.upgrade

import android.content.Context

/**
 * 升级任务的基类。
 */
abstract class AbsUpgradeTask {

    abstract val taskId : String

    abstract fun execute(context: Context): Boolean

    enum class TaskType {
        SYNC, ASYNC_SERIAL, ASYNC_PARALLEL
    }
}
