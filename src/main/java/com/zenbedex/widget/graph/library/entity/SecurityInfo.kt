/*
 * Immutable description of a security, assembled field by field through Builder; only marketCode
 * and securityType are readable from outside.
 */
package com.zenbedex.widget.graph.library.entity

/**
 * 标的信息
 */
class SecurityInfo(

    /**
     * 标的代码
     */
    private val securityCode: String?,

    /**
     * 市场
     */
    val marketCode: String?,

    /**
     * 证券名称
     */
    private val securityName: String?,

    /**
     * 英文名称
     */
    private val englishName: String?,

    /**
     * SecurityInfo标的类型
     */
    val securityType: String?
) {
    /**
     * Each setter returns the same Builder for chaining, and fields never set stay null. Being a
     * data class, the Builder gets field-based equals and copy.
     */
    data class Builder(
            private var securityCode: String? = null,
            private var marketCode: String? = null,
            private var securityName: String? = null,
            private var englishName: String? = null,
            private var securityType: String? = null
    ) {
        fun setEnglishName(englishName: String?) = apply { this.englishName = englishName }
        fun setMarketCode(marketCode: String?) = apply { this.marketCode = marketCode }
        fun setSecurityCode(securityCode: String?) = apply { this.securityCode = securityCode }
        fun setSecurityName(securityName: String?) = apply { this.securityName = securityName }
        fun setSecurityType(securityType: String?) = apply { this.securityType = securityType }

        /**
         * Passes fields in the constructor's order: code, market, name, English name, type.
         */
        fun build() = SecurityInfo(securityCode, marketCode, securityName, englishName, securityType)
    }
}
