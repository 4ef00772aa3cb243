/*
 * Finishes the info activity when its close view is clicked.
 */
package com.zenbedex.ui.information

import android.view.View

/**
 * 关闭按钮被点击的监听装置
 */
internal class CloseClickListener(private val activity: InfoSingleActivity) : View.OnClickListener {

  override fun onClick(view: android.view.View) {
    activity.finish()
  }
}
