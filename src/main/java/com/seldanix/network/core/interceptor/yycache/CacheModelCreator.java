/*
 * Parcelable creator for CacheModel. It rebuilds one entry through the protected Parcel
 * constructor and allocates typed arrays.
 */
package com.seldanix.network.core.interceptor.yycache;

import android.os.Parcel;
import android.os.Parcelable;

final class CacheModelCreator implements Parcelable.Creator<CacheModel> {
    @Override
    public CacheModel createFromParcel(Parcel source) {
        return new CacheModel(source);
    }

    @Override
    public CacheModel[] newArray(int size) {
        return new CacheModel[size];
    }
}
