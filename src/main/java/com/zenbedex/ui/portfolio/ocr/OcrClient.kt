/*
 * Sends a photo to a remote general OCR endpoint and turns the reply into stock codes.
 * recognizeStocks attaches the header from buildSignature, posts through YoutuService and maps the
 * OCRResult with OcrResultMapper, which runs extractStockCodes on each Item. That step rebuilds
 * text from per-character words and keeps tokens shaped like numeric codes or uppercase tickers,
 * stripping SH, SZ, HK or US tags.
 */
package com.zenbedex.ui.portfolio.ocr

import android.util.Base64
import com.google.gson.Gson
import com.google.gson.annotations.SerializedName
import com.zenbedex.middleware.model.JsonSerializable
import com.seldanix.network.core.converter.GsonConverterFactory
import com.zenbedex.middleware.http.config.AppUrlManager
import io.reactivex.Single
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileInputStream
import java.util.concurrent.TimeUnit
import javax.crypto.Mac
import javax.crypto.spec.SecretKeySpec
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.http.Body
import retrofit2.http.Header
import retrofit2.http.Headers
import retrofit2.http.POST

class OcrClient {

    /**
     * Reads the image file, Base64-encodes it, posts it for general OCR and returns the stock
     * codes found. A new Retrofit and OkHttp client is built on every call. The OCR service is
     * reached on the app's OSS host setting.
     */
    fun recognizeStocks(imgFilePath: String): Single<List<String>> {
        val retrofit = Retrofit.Builder()
                .baseUrl(AppUrlManager.getInstance().ossUrl)
        val client = OkHttpClient.Builder().apply {
            connectTimeout(30, TimeUnit.SECONDS)
            readTimeout(30, TimeUnit.SECONDS)
            writeTimeout(30, TimeUnit.SECONDS)
        }.build()
        val gson = Gson()
        retrofit.client(client)
        val service = retrofit.addConverterFactory(GsonConverterFactory(gson))
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build()
                .create(YoutuService::class.java)
        // The file is read here when recognizeStocks is called, not on subscription, so a missing
        // file throws from this call instead of erroring the Single.
        val imgBase64 = ByteArrayOutputStream().apply {
            val input = FileInputStream(File(imgFilePath))
            input.copyTo(this)
            input.close()
        }.toByteArray().let {
            Base64.encodeToString(it, Base64.NO_WRAP)
        }
        return service.requestOcr(buildSignature(),
                    OCRParams("YOUR_YOUTU_APP_ID", imgBase64)).map(OcrResultMapper)
    }

    data class OCRParams(
            @SerializedName("app_id") val appId: String,
            @SerializedName("image") val imgBase64: String
    ): JsonSerializable

    data class OCRResult(
        @SerializedName("code") val code: Int,
        @SerializedName("msg") val msg: String?,
        @SerializedName("items") val items: List<Item>?
    ): JsonSerializable {

        data class Item(
            @SerializedName("itemconf") val conf: Double,
            @SerializedName("itemstring") val str: String?,
            @SerializedName("words") val words: List<Word>?
        ): JsonSerializable {

            data class Word(
                    @SerializedName("character") val character: String?,
                    @SerializedName("confidence") val confidence: Double
            ): JsonSerializable

            /**
             * Rebuilds the item's text from its words and returns codes in text order. E.g. the
             * words H, K, break, 0, 0, 7, 0, 0, break give "HK ", which is cleared, then "00700 ",
             * yielding ["00700"].
             */
            fun extractStockCodes(): List<String> {
                val itemStringBuilder = StringBuilder()
                var result: MutableList<String> = mutableListOf()
                words!!.forEach {
                    // A word with an empty character marks a break and becomes a space.
                    if (it.character == "") {
                        itemStringBuilder.append(" ")
                        // A buffer holding only a market prefix such as "HK " is cleared. The test
                        // checks the start of the whole buffer, so a prefix after an earlier token
                        // is kept.
                        if (itemStringBuilder.startsWith("US ") || itemStringBuilder.startsWith("us ") || itemStringBuilder.startsWith("HK ")
                                || itemStringBuilder.startsWith("hk ") || itemStringBuilder.startsWith("SZ ") || itemStringBuilder.startsWith("sz ")
                                || itemStringBuilder.startsWith("SH ") || itemStringBuilder.startsWith("sh ")) {
                            itemStringBuilder.clear()
                        }
                    } else {
                        // Characters under 0.5 confidence are dropped without leaving a space, so
                        // their neighbours join into one token.
                        if (it.confidence >= 0.5) {
                            itemStringBuilder.append(it.character)
                        }
                    }
                }
                itemStringBuilder.toString().split(" ").map {
                    filterSymbolChars(it)
                }.forEach {
                    // With a prefix tag, e.g. "SH600519" gives "600519"; with a suffix tag, e.g.
                    // "600519.SH" loses its last three characters.
                    if (it.matches(Regex("(SH|sh|SZ|sz|HK|hk)\\d{5,6}"))) {
                        result.add(it.removeRange(0, 2))
                    }
                    else if (it.matches(Regex("\\d{5,6}(\\.)(SH|sh|SZ|sz|HK|hk)"))) {
                        result.add(it.removeRange(it.length - 3, it.length))
                    }
                    else if (it.matches(Regex("^\\p{Upper}+(([./])\\p{Alpha})?(\\.US)"))) {
                        result.add(it.removeSuffix(".US"))
                    }
                    else if (isStockCode(it)) {
                        result.add(it)
                    }
                }
                return result
            }

            /**
             * matches requires the whole token to fit: five or six digits, or uppercase letters
             * optionally followed by '.' or '/' and one letter.
             */
            private fun isStockCode(s: String): Boolean {
                return s.matches(Regex("^\\d{5,6}|^\\p{Upper}+(([./])\\p{Alpha})?"))
            }

            /**
             * Keeps ASCII letters and the range '.'..'9', which covers '.', '/' and the digits;
             * everything else is removed, e.g. "(00700)," becomes "00700".
             */
            private fun filterSymbolChars(item: String): String {
                val sb = StringBuilder()
                var c: Char
                for (i in 0 until item.length) {
                    c = item[i]
                    when {
                        c in 'A'..'Z' -> sb.append(c)
                        c in 'a'..'z' -> sb.append(c)
                        c in '.'..'9' -> sb.append(c)
                    }
                }
                return sb.toString()
            }
        }
    }

    // Authorization value: Base64(HMAC-SHA1(plain) followed by plain)
    private fun buildSignature(): String {
        val userId = "YOUR_YOUTU_USER_ID"
        val appId = "YOUR_YOUTU_APP_ID"
        val secretId = "YOUR_YOUTU_SECRET_ID"
        val secretKey = "YOUR_YOUTU_SECRET_KEY"
        // Times are in whole seconds; e.g. now 1000 gives e=1050 and r=1000, because the modulo by
        // 10^10 alters only values at or above that bound.
        val now = System.currentTimeMillis() / 1000
        val expire = now + 50
        val random = now % 10000000000
        val plain = String.format("u=%s&a=%s&k=%s&e=%s&t=%s&r=%s&f=", userId, appId, secretId, expire, now, random)
        val keySpec = SecretKeySpec(secretKey.toByteArray(), "HmacSHA1")
        val mac = Mac.getInstance("HmacSHA1")
        mac.init(keySpec)
        // The 20-byte digest comes first, so the plain text starts at byte 20 of the decoded
        // value.
        val signature = mac.doFinal(plain.toByteArray())
        return Base64.encodeToString(signature + plain.toByteArray(), Base64.NO_WRAP)
    }

    /**
     * The leading '/' makes Retrofit resolve the path against the host root, ignoring any path in
     * the base URL.
     */
    interface YoutuService {
        @Headers("Content-Type: text/json")
        @POST("/youtu/ocrapi/generalocr")
        fun requestOcr(@Header("Authorization") authorization: String, @Body requestBody: OCRParams): Single<OCRResult>
    }
}
