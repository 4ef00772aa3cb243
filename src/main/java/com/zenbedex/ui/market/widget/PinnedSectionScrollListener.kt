/*
 * On each scroll it finds the first and last visible positions and checks whether the items there
 * are OptionList section headers. It then compares these with the flags saved on
 * PinnedSectionRecyclerView from the previous scroll to decide whether to pin or release the
 * section. It works only with a LinearLayoutManager and a MultiTypeAdapter; with anything else it
 * logs an error.
 */
package com.zenbedex.ui.market.widget

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.belnorex.logger.LoggerFacade
import com.zenbedex.ui.market.viewmodel.OptionList
import me.drakeet.multitype.MultiTypeAdapter

/**
 * 监听[RecyclerView]滑动，将悬浮段通知给[PinnedSectionRecyclerView]
 */
internal class PinnedSectionScrollListener(
    /** 悬浮[RecyclerView]，关心其中是否有悬浮段 **/
    private val pinnedSectionView: PinnedSectionRecyclerView
) : RecyclerView.OnScrollListener() {

  override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
    val suspensionListener = pinnedSectionView.suspensionListener
    // Without a listener, nothing is computed and the saved flags are not updated.
    if (suspensionListener != null) {
      val layoutManager = recyclerView.layoutManager
      val adapter = recyclerView.adapter
      if (layoutManager is LinearLayoutManager && adapter is MultiTypeAdapter) {
        val firstPosition = layoutManager.findFirstVisibleItemPosition()
        val lastPosition = layoutManager.findLastVisibleItemPosition()
        val count = layoutManager.itemCount
        // Positions are -1 when nothing is visible, for example with an empty list, and they index
        // adapter.items, so such scrolls are skipped.
        if (firstPosition < 0 || count <= firstPosition || lastPosition < 0 || count <= lastPosition) {
          return
        }

        val firstItemSection = adapter.items[firstPosition] is OptionList
        val secondItemSection = adapter.items[lastPosition] is OptionList

        // Scrolling down pins the section when the header was first but not last and has now left
        // the first slot or a header is now last; for example, previous (true, false) and current
        // (false, false) gives true.
        if (dy > 0) {
          if (pinnedSectionView.firstItemSection &&
              !pinnedSectionView.secondItemSection &&
              (!firstItemSection || secondItemSection)) {
            suspensionListener.onSuspensionChanged(true)
          }
        }

        // Scrolling up is the mirror case: previous (false, false) and current (true, false) means
        // the header is back in the first slot, so it is released.
        if (dy < 0) {
          if (firstItemSection &&
              !secondItemSection &&
              (!pinnedSectionView.firstItemSection || pinnedSectionView.secondItemSection)) {
            suspensionListener.onSuspensionChanged(false)
          }
        }

        // These are saved after both checks so the next scroll compares against this one; when dy
        // is 0, only the state is updated.
        pinnedSectionView.firstItemSection = firstItemSection
        pinnedSectionView.secondItemSection = secondItemSection
        return
      }
      LoggerFacade.error("layoutManager is not LinearLayoutManager or adapter is not MultiTypeAdapter")
    }
  }
}
