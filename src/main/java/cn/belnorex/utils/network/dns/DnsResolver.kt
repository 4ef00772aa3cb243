/*
 * Resolves the hosts named in a list of URLs through OkHttp's system resolver and delivers timed
 * per-host results to a ResolveListener on the Android main thread. An RxJava chain maps each host
 * through ResolveFunction, which calls back into lookupHost.
 */
package cn.belnorex.utils.network.dns

import android.net.Uri
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import okhttp3.Dns
import java.net.UnknownHostException

/**
 * description: 域名解析器
 */
object DnsResolver {

    /**
     * 解析DNS
     * @param hostName
     * @return
     */
    internal fun lookupHost(hostName: String): ResolveResult {
        // Known lookup failures still produce a result, marked failed and carrying the elapsed
        // time; any other exception goes to the Rx error path instead.
        val stopwatch = Stopwatch()
        var result: ResolveResult
        try {
            stopwatch.reset()
            // Dns.SYSTEM为系统DNS解析器
            val resultList = Dns.SYSTEM.lookup(hostName)
            result = ResolveResult(hostName, stopwatch.getElapsedMillis(), addresses = resultList, isSuccess = true)
        } catch (e: UnknownHostException) {
            result = ResolveResult(hostName, stopwatch.getElapsedMillis(), isSuccess = false, addresses = null)
        } catch (e: SecurityException) {
            result = ResolveResult(hostName, stopwatch.getElapsedMillis(), isSuccess = false, addresses = null)
        }
        return result
    }

    /**
     * 提取网址中的域名
     * @param urlList
     * @return
     */
    private fun extractHosts(urlList: List<String>): List<String> {
        val hostNameList = mutableListOf<String>()

        // URLs with no parsed host are skipped, while duplicate hosts are kept and resolved again.
        for (url in urlList.toList()) {
            url?.let {
                val uri = Uri.parse(it)
                val hostName = uri.host

                hostName?.let {
                    hostNameList.add(it)
                }
            }
        }

        return hostNameList.toList()
    }

    /**
     * 解析指定网址列表
     * @param urlList
     * @param resolveListener
     */
    @JvmStatic
    fun resolveAll(urlList: List<String>, resolveListener: ResolveListener): Disposable {
        // Hosts are extracted on the calling thread, and lookups then run in order on an io
        // thread. An empty list still reaches onSuccess as an empty list.
        return Observable.fromIterable(extractHosts(urlList))
            .subscribeOn(Schedulers.io())
            .map(ResolveFunction)
            .toList()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(ResolveSuccessHandler(resolveListener), ResolveErrorHandler(resolveListener))
    }

}
