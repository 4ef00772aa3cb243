/*
 * On reload after a failed load, requests the apply records again and hands the returned
 * disposable to the record activity.
 */
package com.zenbedex.ui.personal.streaming

import cn.belnorex.ui.core.FailedLoadingEmptyLayout

class RetryLoadListener(private val activity: StreamingApplyRecordActivity) : FailedLoadingEmptyLayout.OnFailedReloadListener {

    override fun onReload() {
        // 重新发送请求，获取申请结果
        activity.addDisposables2(activity.streamingRecordPresenter.loadStreamApplyRecords())
    }
}
