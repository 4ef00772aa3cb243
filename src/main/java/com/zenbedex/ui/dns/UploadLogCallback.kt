/*
 * Reports the log upload outcome to the user as a toast built from the application context. This
 * means it does not depend on the activity that started the upload still being alive.
 */
package com.zenbedex.ui.dns

import cn.belnorex.ui.core.SuperToast
import com.zenbedex.R
import com.zenbedex.base.BaseApplication
import com.zenbedex.helper.LogUploadHelper

/**
 * 上传日志的回调接口
 */
class UploadLogCallback : LogUploadHelper.ReportListener {

  override fun onSuccess(fileSize: String) {
    // The fileSize string is formatted into the upload_succeed message as-is.
    SuperToast.show(BaseApplication.getAppContext(), BaseApplication.getAppContext().getString(R.string.upload_succeed, fileSize))

  }

  override fun onFailure(errorMsg: String) {
    // The message is fixed; errorMsg does not appear in it.
    SuperToast.showResId(BaseApplication.getAppContext(), R.string.upload_failed)
  }
}
