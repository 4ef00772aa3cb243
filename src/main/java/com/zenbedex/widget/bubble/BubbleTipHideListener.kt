/*
 * Close callback that removes its bubble tip through BubbleTipManager.hide.
 */
package com.zenbedex.widget.bubble

import android.view.View

class BubbleTipHideListener(private val bubbleTip: CloseTextView) : CloseTextView.CloseListener {

    override fun onClose(view: View) {
        BubbleTipManager.hide(bubbleTip)
    }
}
