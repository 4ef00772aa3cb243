/*
 * Bridges resolve callbacks to a BaseDiagnosisActivity, handing each successful result list, which
 * arrives on the main thread, to showResults.
 */
package cn.belnorex.utils.network.ui

import cn.belnorex.utils.network.dns.ResolveListener
import cn.belnorex.utils.network.dns.ResolveResult

/**
 * description: 诊断结果监听
 *
 */
class DiagnosisResultListener internal constructor(private val activity: BaseDiagnosisActivity) : ResolveListener {

    override fun onSuccess(results: List<ResolveResult>) {
        activity.showResults(results)
    }

    override fun onError(error: Throwable) {

    }
}
