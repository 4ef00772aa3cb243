/*
 * Click handler that opens SimpleTextActivity with the disclaimer title and body strings, both
 * looked up through the RecyclerView's context on every click.
 */
package com.zenbedex.ui.market.adapter

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.zenbedex.R
import com.zenbedex.ui.protocol.SimpleTextActivity

internal class DisclaimerClickListener(private val parent: RecyclerView) : View.OnClickListener {

    override fun onClick(v: View) {
        SimpleTextActivity.start(parent.context,
                parent.context.getString(R.string.disclaimer),
                parent.context.getString(R.string.disclaimer_content))
    }
}
