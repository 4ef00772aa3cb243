/*
 * Declares a single callback for showing a loading state.
 */
package com.zenbedex.ui.information.view

interface ConceptDetailLoadingView {

    fun showLoading()
}
