/*
 * Adapts a task for the single-thread executor; running calls UpgradeRunner.executeTask.
 */
package com.zenbedex.core.upgrade

internal class SerialTaskRunnable constructor(private val task: AbsUpgradeTask) : Runnable {

    override fun run() {
        UpgradeRunner.executeTask(task)
    }
}
