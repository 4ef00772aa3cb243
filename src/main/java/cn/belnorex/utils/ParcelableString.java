/*
 * Wraps one nullable String so it can travel in an Android Parcel. writeToParcel and the Parcel
 * constructor must write and read the same single field, and CREATOR rebuilds instances through
 * that constructor.
 */
package cn.belnorex.utils;

import android.os.Parcel;
import android.os.Parcelable;

public class ParcelableString implements Parcelable {
    public String text;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(text);
    }

    public static final Creator<ParcelableString> CREATOR = new ParcelableStringCreator();

    public ParcelableString() {
    }

    ParcelableString(Parcel in) {
        text = in.readString();
    }
}
