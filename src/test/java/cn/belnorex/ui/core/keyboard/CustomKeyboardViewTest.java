/*
 * Binds a CustomKeyboardView to an EditText in a running activity, feeds key codes straight to the
 * keyboard's action listener, and checks the resulting text.
 */
package cn.belnorex.ui.core.keyboard;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.os.Looper;
import android.widget.EditText;
import android.widget.LinearLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class CustomKeyboardViewTest {

    @Test
    public void keysTypeIntoTheBoundField() {
        ActivityController<Activity> controller = Robolectric.buildActivity(Activity.class).setup();
        Activity activity = controller.get();
        LinearLayout layout = new LinearLayout(activity);
        EditText field = new EditText(activity);
        CustomKeyboardView keyboard = new CustomKeyboardView(activity, null);
        layout.addView(field);
        layout.addView(keyboard);
        activity.setContentView(layout);

        controller.windowFocusChanged(true);
        field.requestFocus();
        // Window focus comes first, then field focus, so the keyboard is bound to a field that
        // already has focus.
        keyboard.setBindView(field);
        // getOnKeyboardActionListener is protected in KeyboardView, so the test calls it through
        // reflection.
        KeyboardView.OnKeyboardActionListener keys = ReflectionHelpers.callInstanceMethod(keyboard, "getOnKeyboardActionListener");
        for (int code : new int[]{'5', '.', '.', Keyboard.KEYCODE_DELETE}) {
            keys.onKey(code, null);
            // Idles the main looper after each key so any posted edit lands before the next key.
            shadowOf(Looper.getMainLooper()).idle();
        }

        // After 5, two dots and one delete, the field must read "5.".
        assertEquals("5.", field.getText().toString());
    }
}
