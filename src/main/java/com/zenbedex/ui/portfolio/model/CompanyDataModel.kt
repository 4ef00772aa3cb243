/*
 * Company tied to a security, with its brands collected in a set. brands sits outside the
 * constructor, so the data-class equals, hashCode and toString ignore it.
 */
package com.zenbedex.ui.portfolio.model

data class CompanyDataModel(val companyName: String, val securityCode: String, val marketCode: String) {
    private var brands: Set<BrandDataModel> = HashSet()

    val companyLabel: String
        get() = "$companyName (${marketCode.uppercase()} $securityCode)"

    fun addBrand(brandData: BrandDataModel) {
        brands += brandData
    }

    val fullSecurityCode: String
        get() = "$marketCode$securityCode"

    fun matchesBrand(brandData: BrandDataModel): Boolean {
        return this.fullSecurityCode == brandData.fullSecurityCode
    }

    val brandNames: String
        get() {
            var result = ""
            for (brand in brands) {
                // Every name, the last included, is followed by a space, in HashSet iteration
                // order.
                result += "${brand.brandName} "
            }
            return result
        }
}
