/*
 * Opens the notification settings screen under Robolectric and reads the push tags through a
 * callback. It taps the push switch and compares the tags before and after the tap. A second copy
 * of the screen must show the switch state that matches the tag, and a second tap must restore the
 * original tags.
 */
package com.zenbedex.ui.personal.setting;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.umeng.message.PushAgent;
import com.zenbedex.OpenScreens;
import com.zenbedex.R;
import com.zenbedex.base.BaseApplication;

import java.util.ArrayList;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The notification switch: each tap adds or removes the screen's push tag, and the screen reads the tag back. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class NotificationSettingTest {

    @Rule
    public final OpenScreens screens = new OpenScreens();

    private static List<String> tags() {
        List<String> found = new ArrayList<>();
        // getTags reports through a callback, and the list is returned as soon as the call ends.
        // It holds only what the callback added by then, and stays empty if the callback had not
        // yet run.
        PushAgent.getInstance(RuntimeEnvironment.getApplication()).getTagManager().getTags((ok, list) -> found.addAll(list));
        return found;
    }

    @Test
    public void eachTapOfTheSwitchTurnsThePushTagOverAndTheScreenReadsItBack() {
        NotificationSettingActivity screen = screens.open(NotificationSettingActivity.class);
        // Idling the main looper runs the screen's posted startup work before the baseline tags
        // are read.
        shadowOf(Looper.getMainLooper()).idle();
        List<String> before = tags();

        screen.findViewById(R.id.info_push_switch).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        List<String> after = tags();
        // The expectation depends on the starting tags: if there were none, the tap must add
        // tagA1; otherwise the tags after the tap must lack it.
        assertEquals("one tap changes the tag", before.isEmpty(), after.contains("tagA1"));

        NotificationSettingActivity again = screens.open(NotificationSettingActivity.class);
        shadowOf(Looper.getMainLooper()).idle();
        // A fresh screen's switch is checked exactly when tagA1 is absent, so the checked state is
        // the inverse of the tag.
        assertEquals("the switch shows the tag", !after.contains("tagA1"), again.infoPushSwitch.isChecked());

        again.findViewById(R.id.info_push_switch).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The second tap, made on the new screen, must bring the tags back to the list read before
        // the first tap.
        assertEquals(before, tags());
    }
}
