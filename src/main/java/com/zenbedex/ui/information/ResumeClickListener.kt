/*
 * Runs the activity's onResume logic again when the view is clicked.
 */
package com.zenbedex.ui.information

import android.view.View

/**
 * 重加载页面的点击事件装置
 */
internal class ResumeClickListener(private val activity: InfoSingleActivity) : View.OnClickListener {

  override fun onClick(view: View) {
    activity.onResume()
  }
}
