/*
 * Holds one protocol entry for the sign screen and implements Parcelable so it can pass between
 * components. Fields are written and read in one fixed order: name, sequence, url, type code, JSON
 * string, then the three booleans as bytes. A field added to one side must go in at the same
 * position in both writeToParcel and the Parcel constructor, or later values will be read into the
 * wrong fields.
 */
package com.zenbedex.ui.protocol

import android.os.Parcel
import android.os.Parcelable

/**
 * Model of the protocol to be signed.
 */
class ProtocolModel @JvmOverloads constructor(
    val protocolName: String,
    var sequence: Int = 1,
    var protocolUrl: String = "",
    val protocolTypeCode: String = "",
    val tradeProtocolUpdateBcanInfoJson: String = "",
    val isAgreementRequired: Boolean = false,
    /**
     * Set true for a PDF file, while false for urls to show in WebView.
     */
    val isSigned: Boolean = true,
    var read: Boolean = false
) : Parcelable {
    /**
     * Null strings come back as empty strings, so a rebuilt model never holds null text.
     */
    constructor(parcel: Parcel) : this(
            parcel.readString() ?: "",
            parcel.readInt(),
            parcel.readString() ?: "",
            parcel.readString() ?: "",
            parcel.readString() ?: "",
            parcel.readByte() != 0.toByte(),
            parcel.readByte() != 0.toByte(),
            parcel.readByte() != 0.toByte())

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(protocolName)
        parcel.writeInt(sequence)
        parcel.writeString(protocolUrl)
        parcel.writeString(protocolTypeCode)
        parcel.writeString(tradeProtocolUpdateBcanInfoJson)
        // Booleans are written as 1 or 0, and any non-zero byte reads back as true.
        parcel.writeByte(if (isAgreementRequired) 1 else 0)
        parcel.writeByte(if (isSigned) 1 else 0)
        parcel.writeByte(if (read) 1 else 0)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Parcelable looks up its creator by the name CREATOR, so the companion object carries that
     * name.
     */
    companion object CREATOR : Parcelable.Creator<ProtocolModel> {
        override fun createFromParcel(parcel: Parcel): ProtocolModel {
            return ProtocolModel(parcel)
        }

        override fun newArray(size: Int): Array<ProtocolModel?> {
            return arrayOfNulls(size)
        }
    }

}
