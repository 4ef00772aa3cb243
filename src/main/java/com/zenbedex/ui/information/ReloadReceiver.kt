/*
 * Reloads InfoSingleActivity whenever a broadcast it is registered for is received, whatever the
 * intent holds.
 */
package com.zenbedex.ui.information

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

class ReloadReceiver(private val activity: InfoSingleActivity) : BroadcastReceiver() {

  override fun onReceive(context: Context, intent: Intent) {
    activity.reload()
  }
}
