package com.zenbedex.helper

import com.google.gson.reflect.TypeToken
import com.zenbedex.http.model.Data
import com.zenbedex.http.model.misc.UploadFileResp

/**
 * TypeToken for `Data<UploadFileResp>`
 */
class UploadFileRespTypeToken internal constructor() : TypeToken<Data<UploadFileResp>>()
