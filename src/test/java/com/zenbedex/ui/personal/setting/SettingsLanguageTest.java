/*
 * Drives the language dialog of the settings screen. Each call to choose opens a new settings
 * screen, taps the language item, clicks one row of the newest dialog's list and returns the
 * header language code that the config manager now holds. The test checks the three rows in turn.
 */
package com.zenbedex.ui.personal.setting;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.ListView;

import com.zenbedex.OpenScreens;
import com.zenbedex.R;
import com.zenbedex.middleware.manager.AppConfigManager;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)

public class SettingsLanguageTest {

    @Rule
    public final OpenScreens screens = new OpenScreens();

    /** Picks a row of the language dialog that the settings screen opens, and returns the header code. */
    private String choose(int row) {
        SettingsActivity activity = screens.open(SettingsActivity.class);
        activity.findViewById(R.id.setting_language).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The dialog opened by the tap is the latest one Robolectric recorded; getChildAt(row)
        // needs that row to be laid out in the list.
        ListView list = ShadowDialog.getLatestDialog().findViewById(R.id.listView);
        // The row index is passed as the position and also as the id of the clicked item.
        list.performItemClick(list.getChildAt(row), row, row);
        shadowOf(Looper.getMainLooper()).idle();
        return AppConfigManager.getInstance().getHeaderLanguage();
    }

    @Test
    public void eachLanguageRowSetsItsLocaleCode() {
        assertEquals("zh-hant", choose(0));
        assertEquals("zh-hans", choose(1));
        // English last: later tests run in the app's language
        assertEquals("en", choose(2));
    }
}
