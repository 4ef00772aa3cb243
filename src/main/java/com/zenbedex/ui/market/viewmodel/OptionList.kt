/*
 * Wraps a list of selectable options as one object for passing around.
 */
package com.zenbedex.ui.market.viewmodel

class OptionList(val list: List<SelectableOption>)
