/*
 * Hands a list of base URLs to NetworkStatus for DNS resolution and logs the outcome. On success
 * it logs the elapsed time and the results as JSON; on failure it logs the error.
 */
package com.zenbedex.core

import cn.belnorex.logger.LoggerFacade
import cn.belnorex.utils.network.dns.ResolveListener
import cn.belnorex.utils.network.dns.ResolveResult
import cn.belnorex.utils.network.status.NetworkStatus
import com.zenbedex.base.util.JsonUtil

object DomainResolver {
    @JvmStatic
    fun resolveDomains(allBaseUrl: List<String>) {
        // Taken before the call so the success log can report total resolution time.
        val startTime = System.currentTimeMillis()
        LoggerFacade.info("start resolving domain names")
        // The URLs are registered before resolveDns is called; results come back through the
        // listener, not as a return value.
        NetworkStatus.setDnsCheckUrls(allBaseUrl)
        NetworkStatus.resolveDns(object : ResolveListener {
            override fun onSuccess(resolveResultList: List<ResolveResult>) {
                val endTime = System.currentTimeMillis()
                LoggerFacade.info("end resolving domain names success, time: " + (endTime - startTime))
                val resultJson = JsonUtil.toJson(resolveResultList)
                LoggerFacade.info("resolving domain names result:\n $resultJson")
            }

            override fun onError(throwable: Throwable) {
                LoggerFacade.error("resolving domain names failed $throwable")
            }
        })
    }
}
