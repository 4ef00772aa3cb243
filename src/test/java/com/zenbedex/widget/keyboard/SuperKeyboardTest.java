/*
 * Drives a SuperKeyboard bound to a KeyboardEditText in one activity layout. Keys are pressed
 * through SuperKeyboardActionListener.onKey, and the field's text is then read. The field's input
 * type, set before bindTextView, decides what the key at index 9 shows and types. A last test
 * draws the keyboard to a bitmap to check that setKeyTextColor reaches the drawn labels.
 */
package com.zenbedex.widget.keyboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.inputmethodservice.Keyboard;
import android.os.Looper;
import android.text.InputType;
import android.view.View;
import android.widget.LinearLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class SuperKeyboardTest {

    /**
     * Rebuilt in setUp for each test, together with the field it types into.
     */
    private SuperKeyboard keyboard;
    private KeyboardEditText field;

    @Before
    public void setUp() {
        ActivityController<Activity> controller = Robolectric.buildActivity(Activity.class).setup();
        Activity activity = controller.get();
        LinearLayout root = new LinearLayout(activity);
        keyboard = new SuperKeyboard(activity, Robolectric.buildAttributeSet().build());
        field = new KeyboardEditText(activity, Robolectric.buildAttributeSet().build());
        root.addView(field);
        root.addView(keyboard);
        activity.setContentView(root);
        // the keyboard's own window never takes focus, so keys reach the focused field
        controller.windowFocusChanged(true);
        // The field must hold focus before any key is pressed, or the typed text has no target.
        field.requestFocus();
    }

    /** Presses the key at this index, through the listener the keyboard gives its keys. */
    private void press(int index) {
        Keyboard.Key key = keyboard.getKeyboard().getKeys().get(index);
        // The first code of the key is passed as the primary code and the full code array as the
        // alternatives, as onKey expects.
        new SuperKeyboardActionListener(keyboard).onKey(key.codes[0], key.codes);
        // Idling the main looper lets any edit queued by the key reach the field before the text
        // is read.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void aQuantityFieldGetsADoubleZeroKey() {
        field.setInputType(InputType.TYPE_CLASS_NUMBER);
        keyboard.bindTextView(field);

        // Index 9 is the extra key whose label follows the input type: "00" for a plain number,
        // "." for a decimal, and blank for a signed field.
        assertEquals("00", keyboard.getKeyboard().getKeys().get(9).label);
        press(0);
        press(9);
        press(10);
        // Key 0 types "1", key 9 types "00" and key 10 types "0", giving "1000".
        assertEquals("1000", field.getText().toString());
        press(11);
        // Key 11 deletes the last character, so "1000" becomes "100".
        assertEquals("100", field.getText().toString());
    }

    @Test
    public void aPriceFieldGetsADecimalPointKey() {
        field.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        keyboard.bindTextView(field);

        assertEquals(".", keyboard.getKeyboard().getKeys().get(9).label);
        press(1);
        press(9);
        press(4);
        // Key 1 types "2", key 9 types "." and key 4 types "5", giving "2.5".
        assertEquals("2.5", field.getText().toString());
    }

    @Test
    public void aSignedFieldLeavesTheExtraKeyBlank() {
        field.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_SIGNED);
        keyboard.bindTextView(field);

        assertEquals(" ", keyboard.getKeyboard().getKeys().get(9).label);
        press(2);
        press(9);
        // Key 2 types "3", and the blank key 9 adds nothing, so the text stays "3".
        assertEquals("3", field.getText().toString());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // the keys are drawn for real, so their pixels can be read
    public void theKeyTextColourColoursTheDrawnLabels() {
        keyboard.setKeyTextColor(Color.RED);
        keyboard.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        keyboard.layout(0, 0, keyboard.getMeasuredWidth(), keyboard.getMeasuredHeight());
        Bitmap drawn = Bitmap.createBitmap(keyboard.getWidth(), keyboard.getHeight(), Bitmap.Config.ARGB_8888);
        keyboard.draw(new Canvas(drawn));

        int red = 0;
        for (int y = 0; y < drawn.getHeight(); y++) {
            for (int x = 0; x < drawn.getWidth(); x++) {
                // Only pixels that match red exactly are counted, so any pixel from a label drawn
                // in that colour passes.
                if (drawn.getPixel(x, y) == Color.RED) red++;
            }
        }
        assertTrue("no label drawn in the key text colour", red > 0);
    }
}
