/*
 * Click listener that finishes the entrance activity it was built with; that activity uses it for
 * its back button.
 */
package com.zenbedex.ui.portfolio

import android.view.View

class FinishOnClickListener(private val activity: RecognitionEntranceActivity) : View.OnClickListener {
    override fun onClick(v: View?) {
        activity.finish()
    }
}
