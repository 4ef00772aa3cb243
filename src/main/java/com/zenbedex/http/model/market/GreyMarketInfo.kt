/*
 * Gson-mapped, Serializable grey-market session record: start and end times and a date as Long
 * values, plus server time text and a status string, both nullable.
 */
package com.zenbedex.http.model.market

import com.google.gson.annotations.SerializedName

import java.io.Serializable

data class GreyMarketInfo(
        @SerializedName("st")
        val startTime: Long,
        @SerializedName("et")
        val endTime: Long,
        @SerializedName("date")
        val date: Long,
        @SerializedName("sys_time")
        val systemTime: String?,
        @SerializedName("anpan_status")
        val greyMarketStatus: String?
) : Serializable
