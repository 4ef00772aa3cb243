/*
 * Queues the information tips dialog only while the "showed_information_tips" flag in
 * "permission_tip_cache" is unset and the configured locale code is empty; this object only reads
 * that flag.
 */
package com.zenbedex.helper

import android.content.Context
import com.zenbedex.base.cache.DiskCache
import com.zenbedex.middleware.manager.AppConfigManager
import com.zenbedex.widget.dialog.InformationTipsDialog

object InfoTipHelper {
    /**
     * <p>在尚未显示过时，显示信息提示弹窗。
     */
    @JvmStatic
    fun showInfoTipsIfNeeded(context: Context) {
        val isLocaleEmpty = AppConfigManager.getInstance().localeCode == ""
        val showedInfoTips = DiskCache.open(context, "permission_tip_cache")
            .getBoolean("showed_information_tips", false)
        if (!showedInfoTips && isLocaleEmpty) {
            InformationTipsDialog(context).enqueue()
        }
    }
}
