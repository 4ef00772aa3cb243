/*
 * Picks which set of service base URLs the app uses by querying an SH and an HK access-point
 * endpoint together and keeping the faster one's data. refresh() runs a round at once when
 * AppUrlManager reports expiry, then schedules more rounds. Each round clears the shared result
 * lists, stamps a start time and fires both requests. Replies are timed, wrapped in ApResult and
 * filed by region. On completion, the region with the lower average time wins, and
 * updateAppApConfig applies its data.
 */
package com.zenbedex.core

import cn.belnorex.logger.LoggerFacade
import cn.belnorex.ui.core.SuperToast
import com.zenbedex.base.App
import com.zenbedex.base.debug.DebugFlags
import com.zenbedex.helper.HttpInitHelper
import com.zenbedex.http.api.AccessPointApi
import com.zenbedex.http.model.serverconfig.AppApData
import com.zenbedex.middleware.http.HttpManager
import com.zenbedex.middleware.http.config.AppUrlManager
import com.zenbedex.middleware.manager.AppConfigManager
import com.zenbedex.middleware.model.JsonSerializable
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import java.util.Locale
import java.util.concurrent.TimeUnit

object ApEndpointSelector {

    /**
     * One endpoint reply: the parsed URLs, elapsed milliseconds, the region it came from, and
     * whether the response was usable.
     */
    class ApResult(
        val apData: AppApData,
        val apTime: Long,
        val apToHK: Boolean,
        val apSuccess: Boolean,
    ) : JsonSerializable

    /**
     * Both subscriptions are kept so that a new round or a new schedule can dispose the previous
     * one before replacing it.
     */
    private var requestDisposable: Disposable? = null
    private var refreshDisposable: Disposable? = null

    private var testBaseUrl: String = "http://cms-test.example"
    private var qaBaseUrl: String = "https://cms-qa.example"
    private var stageBaseUrl: String = "https://cms-stage.example"
    private var hkBaseUrl: String = "https://hk-cms.example"
    private var shBaseUrl: String = "https://sh-cms.example"

    /**
     * Start of the current round, reset by restartRequests; only read for the debug timing toast.
     */
    private var lastRequestTime: Long = System.currentTimeMillis()

    private fun requestByEnvironment() {
        val environmentIndex = AppConfigManager.getInstance().environmentIndex

        // Indices 1 to 3 send both requests to the same host, so only timing decides; any other
        // value pairs the SH and HK hosts.
        when (environmentIndex) {
            1 -> {
                requestBoth(testBaseUrl, testBaseUrl)
            }

            2 -> {
                requestBoth(qaBaseUrl, qaBaseUrl)
            }

            3 -> {
                requestBoth(stageBaseUrl, stageBaseUrl)
            }

            else -> {
                requestBoth(shBaseUrl, hkBaseUrl)
            }
        }
    }

    private fun restartRequests() {
        // The old round is disposed and its results cleared first, so late replies from it cannot
        // mix into the new averages.
        disposeQuietly(requestDisposable)
        hkResults.clear()
        shResults.clear()
        lastRequestTime = System.currentTimeMillis()
        requestByEnvironment()
    }

    @JvmStatic
    fun refresh() {
        // Fetch at once when the stored data has expired; otherwise the first scheduled run waits
        // cacheTimeout ms.
        if (AppUrlManager.getInstance().isExpired) {
            restartRequests()
        }
        // Repeated refresh() calls keep only one schedule, because the previous one is disposed
        // here.
        disposeQuietly(refreshDisposable)
        // Gap between later rounds: 30 s in debug mode, 5 min otherwise.
        val period = if (DebugFlags.isDebugMode()) 30_000L else 300_000L
        // Scheduled on a main-thread worker, so restartRequests and the result lists are touched
        // only from the main thread.
        refreshDisposable = AndroidSchedulers.mainThread().createWorker()
            .schedulePeriodically(
                { restartRequests() },
                AppUrlManager.cacheTimeout,
                period,
                TimeUnit.MILLISECONDS
            )
    }

    private fun updateAppApConfig(appApData: AppApData) {
        // In debug mode a toast shows the round time measured from lastRequestTime.
        if (DebugFlags.isDebugMode()) {
            val elapsed = System.currentTimeMillis() - lastRequestTime
            val message =
                String.format(Locale.getDefault(), "%s接入点时间：%s ms", appApData.tag, elapsed)
            SuperToast.show(App.getContext(), message)
        }
        // Marked on every call, whether or not the data changed.
        AppUrlManager.getInstance().markRefreshed()
        // Only changed data is stored; HTTP setup is then rebuilt and, once that completes, the
        // domain of every URL is resolved.
        if (appApData != AppUrlManager.getInstance().getAppData()) {
            AppUrlManager.getInstance().setAppData(appApData)
            val context = App.getContext()
            HttpInitHelper.createInitCompletable(context).subscribe {
                val list = AppUrlManager.getInstance().allUrls
                DomainResolver.resolveDomains(list)
            }
        }
    }

    private val hkResults: MutableList<ApResult> = ArrayList()
    private val shResults: MutableList<ApResult> = ArrayList()

    /**
     * Returns the data of the first successful result in list order, or an empty AppApData when
     * none succeeded.
     */
    private fun pickBest(results: List<ApResult>): AppApData {
        for (result in results) {
            if (result.apSuccess) {
                return result.apData
            }
        }
        return AppApData()
    }

    private fun disposeQuietly(disposable: Disposable?) {
        if (disposable != null && !disposable.isDisposed) {
            disposable.dispose()
        }
    }

    private fun requestEndpoint(url: String, toHk: Boolean): Single<ApResult> {
        // Set when the request is subscribed and read in map, so timeSpent covers the call itself.
        var requestTime = 0L
        return (if (toHk) {
            HttpManager.getService().createRetrofit(url, 0)
                .create(AccessPointApi::class.java)
                .getHkAccessPoint()
        } else {
            HttpManager.getService().createRetrofit(url, 0)
                .create(AccessPointApi::class.java)
                .getShAccessPoint()
        }).doOnSubscribe {
            requestTime = System.currentTimeMillis()
            LoggerFacade.info("ap request url:%s", url)
        }
            .doOnError { error -> LoggerFacade.error("ap request error:%s", error) }
            .map { response ->
                val data = response.data
                val timeSpent = System.currentTimeMillis() - requestTime
                // A reply counts as a success only when it reports success and carries data;
                // missing URL fields become empty strings.
                if (response.isSuccess && data != null) {
                    val appData = AppApData(
                        h5Url = data.h5Url ?: "",
                        ssoUrl = data.ssoUrl ?: "",
                        userUrl = data.userUrl ?: "",
                        marketUrl = data.marketUrl ?: "",
                        tradeUrl = data.tradeUrl ?: "",
                        ossUrl = data.ossUrl ?: "",
                        appLogUrl = data.appLogUrl ?: "",
                        cmsUrl = data.cmsUrl ?: "",
                        cashUrl = data.cashUrl ?: "",
                        faqUrl = data.faqUrl ?: "",
                        eventSourceUrl = data.eventSourceUrl ?: "",
                        searchUrl = data.searchUrl ?: "",
                        tag = data.tag ?: ""
                    )
                    ApResult(appData, timeSpent, toHk, true)
                } else {
                    ApResult(AppApData(), timeSpent, toHk, false)
                }
            }
            .timeout(5000L, TimeUnit.MILLISECONDS)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .onErrorReturn {
                // Any error, including a request running past the 5 s timeout, becomes a failed
                // result at 100000 ms, so that region loses the average comparison to a normal
                // reply.
                ApResult(AppApData(), 100000L, toHk, false)
            }
    }

    private fun requestBoth(shUrl: String, hkUrl: String) {
        LoggerFacade.info("ap request start")
        // Both requests run concurrently, and each result arrives as soon as it is ready; retry(1)
        // resubscribes the merged pair once on error.
        requestDisposable = Single.merge(
            requestEndpoint(shUrl, false),
            requestEndpoint(hkUrl, true)
        )
            .retry(1L)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ result ->
                if (result.apToHK) {
                    LoggerFacade.info("ap request to HK complete once")
                    hkResults.add(result)
                } else {
                    LoggerFacade.info("ap request to SH complete once")
                    shResults.add(result)
                }
            }, { error ->
                LoggerFacade.error("ap request error, error = %s", error)
                // A stream error applies an empty AppApData.
                updateAppApConfig(AppApData())
            }, {
                LoggerFacade.info("ap request all finished")
                val hkCount = hkResults.size
                val shCount = shResults.size
                // Without at least one result per region no comparison is possible, so empty data
                // is applied.
                if (hkCount == 0 || shCount == 0) {
                    updateAppApConfig(AppApData())
                    return@subscribe
                }
                var hkTime = 0L
                for (result in hkResults) hkTime += result.apTime
                var shTime = 0L
                for (result in shResults) shTime += result.apTime

                // Example: HK at 120 ms and SH at 300 ms gives 120 < 300, so HK's data is applied;
                // a timed-out HK at 100000 ms would lose to SH.
                val averageHk = hkTime / hkCount
                val averageSh = shTime / shCount
                LoggerFacade.info(
                    "ap request time per request,HK:%s, SH:%s",
                    hkTime,
                    shTime
                )
                // Equal averages fall to the else branch and choose SH.
                if (averageHk < averageSh) {
                    updateAppApConfig(pickBest(hkResults))
                } else {
                    updateAppApConfig(pickBest(shResults))
                }
            })
    }
}
