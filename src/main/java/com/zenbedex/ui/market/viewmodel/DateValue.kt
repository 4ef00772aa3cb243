/*
 * Pairs a date string with an integer value, both fixed at construction.
 */
package com.zenbedex.ui.market.viewmodel

class DateValue(val date: String, val value: Int)
