/*
 * Runs when the initial query ends, after success or failure. It removes the loading dot from the
 * frame and turns load-more back on for the adapter.
 */
package com.zenbedex.ui.trade

import com.zenbedex.R
import com.zenbedex.widget.graph.library.view.RichFrameLayout
import io.reactivex.functions.Action

/**
 * Description: 查询完成后的处理
 */
internal class QueryCompleteAction(private val activity: PositionDetailActivity) :
    Action {

    override fun run() {
        activity.findViewById<RichFrameLayout>(R.id.rich_frame_layout).removeDot()
        PositionDetailActivity.getPositionAdapter(activity).setHasMore(true)
    }
}
