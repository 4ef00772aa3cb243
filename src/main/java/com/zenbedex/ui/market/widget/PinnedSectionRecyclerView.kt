/*
 * A RecyclerView that adds its own PinnedSectionScrollListener at construction. It holds the state
 * that listener shares: an optional suspension listener, and two flags saying whether the first
 * and last visible items were section headers at the previous scroll. Callers register through
 * setOnSuspensionListener to be told when the section should be pinned or released.
 */
package com.zenbedex.ui.market.widget

import android.content.Context
import android.util.AttributeSet
import androidx.recyclerview.widget.RecyclerView

/**
 * 悬浮段有点特殊，因为这个地方用的是[me.drakeet.multitype.MultiTypeAdapter]，其中会放很多type type
 */
class PinnedSectionRecyclerView @JvmOverloads constructor(
        context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
): RecyclerView(context, attrs, defStyleAttr) {

    /**
     * Only setOnSuspensionListener can assign this, and the scroll listener does nothing while it
     * is null.
     */
    internal var suspensionListener: OnSuspensionListener? = null
        private set

    init {
        addScrollListener()
    }

    private fun addScrollListener() {
        addOnScrollListener(PinnedSectionScrollListener(this))
    }

    fun setOnSuspensionListener(onSuspensionListener: OnSuspensionListener) {
        suspensionListener = onSuspensionListener
    }

    /** 第一个可见item是不是段头 **/
    internal var firstItemSection = false
    /** 最后一个可见item是不是段头 **/
    internal var secondItemSection = false

    interface OnSuspensionListener {
        /**
         * 悬浮状态改变
         *
         * [suspension]是否悬浮固定的段
         */
        fun onSuspensionChanged(suspension: Boolean)
    }
}
