/*
 * Adapts an (Int) -> Unit callback to View.OnClickListener and passes the fixed index on every
 * click.
 */
package com.zenbedex.widget.market

import android.view.View

internal class IndexClickListener(private val listener: (Int) -> Unit, private val index: Int) : View.OnClickListener {
    override fun onClick(v: View?) {
        listener.invoke(index)
    }
}
