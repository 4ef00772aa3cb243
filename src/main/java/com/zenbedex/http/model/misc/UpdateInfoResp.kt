/*
 * Describes an app update read from JSON: top-level text, download URL, integer version numbers, a
 * string minimum supported version and an apkMD5 string, plus an Info block carrying per-key text.
 * As a data class it gets value equality and copy.
 */
package com.zenbedex.http.model.misc

import com.google.gson.annotations.SerializedName

data class UpdateInfoResp(
    @SerializedName("msg")
    val msg: String,
    @SerializedName("title")
    val title: String,
    @SerializedName("appUrl")
    val appUrl: String,
    @SerializedName("appName")
    val appName: String,
    @SerializedName("versionCode")
    val versionCode: Int,
    @SerializedName("minSdkVersion")
    val minSdkVersion: Int,
    @SerializedName("minSupportVersion")
    val minSupportVersion: String,
    @SerializedName("apkMD5")
    val apkMD5: String,
    @SerializedName("versionName")
    val versionName: String,
    @SerializedName("info")
    val info: Info,
) {

    /**
     * Groups three Detail entries under the JSON keys hans, hant and en.
     */
    class Info(
        @SerializedName("hans")
        val hans: Detail,
        @SerializedName("hant")
        val hant: Detail,
        @SerializedName("en")
        val en: Detail,
    ) {
        /**
         * Repeats appName, msg and title, which the outer class also holds at top level.
         */
        class Detail(
            @SerializedName("appName")
            val appName: String,
            @SerializedName("msg")
            val msg: String,
            @SerializedName("title")
            val title: String
        ) {
        }
    }
}
