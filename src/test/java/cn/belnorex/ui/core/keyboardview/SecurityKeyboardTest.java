/*
 * Tests the security keyboard parts without a view. It covers layouts built by
 * KeyboardLayoutFactory from a type number, and shift toggling on the letter layout. It also
 * covers the action listener that routes released key codes to a KeyboardInputHandler.
 */
package cn.belnorex.ui.core.keyboardview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.view.inputmethod.ExtractedTextRequest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SecurityKeyboardTest {

    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Finds a key by its first code; fails the test if the layout has no such key.
     */
    private static Keyboard.Key key(Keyboard keyboard, int code) {
        for (Keyboard.Key key : keyboard.getKeys()) {
            if (key.codes[0] == code) return key;
        }
        throw new AssertionError("no key " + code);
    }

    @Test
    public void shiftTurnsLettersUpperAndBackButLeavesOtherKeys() {
        KeyboardLayout layout = KeyboardLayoutFactory.createLayout(context, 1);
        Keyboard keyboard = layout.getKeyboard();
        Keyboard.Key q = key(keyboard, 'q');
        Keyboard.Key delete = key(keyboard, Keyboard.KEYCODE_DELETE);

        // Shift rewrites both the code and the label of letter keys, and a second toggle restores
        // them. Special keys such as delete keep their codes.
        layout.toggleShift();
        assertTrue(keyboard.isShifted());
        assertEquals('Q', q.codes[0]);
        assertEquals("Q", q.label.toString());
        assertEquals(Keyboard.KEYCODE_DELETE, delete.codes[0]);

        layout.toggleShift();
        assertFalse(keyboard.isShifted());
        assertEquals('q', q.codes[0]);
        assertEquals("q", q.label.toString());
    }

    @Test
    public void keysActOnReleaseOnlyAndSpecialCodesGoToTheirHandlers() {
        List<String> calls = new ArrayList<>();
        KeyboardView.OnKeyboardActionListener listener = KeyboardUtils.createActionListener(new KeyboardInputHandler() {
            public void onShiftKey() { calls.add("shift"); }
            public void onCharacterKey(int code) { calls.add("char " + (char) code); }
            public void onDeleteKey(ExtractedTextRequest request) { calls.add("delete"); }
            public void onEnterKey() { calls.add("enter"); }
            public void cancel() { calls.add("cancel"); }
        });

        // Press and onKey must produce no call, because the listener acts only on release.
        listener.onPress('x');
        listener.onKey('x', new int[]{'x'});
        // On release, SHIFT goes to onShiftKey, DELETE to onDeleteKey, DONE to onEnterKey and
        // CANCEL to cancel. Any other code, letter or digit, goes to onCharacterKey, and calls
        // arrive in release order.
        for (int code : new int[]{Keyboard.KEYCODE_SHIFT, Keyboard.KEYCODE_DELETE, Keyboard.KEYCODE_DONE,
                Keyboard.KEYCODE_CANCEL, 'a', '7'}) {
            listener.onRelease(code);
        }

        assertEquals(Arrays.asList("shift", "delete", "enter", "cancel", "char a", "char 7"), calls);
    }

    @Test
    public void everyKeyboardTypeLoadsAndAnUnknownTypeIsRejected() {
        // Type 0 has 12 keys, type 2 has over 30, and type 1 is the letter layout used above. Type
        // 3 must throw IllegalArgumentException.
        assertEquals(12, KeyboardLayoutFactory.createLayout(context, 0).getKeyboard().getKeys().size());
        assertTrue(KeyboardLayoutFactory.createLayout(context, 2).getKeyboard().getKeys().size() > 30);
        try {
            KeyboardLayoutFactory.createLayout(context, 3);
            throw new AssertionError("type 3 accepted");
        } catch (IllegalArgumentException expected) {
        }
    }
}
