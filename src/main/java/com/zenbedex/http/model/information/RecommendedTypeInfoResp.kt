/*
 * Parses a recommended-content feed as a BaseResponse subclass: Gson fills data, whose Data object
 * carries paging fields and the item list. Every nested field is nullable, so callers must check
 * each value before use.
 */
package com.zenbedex.http.model.information

import com.google.gson.annotations.SerializedName
import com.zenbedex.http.model.BaseResponse

class RecommendedTypeInfoResp : BaseResponse() {
    /**
     * The setter is private, so outside code can only read data; it stays null when the body has
     * no data key.
     */
    var data: Data? = null
        private set

    /**
     * Strict success here means nothing beyond the inherited isSuccess flag.
     */
    override fun isStrictSuccess(): Boolean {
        return isSuccess
    }

    /**
     * hasNext arrives as a string, not a Boolean, and nextIdx is a nullable Long.
     */
    class Data(@SerializedName("hasNext") val hasNext: String?,
               @SerializedName("nextIdx") val nextIdx: Long?,
               @SerializedName("list") val items: List<RecommendedTypeInfoItem>?)

    class RecommendedTypeInfoItem(@SerializedName("contentUrl") val contentUrl: String?,
                                  @SerializedName("jumpUrl") val jumpUrl: String?,
                                  @SerializedName("ts") val timestamp: Long?,
                                  @SerializedName("tag") val tag: Int?,
                                  @SerializedName("desc") val desc: String?,
                                  @SerializedName("thumbnailUrl") val thumbnailUrl: String?,
                                  @SerializedName("author") val author: String?,
                                  @SerializedName("from") val from: String?,
                                  @SerializedName("media_name") val mediaName: String?,
                                  @SerializedName("id") val newsId: String?,
                                  @SerializedName("title") val title: String?,
                                  @SerializedName("is_redirect") private val isRedirect: Int?,

                                  @SerializedName("thumbnail1") val thumbnailOne: String?,
                                  @SerializedName("thumbnail2") val thumbnailTwo: String?,
                                  @SerializedName("thumbnail3") val thumbnailThree: String?,
                                  @SerializedName("tag_name") val conceptName: String?,
                                  @SerializedName("tag_id") val conceptId: String?) {

        // The is_redirect value is private, so this method is the only way to read it from outside
        // the class.
        fun isRedirect(): Int? {
            return isRedirect
        }
    }
}
