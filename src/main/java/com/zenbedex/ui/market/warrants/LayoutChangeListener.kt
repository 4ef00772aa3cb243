/*
 * Treats the root view growing as the bottom area showing, and shrinking as it hiding. It records
 * the expected state in pageIndex and posts the matching runnable to run after this layout pass.
 */
package com.zenbedex.ui.market.warrants

import android.view.View

internal class LayoutChangeListener(internal val activity: WarrantsActivity) : View.OnLayoutChangeListener {

    override fun onLayoutChange(v: View, left: Int, top: Int, right: Int, bottom: Int, oldLeft: Int, oldTop: Int,
                                oldRight: Int, oldBottom: Int) {
        // An oldBottom of 0 marks the first layout, which has no earlier size to compare.
        if (oldBottom == 0) { //first draw

        } else {
            if (bottom > oldBottom) { //show
                activity.pageIndex = 1

                v.post(ShowBottomRunnable(this))
            } else if (bottom < oldBottom) { //hide
                activity.pageIndex = 2

                v.post(HideBottomRunnable(this))
            }
        }

    }
}
