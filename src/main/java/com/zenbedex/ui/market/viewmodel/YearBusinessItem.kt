/*
 * Lists the business categories for one year, marked by a private DateValue.
 */
package com.zenbedex.ui.market.viewmodel

class YearBusinessItem(
    private val yearModel: DateValue,
    val mainBusinessItemList: List<BusinessCategory>
)
