/*
 * Maps each upstream Data<String> to the user base-data update, sending name, bitmap and that
 * response's entity to UserApi.updateUserBaseData.
 */
package com.zenbedex.middleware.http.wrapper

import android.graphics.Bitmap
import com.zenbedex.http.model.Data
import io.reactivex.Single
import io.reactivex.functions.Function

internal class BitmapUploadMapper(
        private val name: String?,
        private val bitmap: Bitmap?) : Function<Data<String>, Single<Data<String>>> {

    override fun apply(stringData: Data<String>): Single<Data<String>> {
        return UserApi.updateUserBaseData(name, bitmap, stringData.entity)
    }
}
