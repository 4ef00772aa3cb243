/*
 * Runs after the avatar upload call. A failed Data throws ActionException with its code and error.
 * On success it saves the bitmap locally and stores the uploaded nickname.
 */
package com.zenbedex.middleware.http.wrapper

import android.graphics.Bitmap
import com.zenbedex.base.BaseApplication
import com.zenbedex.http.model.Data
import com.zenbedex.middleware.http.action.ActionException
import com.zenbedex.middleware.manager.UserAccountManager
import cn.belnorex.utils.crypto.Md5Utils
import cn.belnorex.utils.HexUtils
import cn.belnorex.utils.image.ImageSaver
import io.reactivex.functions.Function

internal class AvatarSaveMapper(
  private val avatarPath: String?,
  private val avatar: Bitmap?,
  private val uploadName: String?
) : Function<Data<String>, Data<String>> {

  override fun apply(stringData: Data<String>): Data<String> {
    if (!stringData.isSuccess) {
      throw ActionException(stringData.code, stringData.error)
    }

    // The path only acts as a switch here. The bitmap is saved as JPEG at quality 90, under the
    // hex MD5 of the user's uin string.
    if (avatarPath != null) {
      ImageSaver.save(
        BaseApplication.getAppContext(),
        HexUtils.encodeHex(Md5Utils.md5(UserAccountManager.getUinString())),
        avatar,
        90,
        Bitmap.CompressFormat.JPEG
      )
    }

    UserAccountManager.setNickName(uploadName)
    // The result keeps only the original code; both the error and the entity are null.
    return Data<String>(stringData.code, null, null)
  }

}
