/*
 * Finishes the tip activity when its close icon is clicked.
 */
package cn.belnorex.utils.network.ui

import android.view.View

internal class CloseClickListener(private val activity: BaseTipActivity) : View.OnClickListener{

    override fun onClick(v: View?) {
        activity.finish()
    }
}
