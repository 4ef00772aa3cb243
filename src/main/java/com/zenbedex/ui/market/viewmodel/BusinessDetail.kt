/*
 * One business row, with name, revenue, growth and proportion kept as text, plus index and sortNo
 * integers.
 */
package com.zenbedex.ui.market.viewmodel

class BusinessDetail(
    val index: Int,
    val name: String,
    val revenue: String,
    val growth: String,
    val proportion: String,
    val proportionOrigin: String,
    val sortNo: Int
)
