package com.zenbedex.http.model.market

import com.google.gson.annotations.SerializedName

import java.io.Serializable

/**
 * Serializable three-level tree for a main-business report: a period, given as date text and an
 * Int type, holds info groups. Each group has a currency, an Int classification and a list of form
 * rows; every level is nullable, including the lists.
 */
class MainBusinessModel(
        @SerializedName("1000")
        val date: String?,
        @SerializedName("1002")
        val type: Int?,
        @SerializedName("info")
        val infoList: List<Info>?
) : Serializable {

    class Info(
            @SerializedName("1001")
            val currency: String?,
            @SerializedName("1172")
            val classification: Int?,
            @SerializedName("form")
            val formList: List<Form>?
    ) : Serializable {

        /**
         * One row of the breakdown: name, revenue, growth, proportion and a colour code.
         * proportionOrigin is read from key 1176_origin, next to proportion's key 1176, so both
         * arrive together.
         */
        class Form(
                @SerializedName("ct")
                val colorType: Int?,
                @SerializedName("1175")
                val growth: String?,
                @SerializedName("1173")
                val name: String?,
                @SerializedName("1174")
                val revenue: String?,
                @SerializedName("1176")
                val proportion: String?,
                @SerializedName("1176_origin")
                val proportionOrigin: String?
        ) : Serializable
    }
}
