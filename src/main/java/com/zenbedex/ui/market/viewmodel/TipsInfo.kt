/*
 * Wraps one tip string in its own type.
 */
package com.zenbedex.ui.market.viewmodel

class TipsInfo(val tips: String)
