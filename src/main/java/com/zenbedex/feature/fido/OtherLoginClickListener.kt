/*
 * Click listener that runs its stored action on every click, ignoring the view.
 */
package com.zenbedex.feature.fido

import android.view.View

internal class OtherLoginClickListener(
    private val holder: () -> Unit
) : View.OnClickListener {

    override fun onClick(v: View?) {
        holder.invoke()
    }
}
