/*
 * Pairs a currency string with an integer amount, both fixed at construction.
 */
package com.zenbedex.ui.market.viewmodel

class CurrencyItem(val currency: String, val amount: Int)
