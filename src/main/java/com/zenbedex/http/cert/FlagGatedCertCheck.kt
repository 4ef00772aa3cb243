/*
 * Makes verification depend on DebugFlags, read on every isVerifyEnabled call rather than once at
 * construction.
 */
package com.zenbedex.http.cert

import com.zenbedex.base.debug.DebugFlags
import com.seldanix.network.api.ssl.CertVerifyConfig

class FlagGatedCertCheck internal constructor() : CertVerifyConfig {
    override fun isVerifyEnabled(): Boolean {
        return DebugFlags.isCertificateVerifyEnabled()
    }
}
