/*
 * An order row that Android components can pass to each other as a Parcelable. writeToParcel
 * writes the fields in declaration order, and the Parcel constructor reads them back in that same
 * order, turning any null string into an empty one. The platform uses CREATOR to rebuild instances
 * and arrays from a parcel, so the constructor, the writer and CREATOR must change together.
 */
package com.zenbedex.ui.trade.viewmodel

import android.os.Parcel
import android.os.Parcelable

/**
 * The last three parameters default to "", so callers may leave them out. They are still written
 * and read like the other fields.
 */
class OrderModel(
    val orderId: String,
    val stockName: String,
    val stockCode: String,
    val orderPrice: String,
    val businessPrice: String,
    val orderTime: String,
    val statusName: String,
    val orderProp: String,
    val moneyType: String,
    val marketCode: String,
    val orderVol: String,
    val businessVol: String,
    val bidAsk: Int,
    val stockType: String,
    val orderDate: String,
    val channelId: String,
    val oddLot: String,
    val isGtdOrder: Boolean,
    val modifiable: String = "",
    val cancellable: String = "",
    val expiryDate: String = "",
) : Parcelable {

    // 读取顺序与 writeToParcel 的写入顺序一致，空字符串代替 null
    constructor(parcel: Parcel) : this(
        parcel.readString() ?: "",
        parcel.readString() ?: "",
        parcel.readString() ?: "",
        parcel.readString() ?: "",
        parcel.readString() ?: "",
        parcel.readString() ?: "",
        parcel.readString() ?: "",
        parcel.readString() ?: "",
        parcel.readString() ?: "",
        parcel.readString() ?: "",
        parcel.readString() ?: "",
        parcel.readString() ?: "",
        parcel.readInt(),
        parcel.readString() ?: "",
        parcel.readString() ?: "",
        parcel.readString() ?: "",
        parcel.readString() ?: "",
        parcel.readByte() != 0.toByte(),
        parcel.readString() ?: "",
        parcel.readString() ?: "",
        parcel.readString() ?: "",
    )

    /**
     * The write order must match the Parcel constructor field for field: 12 strings, bidAsk as
     * an Int, 4 strings, isGtdOrder as a byte, then 3 strings. Adding or moving a field on only one side
     * shifts every later read.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(orderId)
        parcel.writeString(stockName)
        parcel.writeString(stockCode)
        parcel.writeString(orderPrice)
        parcel.writeString(businessPrice)
        parcel.writeString(orderTime)
        parcel.writeString(statusName)
        parcel.writeString(orderProp)
        parcel.writeString(moneyType)
        parcel.writeString(marketCode)
        parcel.writeString(orderVol)
        parcel.writeString(businessVol)
        parcel.writeInt(bidAsk)
        parcel.writeString(stockType)
        parcel.writeString(orderDate)
        parcel.writeString(channelId)
        parcel.writeString(oddLot)
        // Writes 1 or 0, and the Parcel constructor reads any nonzero byte back as true.
        parcel.writeByte(if (isGtdOrder) 1 else 0)
        parcel.writeString(modifiable)
        parcel.writeString(cancellable)
        parcel.writeString(expiryDate)
    }

    /**
     * Returns zero, meaning the parcel carries no file descriptors.
     */
    override fun describeContents(): Int = 0

    /**
     * The platform looks this object up by the field name CREATOR when it unparcels an OrderModel.
     */
    companion object CREATOR : Parcelable.Creator<OrderModel> {
        override fun createFromParcel(parcel: Parcel): OrderModel = OrderModel(parcel)

        /**
         * Returns an array of nulls of the requested size, which the caller then fills.
         */
        override fun newArray(size: Int): Array<OrderModel?> = arrayOfNulls(size)
    }
}
