/*
 * Holds an apply amount and an apply volume, both as read-only strings.
 */
package com.zenbedex.ui.trade.viewmodel

class ApplyInfo(val applyAmount: String, val applyVol: String)
