/*
 * Runs when a paging query ends, whatever its outcome. It removes the loading dot and turns
 * load-more back on, undoing the setHasMore(false) in loadPositionList.
 */
package com.zenbedex.ui.trade

import com.zenbedex.R
import com.zenbedex.widget.graph.library.view.RichFrameLayout
import io.reactivex.functions.Action

/**
 * Description:查询完成后的处理
 */
internal class RefreshCompleteAction(private val activity: PositionDetailActivity) :
    Action {

    override fun run() {
        activity.findViewById<RichFrameLayout>(R.id.rich_frame_layout).removeDot()
        PositionDetailActivity.getPositionAdapter(activity)
            .setHasMore(true)
    }
}
