/*
 * Reduces a successful upload Data to one that keeps the same code and carries only the oid as its
 * entity. A failed Data throws ActionException with its code and error.
 */
package com.zenbedex.middleware.http.wrapper

import com.zenbedex.http.model.Data
import com.zenbedex.http.model.misc.UploadFileResp
import com.zenbedex.middleware.http.action.ActionException
import io.reactivex.functions.Function

internal object UploadFileOidMapper : Function<Data<UploadFileResp>, Data<String>> {

  override fun apply(uploadFileRespData: Data<UploadFileResp>): Data<String> {
    if (!uploadFileRespData.isSuccess) {
      throw ActionException(uploadFileRespData.code, uploadFileRespData.error)
    }
    return Data(uploadFileRespData.code, null, uploadFileRespData.entity.oid)
  }
}
