/*
 * Adapts a task for the cached pool; running calls UpgradeRunner.executeTask.
 */
package com.zenbedex.core.upgrade

internal class ParallelTaskRunnable constructor(private val task: AbsUpgradeTask) : Runnable {

    override fun run() {
        UpgradeRunner.executeTask(task)
    }

}
