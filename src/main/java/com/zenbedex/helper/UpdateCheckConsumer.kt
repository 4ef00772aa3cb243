package com.zenbedex.helper

import android.content.Context

import cn.belnorex.logger.LoggerFacade

import com.zenbedex.http.model.misc.UpdateInfoResp
import com.zenbedex.widget.dialog.TipManager

import io.reactivex.functions.Consumer

class UpdateCheckConsumer(private val appUpdateManager: AppUpdateManager, private val context: Context) : Consumer<UpdateInfoResp> {
    override fun accept(updateInfo: UpdateInfoResp) {
        // The reply is stored on the manager first, and the comparison below reads it back from
        // there.
        appUpdateManager.updateInfo = updateInfo
        val currentVersionCode = 121
        LoggerFacade.info("local app version: " + currentVersionCode + ", server version: " + appUpdateManager.updateInfo.versionCode)
        // Only a strictly higher server versionCode starts the update; an equal or lower one just
        // logs. Other tips are dismissed before the update prompt is shown.
        if (appUpdateManager.updateInfo.versionCode > currentVersionCode) {
            TipManager.getInstance().dismissAll()
            appUpdateManager.showUpdateDialog(context)
        } else {
            LoggerFacade.info("check update result is: no need to update")
        }
    }
}
