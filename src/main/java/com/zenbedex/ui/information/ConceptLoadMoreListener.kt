package com.zenbedex.ui.information

import com.zenbedex.ui.information.adapter.LoadMoreAdapter

/**
 * Asks the concept detail page for its next page when the list footer is reached.
 */
internal class ConceptLoadMoreListener(private val activity: InfoConceptDetailsActivity) : LoadMoreAdapter.OnLoadMoreListener {

  override fun onLoadMore() {
    activity.presenter.loadMore()
  }
}
