/*
 * Gson body that pairs a captcha key with the input the user typed.
 */
package com.zenbedex.http.model.user

import com.google.gson.annotations.SerializedName

class CaptchaParam (@SerializedName("key") var key: String,
                    @SerializedName("input") var input: String)
