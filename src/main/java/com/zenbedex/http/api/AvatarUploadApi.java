/*
 * Declares a Retrofit POST call that uploads an avatar File as the request body and emits one
 * Data-wrapped UploadFileResp; the Connection:close header asks the server to drop the connection
 * after responding.
 */
package com.zenbedex.http.api;

import com.zenbedex.http.model.Data;
import com.zenbedex.http.model.misc.UploadFileResp;

import io.reactivex.Single;

import java.io.File;

import retrofit2.http.Body;
import retrofit2.http.Headers;
import retrofit2.http.POST;

public interface AvatarUploadApi {

    /**
     * 图像上传
     * @param file 上传的图片文件
     */
    @Headers("Connection:close")
    @POST("/v1/icbca/oss/avatar")
    Single<Data<UploadFileResp>> uploadAvatar(@Body File file);
}
