/*
 * Applies one information query result to InfoSingleActivity's adapter. A null offsetId means a
 * refresh that replaces the list; any other value appends a page. After a strict success, the
 * footer state is picked in the order cache, then success, then empty list, then no more. After a
 * failure, an error toast is shown, and the full-page error view appears only when no items are
 * shown.
 */
package com.zenbedex.ui.information

import cn.belnorex.logger.LoggerFacade
import com.zenbedex.helper.ErrorMessageHelper
import com.zenbedex.http.action.MaybeCacheData
import com.zenbedex.http.model.information.InfoResp
import com.zenbedex.middleware.model.Result
import io.reactivex.functions.Consumer

/**
 * 资讯数据处理的回调
 */
internal class InfoLoadConsumer(
    private val activity: InfoSingleActivity,
    private val offsetId: Long?
) :
    Consumer<Result<MaybeCacheData<List<InfoResp.InfoItemModel>>>> {

  override fun accept(dataModel: Result<MaybeCacheData<List<InfoResp.InfoItemModel>>>) {
    val data = dataModel.value

    if (data.isStrictSuccess) {
      LoggerFacade.info("query ${activity.infoKey} information data success, size = ${data.entity.size}," +
          " beforeSize = ${activity.adapter.dataSize()}, whether to refresh the list = ${offsetId == null}")

      if (null == offsetId) {
        activity.adapter.replaceData(data.entity)
      } else {
        activity.adapter.appendData(data.entity)
      }

      // Cached data takes priority. For example, a cache hit with dataModel.success false still
      // calls only finishLoadMore. A fresh result that is not successful ends loading when the
      // list is empty, and shows no-more when it is not.
      if (data.isCache) {
        activity.adapter.finishLoadMore()
      } else if (dataModel.success) {
        activity.adapter.showLoading(false)
      } else if (activity.adapter.dataSize() == 0) {
        activity.adapter.stopLoading()
      } else {
        activity.adapter.showNoMore()
      }

      // Content is shown only when at least one item is present after the update.
      if (activity.adapter.dataSize() > 0) {
        activity.adapter.showContent()
      }
    } else {
      LoggerFacade.error("query ${activity.infoKey} information data failed, code = ${data.code}, data = ${data.entity}")
      // With items already shown, the footer is reset so that the user keeps the list and can try
      // loading again.
      if (activity.adapter.dataSize() == 0) {
        ErrorMessageHelper.showErrorToast(data.strictCode)
        activity.adapter.showLoadError()
      } else {
        activity.adapter.showLoading(false)
        activity.adapter.finishLoadMore()
        ErrorMessageHelper.showErrorToast(data.strictCode)
      }
    }
  }
}
