package cn.belnorex.ui.core;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.View;

/**
 * saved state holding the on and off texts
 */
class SwitchButton$SavedState extends View.BaseSavedState {
    CharSequence textOn;
    CharSequence textOff;

    public static final Parcelable.Creator<SwitchButton$SavedState> CREATOR = new SavedStateCreator();

    @Override
    public void writeToParcel(Parcel out, int flags) {
        super.writeToParcel(out, flags);
        TextUtils.writeToParcel(textOn, out, flags);
        TextUtils.writeToParcel(textOff, out, flags);
    }

    SwitchButton$SavedState(Parcel in) {
        super(in);
        textOn = TextUtils.CHAR_SEQUENCE_CREATOR.createFromParcel(in);
        textOff = TextUtils.CHAR_SEQUENCE_CREATOR.createFromParcel(in);
    }
}
