/*
 * Drives the numeric keyboard through NumberKeyBoardUtil.onKey with raw key codes and checks the
 * text left in a real EditText, and checks the key layout IFOPKeyBoard builds from a
 * NumberKeyBoardConfig. Digits and the dot key insert at the cursor, the delete key removes the
 * character before it, and the done key hides the keyboard. The config can hide the dot and done
 * keys and relabel keys through its language map, which changes both behaviour and key positions.
 */
package com.selnofen.keyboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.inputmethodservice.Keyboard;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class NumberKeyBoardUtilTest {

    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    private EditText field(String text) {
        EditText editText = new EditText(activity);
        // Setting the field as the content view attaches it to the activity's window before the
        // keyboard is tied to it.
        activity.setContentView(editText);
        editText.setText(text);
        // Keys act at the cursor, so placing it after the text makes typed keys append.
        editText.setSelection(text.length());
        return editText;
    }

    @Test
    public void keysTypeDigitsOneDotAndDeleteAtTheCursor() {
        EditText editText = field("");
        NumberKeyBoardUtil util = new NumberKeyBoardUtil(activity, editText, new NumberKeyBoardConfig());
        util.showKeyboard();
        assertTrue(util.getKeyboard().isShowing());

        util.onKey('1', null);
        // -2 is the dot key's code, as the layout check below confirms; the second dot at the next
        // -2 is ignored because the text already holds one, so the result is "1.5".
        util.onKey(-2, null);
        util.onKey('5', null);
        util.onKey(-2, null);
        assertEquals("1.5", editText.getText().toString());

        // -5 deletes the character before the cursor: "1.5" becomes "1.".
        util.onKey(-5, null);
        assertEquals("1.", editText.getText().toString());
        editText.setSelection(0);
        // With the cursor at position 0 there is nothing before it, so delete leaves the text
        // unchanged.
        util.onKey(-5, null);
        assertEquals("1.", editText.getText().toString());

        // -4 is the done key, which hides the keyboard.
        util.onKey(-4, null);
        assertFalse(util.getKeyboard().isShowing());
    }

    @Test
    public void dotKeyDoesNothingWhenTheConfigHidesIt() {
        EditText editText = field("7");
        NumberKeyBoardConfig config = new NumberKeyBoardConfig();
        config.setShowDot(false);
        config.setShowDoneBtn(false);
        NumberKeyBoardUtil util = new NumberKeyBoardUtil(activity, editText, config);
        // The dot code is still sent even though the key is hidden, and the util must ignore it.
        util.onKey(-2, null);
        assertEquals("7", editText.getText().toString());
    }

    @Test
    public void keyboardsLabelTheDoneAndDotKeys() {
        NumberKeyBoardConfig config = new NumberKeyBoardConfig();
        // A DONE_BTN entry in the language map replaces the done key's label.
        config.setLanguageMap(Collections.singletonMap(IFOPKeyBoardLanguageConstant.DONE_BTN, "OK"));
        List<Keyboard.Key> keys = new IFOPKeyBoard(activity, config).getKeyboard().getKeys();
        assertEquals("OK", keys.get(1).label);
        assertEquals(-4, keys.get(1).codes[0]);
        assertEquals(".", keys.get(11).label);
        assertEquals(-2, keys.get(11).codes[0]);

        // Without the done key and with no language map the layout has 12 keys, and the dot sits
        // at index 9 instead of 11, just before 0.
        config.setShowDoneBtn(false);
        config.setLanguageMap(null);
        keys = new IFOPKeyBoard(activity, config).getKeyboard().getKeys();
        assertEquals(12, keys.size());
        assertEquals(".", keys.get(9).label);
        assertEquals("0", keys.get(10).label);
    }
}
