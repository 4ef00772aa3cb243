/*
 * Holds one fingerprint's device, finger and group ids plus an optional name, and carries them
 * across Parcels.
 */
package cn.belnorex.biometrics.bean

import android.os.Parcel
import android.os.Parcelable

data class FingerprintBean(
    var deviceId: Long = 0,
    var fingerId: Long = 0,
    var groupId: Long = 0,
    var name: String? = null
) : Parcelable {
    /**
     * Reads the fields in the order writeToParcel writes them: deviceId, fingerId, groupId, then
     * name. Changing either order mixes up the values.
     */
    constructor(parcel: Parcel) : this(
        parcel.readLong(),
        parcel.readLong(),
        parcel.readLong(),
        parcel.readString()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(deviceId)
        parcel.writeLong(fingerId)
        parcel.writeLong(groupId)
        parcel.writeString(name)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Android finds this creator under the CREATOR name when it unparcels the bean.
     */
    companion object CREATOR : Parcelable.Creator<FingerprintBean> {
        override fun createFromParcel(parcel: Parcel): FingerprintBean {
            return FingerprintBean(parcel)
        }

        override fun newArray(size: Int): Array<FingerprintBean?> {
            return arrayOfNulls(size)
        }

    }
}
