/*
 * Summarizes one business entry with name, revenue, growth and proportion, all as strings.
 */
package com.zenbedex.ui.market.viewmodel

class BusinessSummary(
    val name: String,
    val revenue: String,
    val growth: String,
    val proportion: String
)
