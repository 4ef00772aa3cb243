package cn.belnorex.ui.core;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Creator for SwitchButton$SavedState; reading goes through its Parcel constructor.
 */
final class SavedStateCreator implements Parcelable.Creator<SwitchButton$SavedState> {
    @Override
    public SwitchButton$SavedState createFromParcel(Parcel source) {
        return new SwitchButton$SavedState(source);
    }

    @Override
    public SwitchButton$SavedState[] newArray(int size) {
        return new SwitchButton$SavedState[size];
    }
}
