/*
 * Decides whether a CMS notification may be shown, and formats the maintenance-window tip from the
 * cached notification. Show counts are read from the "notification_cache" disk store, keyed by
 * notification version; this object only reads that count and never increments it.
 */
package com.zenbedex.helper

import cn.belnorex.logger.LoggerFacade
import com.zenbedex.R
import com.zenbedex.base.BaseApplication
import com.zenbedex.base.cache.DiskCache
import com.zenbedex.http.model.misc.CMSNotificationResp
import com.zenbedex.middleware.manager.ServerDataManager
import com.zenbedex.middleware.util.TimeUtils
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

object CmsNotificationHelper {
    /**
     * <p>判断是否需要显示通知。
     *
     * <p>当通知没过期且显示次数没超过上限时，
     * 返回 true，否则返回 false。
     */
    @JvmStatic
    fun shouldShowNotification(resp: CMSNotificationResp?): Boolean {
        if (resp == null) {
            LoggerFacade.info("there is nothing to notify")
            return false
        }
        val context = BaseApplication.getAppContext()
        val store = DiskCache.open(context, "notification_cache")
        // Because the key is the version, a new version starts at zero shows; a missing key also
        // reads as 0.
        val showedCount = store.getInt(resp.version.toString(), 0)
        // Expiry is checked before the show limit, and each failed check returns false with its
        // own log line.
        if (!TimeUtils.isInTimeRange(resp.beginTime, resp.endTime)) {
            LoggerFacade.info("this notification has already been expired")
            return false
        }
        // With count 3, stored counts 0 to 2 pass and 3 or more block; a count of 0 or less blocks
        // at once.
        if (showedCount >= resp.count) {
            LoggerFacade.info("notification show times has already exceeded the limit -> " + resp.count)
            return false
        }
        return true
    }

    /**
     * 返回维护时间的提示语。
     */
    @JvmStatic
    fun getMaintenanceTip(): String {
        val serverDataManager = ServerDataManager.getInstance()
        val notificationResp = serverDataManager.cachedCmsNotification
        val dateFormatter = BaseApplication.getStringRes(R.string.maintenance_date_formatter)
        val format = SimpleDateFormat(dateFormatter, Locale.getDefault())
        // beginTime and endTime are treated as seconds and multiplied by 1000 to get Date
        // milliseconds, so 60 becomes 60000.
        return BaseApplication.formatStringRes(R.string.maintenance_to,
            format.format(Date(notificationResp.beginTime * 1000)), format.format(Date(notificationResp.endTime * 1000)))
    }
}
