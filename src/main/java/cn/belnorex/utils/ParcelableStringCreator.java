/*
 * Factory that Android's Parcel machinery uses to rebuild ParcelableString instances and to
 * allocate typed arrays of them, through the package-private Parcel constructor.
 */
package cn.belnorex.utils;

import android.os.Parcel;
import android.os.Parcelable;

final class ParcelableStringCreator implements Parcelable.Creator<ParcelableString> {

    @Override
    public ParcelableString createFromParcel(Parcel parcel) {
        return new ParcelableString(parcel);
    }

    @Override
    public ParcelableString[] newArray(int i) {
        return new ParcelableString[i];
    }
}
