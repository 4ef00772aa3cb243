/*
 * Converts KeyboardView key releases into calls on a KeyboardInputHandler. The four special
 * keycodes go to their own handler methods, and every other code is treated as a character.
 * Presses, raw key and text events and swipes are ignored, so input takes effect only when a key
 * is released.
 */
package cn.belnorex.ui.core.keyboardview

import android.inputmethodservice.Keyboard
import android.inputmethodservice.KeyboardView
import android.view.inputmethod.ExtractedTextRequest

/**
 * One ExtractedTextRequest is created per adapter and reused for every delete.
 */
class KeyboardActionAdapter internal constructor(
    private val handler: KeyboardInputHandler,
    private val request: ExtractedTextRequest
) : KeyboardView.OnKeyboardActionListener {

    /**
     * Dispatching here rather than in onKey means a key acts once, when it is lifted.
     */
    override fun onRelease(primaryCode: Int) {
        when (primaryCode) {
            Keyboard.KEYCODE_SHIFT -> {
                handler.onShiftKey()
            }
            Keyboard.KEYCODE_DELETE -> {
                handler.onDeleteKey(request)
            }
            Keyboard.KEYCODE_DONE -> {
                handler.onEnterKey()
            }
            Keyboard.KEYCODE_CANCEL -> {
                handler.cancel()
            }
            else -> {
                // Any code not matched above, including other negative Keyboard codes, reaches
                // onCharacterKey unchanged.
                handler.onCharacterKey(primaryCode)
            }
        }
    }

    override fun onKey(primaryCode: Int, keyCodes: IntArray) {
    }

    override fun onPress(primaryCode: Int) {
    }

    override fun onText(text: CharSequence) {
    }

    override fun swipeLeft() {
    }

    override fun swipeRight() {
    }

    override fun swipeUp() {
    }

    override fun swipeDown() {
    }
}
