/*
 * Click listener that passes false to its callback on every click.
 */
package com.zenbedex.feature.fido

import android.view.View

internal class DismissFalseClickListener(
    private val callback: (Boolean) -> Unit
) : View.OnClickListener {

    override fun onClick(v: View?) = callback(false)
}
