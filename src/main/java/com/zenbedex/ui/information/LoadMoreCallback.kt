/*
 * Forwards the adapter's load-more request to the activity, passing false to loadMoreData.
 */
package com.zenbedex.ui.information

import com.zenbedex.ui.information.adapter.LoadMoreAdapter

internal class LoadMoreCallback(private val activity: InfoSingleActivity) : LoadMoreAdapter.OnLoadMoreListener {
  override fun onLoadMore() {
    activity.loadMoreData(false)
  }

}
