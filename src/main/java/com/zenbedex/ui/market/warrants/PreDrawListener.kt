/*
 * Holds back drawing while a change to the bottom container is pending.
 */
package com.zenbedex.ui.market.warrants

import android.view.View
import android.view.ViewTreeObserver
import android.widget.LinearLayout

import com.zenbedex.R

internal class PreDrawListener(private val activity: WarrantsActivity) : ViewTreeObserver.OnPreDrawListener {

    override fun onPreDraw(): Boolean {
        val isShowBottom = activity.findViewById<LinearLayout>(R.id.bottom_container).visibility == View.VISIBLE

        // pageIndex 1 waits for the container to be visible and 2 waits for it to be gone. Once
        // that state is reached, pageIndex resets to 0 and drawing resumes.
        if (activity.pageIndex == 1 && isShowBottom || activity.pageIndex == 2 && !isShowBottom) {
            activity.pageIndex = 0
        }

        return activity.pageIndex == 0
    }

}
