package cn.belnorex.utils.network.dns

/**
 * Each resolveAll run ends in exactly one of these callbacks.
 */
interface ResolveListener{

    /**
     * 解析成功
     * @param resultList
     */
    fun onSuccess(resultList: List<ResolveResult>)

    /**
     * 解析失败
     * @param error
     */
    fun onError(error: Throwable)
}
