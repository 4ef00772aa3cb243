/*
 * Brand tied to a security; e.g. marketCode "HK" and securityCode "00700" give fullSecurityCode
 * "HK00700".
 */
package com.zenbedex.ui.portfolio.model

data class BrandDataModel(val brandName: String, val securityCode: String, val marketCode: String) {
    val fullSecurityCode: String
        get() = marketCode + securityCode
}
