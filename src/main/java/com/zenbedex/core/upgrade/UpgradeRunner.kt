/*
 * Singleton that records the upgrade version on first access and runs registered upgrade tasks in
 * three modes. Creating the object runs init, which reads "lastVersion" from a lazily created
 * preference cache and writes 121 when it is missing or different. runUpgradeTasks runs sync tasks
 * inline on the caller's thread, then queues serial and parallel tasks on executors and returns
 * without waiting. Every path ends in executeTask, which passes the App context to the task and
 * logs the outcome.
 */
package com.zenbedex.core.upgrade

import cn.belnorex.logger.LoggerFacade
import com.zenbedex.base.App
import com.zenbedex.base.cache.ACache
import java.util.ArrayList
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

object UpgradeRunner {
    private val aCache: ACache by lazy { ACache.preferenceStore.createCache(App.getContext(), "upgradeExecutorCache", true) }
    private val syncTasks: ArrayList<AbsUpgradeTask> = ArrayList()
    private val serialTasks: ArrayList<AbsUpgradeTask> = ArrayList()
    private val parallelTasks: ArrayList<AbsUpgradeTask> = ArrayList()

    init {
        recordVersionUpgrade()
    }

    /**
     * A missing entry (-1) is reported as version 121 with isEmpty true, so recordVersionUpgrade
     * can tell it apart from a stored 121.
     */
    private fun loadVersionState(): VersionState {
        val version = aCache.getInt("lastVersion", -1)
        return if (version != -1) {
            VersionState(version, false)
        } else VersionState(121, true)
    }

    private fun recordVersionUpgrade() {
        val versionState = loadVersionState()
        LoggerFacade.info("last version: " + versionState.version + ", empty: " + versionState.isEmpty)
        // Example: a stored 120 is overwritten with 121, a missing value is written as 121, and a
        // stored 121 is left alone.
        if (versionState.version == 121) {
            if (versionState.isEmpty) {
                aCache.putInt("lastVersion", 121)
            }
        } else {
            aCache.putInt("lastVersion", 121)
        }
    }

    internal fun executeTask(task: AbsUpgradeTask) {
        val appContext = App.getContext()
        // An exception thrown by execute is not caught here, so it reaches the caller or the
        // executor thread.
        val isSucc = task.execute(appContext)
        if (isSucc) {
            LoggerFacade.info("task id : " + task.taskId + " execute Success")
        } else {
            LoggerFacade.verbose("task id : " + task.taskId + " execute Failed ")
        }
    }

    fun runUpgradeTasks() {
        LoggerFacade.info("start internal upgrade tasks")
        if (syncTasks.isEmpty() && serialTasks.isEmpty() && parallelTasks.isEmpty()) {
            return
        }

        for (task in syncTasks) {
            executeTask(task)
        }
        val serialExecutor: ExecutorService = Executors.newSingleThreadExecutor()
        for (task in serialTasks) {
            serialExecutor.execute(SerialTaskRunnable(task))
        }
        // shutdown still runs the tasks already queued, in list order on one thread, but rejects
        // new submissions.
        serialExecutor.shutdown()
        val parallelExecutor = Executors.newCachedThreadPool()
        for (task in parallelTasks) {
            parallelExecutor.execute(ParallelTaskRunnable(task))
        }
        parallelExecutor.shutdown()
    }

    private class VersionState constructor(val version: Int, val isEmpty: Boolean)
}
