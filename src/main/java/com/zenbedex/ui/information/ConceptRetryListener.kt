package com.zenbedex.ui.information

import android.view.View

/**
 * Retry on the error placeholder of the concept detail page: loads the first page again.
 */
internal class ConceptRetryListener(private val activity: InfoConceptDetailsActivity) : View.OnClickListener {

  override fun onClick(view: View) {
    activity.presenter.refresh()
  }
}
