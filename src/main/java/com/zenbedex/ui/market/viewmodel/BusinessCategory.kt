/*
 * Groups business detail rows under one currency with an ordering number.
 */
package com.zenbedex.ui.market.viewmodel

class BusinessCategory(
    val currency: String,
    val order: Int,
    val mainBusinessItemContentList: List<BusinessDetail>
)
