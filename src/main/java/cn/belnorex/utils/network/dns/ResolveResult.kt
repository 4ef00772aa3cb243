/*
 * Read-only outcome of one host lookup: the host, the milliseconds spent, whether it succeeded,
 * and the addresses, which DnsResolver leaves null when the lookup failed.
 */
package cn.belnorex.utils.network.dns

import java.net.InetAddress

/**
 * description: 域名解析结果
 *
 */
class ResolveResult(
        private val hostName: String,

        private val duration: Long,

        private val isSuccess: Boolean,

        private val addresses: List<InetAddress>?
){

    fun getHostName(): String {
        return hostName
    }

    fun getDuration(): Long {
        return duration
    }

    fun isSuccess(): Boolean {
        return isSuccess
    }

    fun getAddresses(): List<InetAddress>? {
        return addresses
    }


}
