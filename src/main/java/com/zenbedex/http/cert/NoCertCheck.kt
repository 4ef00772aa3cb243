/*
 * A CertVerifyConfig that reports verification as disabled on every call.
 */
package com.zenbedex.http.cert

import com.seldanix.network.api.ssl.CertVerifyConfig

class NoCertCheck internal constructor() : CertVerifyConfig {
    override fun isVerifyEnabled(): Boolean {
        return false
    }
}
