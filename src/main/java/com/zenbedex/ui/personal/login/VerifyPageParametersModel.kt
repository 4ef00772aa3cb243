/*
 * Carries the verification page's parameters as a Parcelable route extra. writeToParcel and the
 * Parcel constructor must keep the same field order: two strings, then three ints.
 */
package com.zenbedex.ui.personal.login

//通用身份验证界面传参
class VerifyPageParametersModel(val account: String?,
                                val loginPwd: String,
                                val scene: Int,
                                val mode: Int,
                                val retryCount: Int) : android.os.Parcelable {

    /**
     * A null loginPwd read back becomes an empty string, while account stays nullable.
     */
    constructor(parcel: android.os.Parcel) : this(
        parcel.readString(),
        parcel.readString() ?: "",
        parcel.readInt(),
        parcel.readInt(),
        parcel.readInt()) {
    }

    override fun writeToParcel(parcel: android.os.Parcel, flags: Int) {
        parcel.writeString(account)
        parcel.writeString(loginPwd)
        parcel.writeInt(scene)
        parcel.writeInt(mode)
        parcel.writeInt(retryCount)
    }

    override fun describeContents(): Int {
        // 0 means the parcel holds no file descriptors.
        return 0
    }

    /**
     * The companion is named CREATOR so Android finds it when rebuilding the object from a parcel.
     */
    companion object CREATOR : android.os.Parcelable.Creator<VerifyPageParametersModel> {
        override fun createFromParcel(parcel: android.os.Parcel): VerifyPageParametersModel {
            return VerifyPageParametersModel(parcel)
        }

        override fun newArray(size: Int): Array<VerifyPageParametersModel?> {
            return arrayOfNulls(size)
        }
    }
}
