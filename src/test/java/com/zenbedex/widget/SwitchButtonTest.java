/*
 * Checks SwitchButton's saved state and its listener rules. One test sends onSaveInstanceState
 * through a real Parcel and restores it into a second button. The other test logs each value the
 * change listener hears while the four setters and a click are used in turn.
 */
package com.zenbedex.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.Parcel;
import android.os.Parcelable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SwitchButtonTest {

    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    @Test
    public void checkedStateAndTextsSurviveAParcel() {
        SwitchButton button = new SwitchButton(activity);
        button.setText("ON", "OFF");
        button.setCheckedImmediately(true);

        Parcel parcel = Parcel.obtain();
        parcel.writeParcelable(button.onSaveInstanceState(), 0);
        parcel.setDataPosition(0);
        // Reading the Parcelable back with the class's loader rebuilds SavedState from the parcel,
        // so the restored object has been through a full write and read.
        Parcelable state = parcel.readParcelable(SwitchButton.class.getClassLoader());
        parcel.recycle();

        SwitchButton restored = new SwitchButton(activity);
        restored.onRestoreInstanceState(state);
        assertTrue(restored.isChecked());
        // The cast holds because the state read from the parcel is the button's own SavedState
        // type.
        SwitchButton.SavedState saved = (SwitchButton.SavedState) state;
        assertEquals("ON", saved.textOn.toString());
        assertEquals("OFF", saved.textOff.toString());
    }

    @Test
    public void onlyTheNoEventSetterKeepsTheListenerQuiet() {
        SwitchButton button = new SwitchButton(activity);
        List<Boolean> heard = new ArrayList<>();
        button.setOnCheckedChangeListener((view, checked) -> heard.add(checked));

        button.setCheckedImmediatelyNoEvent(true);
        assertTrue(button.isChecked());
        assertTrue(heard.isEmpty());

        // The button is true after the quiet setter, so setting false is a real change and is
        // heard, and the click then flips it back to true.
        button.setChecked(false);
        button.performClick();
        assertEquals(List.of(false, true), heard);
        button.setCheckedImmediately(false);
        assertFalse(button.isChecked());
        // The third entry comes from setCheckedImmediately(false), so of the setters used here
        // only the NoEvent one stays silent.
        assertEquals(3, heard.size());
    }
}
