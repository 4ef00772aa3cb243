/*
 * Pairs a display name with a code string, both fixed at construction.
 */
package com.zenbedex.ui.market.viewmodel

class NameCodePair(val name: String, val code: String)
