/*
 * Click handler that finishes the given news activity, used for its back button.
 */
package com.zenbedex.ui.market.news

import android.view.View

internal class BackClickListener(val activity: NewsActivity) : View.OnClickListener {

    override fun onClick(v: View) {
        activity.finish()
    }
}
