package com.zenbedex.ui.information

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.zenbedex.R
import com.zenbedex.widget.pullRefresh.PullToRefreshLayout

/**
 * Lets a pull start only when the concept list is scrolled to its top.
 */
internal class ConceptScrollUpCallback(private val activity: InfoConceptDetailsActivity) : PullToRefreshLayout.OnChildScrollUpCallback {

  override fun canChildScrollUp(parent: PullToRefreshLayout, child: View?): Boolean {
    return activity.findViewById<RecyclerView>(R.id.recycler_view).canScrollVertically(-1)
  }
}
