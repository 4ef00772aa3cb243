/*
 * Opens AppNetworkResolveActivity from the tip screen with a plain intent and no extras.
 */
package com.zenbedex.ui.dns

import android.content.Intent
import android.view.View

/**
 * 提示页面的点击装置
 */
class TipClickListener(private val activity: AppNetworkTipActivity) : View.OnClickListener {

  override fun onClick(view: View) {
    val intent = Intent(activity, AppNetworkResolveActivity::class.java)
    activity.startActivity(intent)
  }
}
