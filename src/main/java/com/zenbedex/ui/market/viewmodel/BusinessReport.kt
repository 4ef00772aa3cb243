/*
 * Pairs dated values with a string-keyed HashMap of YearBusinessItem entries.
 */
package com.zenbedex.ui.market.viewmodel

class BusinessReport(
    val yearModelList: List<DateValue>,
    val mainBusinessItemMap: HashMap<String, YearBusinessItem>
)
