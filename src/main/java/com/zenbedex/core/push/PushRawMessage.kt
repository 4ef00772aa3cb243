package com.zenbedex.core.push

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * Gson maps push JSON onto this class through the SerializedName keys, and every field is
 * nullable, so a missing key becomes null. Every nested type also implements Serializable, so the
 * whole object graph can go through Java serialization.
 */
data class PushRawMessage(
    @SerializedName("display_type")
    val displayType: String?,
    @SerializedName("extra")
    val extra: Extra?,
    //消息号
    @SerializedName("msg_id")
    val msgId: String?,
    @SerializedName("body")
    val body: Body?
) : Serializable {

    /**
     * Extra has the same keys as Custom but no url accessor, so callers read the link through
     * content here.
     */
    data class Extra(
        @SerializedName("releaseTime")
        val releaseTime: String?,
        @SerializedName("msgType")
        val msgType: String?,
        @SerializedName("msgId")
        val msgId: String?,
        @SerializedName("type")
        val type: String?,
        @SerializedName("content")
        val content: Content?,
        @SerializedName("deviceType")
        val deviceType: String?,
        @SerializedName("loginTime")
        val loginTime: String?,
        @SerializedName("session")
        val session: String?,
    ) : Serializable

    /**
     * The play_* flags and after_open are kept as raw strings; nothing here turns them into
     * booleans or checks their values.
     */
    data class Body(
        @SerializedName("after_open")
        val afterOpen: String?,
        @SerializedName("play_lights")
        val playLights: String?,
        @SerializedName("ticker")
        val ticker: String?,
        @SerializedName("play_vibrate")
        val playVibrate: String?,
        @SerializedName("custom")
        val custom: Custom?,
        @SerializedName("text")
        val text: String?,
        @SerializedName("title")
        val title: String?,
        @SerializedName("play_sound")
        val playSound: String?,
    ) : Serializable

    data class Custom(
        @SerializedName("releaseTime")
        val releaseTime: String?,
        @SerializedName("msgType")
        val msgType: String?,
        @SerializedName("msgId")
        val msgId: String?,
        @SerializedName("type")
        val type: String?,
        @SerializedName("content")
        val content: Content?,
        @SerializedName("deviceType")
        val deviceType: String?,
        @SerializedName("loginTime")
        val loginTime: String?,
        @SerializedName("session")
        val session: String?,
    ) : Serializable {
        // 没有 content 时返回空字符串
        val url: String?
            get() {
                // Because run is inline, the return inside it leaves the getter itself. When
                // content exists, its url comes back as is, even if that url is null, and the
                // empty string is never reached.
                return content?.run {
                    return url
                } ?: ""
            }
    }

    /**
     * Content holds only the url, and both Extra and Custom point to it.
     */
    data class Content(
        @SerializedName("url")
        val url: String?,
    ) : Serializable

}
