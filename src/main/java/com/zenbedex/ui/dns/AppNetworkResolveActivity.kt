/*
 * A DNS diagnosis screen that resolves again each time the network monitor emits a connection
 * state, and shows the results it receives. The flow runs from the NetworkMonitor subscription to
 * ResolveStartConsumer, then to NetworkStatus.resolveDns, then to ResolveCallback, and back here
 * through updateResults. The feedback action uploads logs with the device channel, the log API URL
 * and the user's uin, and UploadLogCallback reports the outcome. The context is wrapped in the
 * configured language.
 */
package com.zenbedex.ui.dns

import android.content.Context
import android.os.Bundle
import cn.belnorex.utils.network.dns.ResolveResult
import cn.belnorex.utils.network.ui.BaseDiagnosisActivity
import com.zenbedex.base.BaseApplication
import com.zenbedex.base.network.NetworkMonitor
import com.zenbedex.helper.LogUploadHelper
import com.zenbedex.middleware.http.config.AppUrlManager
import com.zenbedex.middleware.util.LocaleUtils
import com.zenbedex.middleware.http.info.DeviceInfo
import com.zenbedex.middleware.manager.AppConfigManager
import com.zenbedex.middleware.manager.UserAccountManager
import io.reactivex.disposables.Disposable

/**
 * 网络解析页面
 */
class AppNetworkResolveActivity : BaseDiagnosisActivity() {

  companion object {
    /**
     * ResolveCallback only holds a ResolveStartConsumer, so it reaches this instance through the
     * consumer's activity field and this static entry.
     */
    fun updateResults(activity: AppNetworkResolveActivity, resultList: List<ResolveResult>) {
      activity.showResults(resultList)
    }
  }

  /**
   * This is null until onCreate subscribes, which is why onDestroy uses a safe call.
   */
  private var networkStateDisposable: Disposable? = null

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)

    // Every emitted connection state starts a new DNS resolve. ResolveCallback passes the results
    // to showResults. The subscription ends in onDestroy.
    networkStateDisposable = NetworkMonitor.observeNetworkState()
        .subscribe(ResolveStartConsumer(this))
  }

  override fun onDestroy() {
    super.onDestroy()
    networkStateDisposable?.dispose()
  }

  override fun onFeedbackClicked() {
    val channel = DeviceInfo.getChannel(BaseApplication.getAppContext())
    val url = AppUrlManager.getInstance().appLogApiUrl

    LogUploadHelper.uploadLog(this, channel, url, UserAccountManager.getUinString(), UploadLogCallback())
  }

  /**
   * The locale is read from AppConfigManager each time a context is wrapped, so a language change
   * takes effect for contexts wrapped after it.
   */
  override fun wrapContext(context: Context?): Context {
    val config = AppConfigManager.getInstance()
    return LocaleUtils.applyLocaleContext(context, config.language)
  }
}
