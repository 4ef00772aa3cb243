/*
 * A tip screen shown in the configured language, whose detail area opens the DNS resolve screen
 * through TipClickListener.
 */
package com.zenbedex.ui.dns

import android.content.Context
import android.os.Bundle
import android.view.ViewGroup
import cn.belnorex.utils.network.ui.BaseTipActivity
import com.zenbedex.R
import com.zenbedex.middleware.util.LocaleUtils
import com.zenbedex.middleware.manager.AppConfigManager

class AppNetworkTipActivity : BaseTipActivity() {
  override fun wrapContext(context: Context?): Context {
    val config = AppConfigManager.getInstance()
    return LocaleUtils.applyLocaleContext(context, config.language)
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    // The rl_view_detail view must exist in the base class's layout, because findViewById would
    // otherwise return null here.
    findViewById<ViewGroup>(R.id.rl_view_detail).setOnClickListener(TipClickListener(this))
  }

}
