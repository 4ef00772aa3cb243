package cn.belnorex.ui.core.keyboardview

import android.inputmethodservice.Keyboard
import android.inputmethodservice.KeyboardView
import android.view.inputmethod.ExtractedTextRequest
import android.view.inputmethod.InputConnection

object KeyboardUtils {
    /**
     * Creates an [KeyboardView.OnKeyboardActionListener] for the keyboard.
     *
     * @param keyboardView Keyboard view.
     * @return Action listener dispatching key releases to [keyboardView].
     */
    @JvmStatic
    fun createActionListener(keyboardView: KeyboardInputHandler): KeyboardView.OnKeyboardActionListener {
        // One request is created per listener and reused for every delete.
        val request = ExtractedTextRequest()
        return KeyboardActionAdapter(keyboardView, request)
    }

    /**
     * Creates an **Empty InputConnection** for the keyboard event action.
     *
     * @return Empty InputConnection.
     */
    @JvmStatic
    fun createInputConnection(): InputConnection {
        return EmptyInputConnection()
    }

    /**
     * Changes keycode and label according to toggled shift state.
     *
     * @param key Keyboard key.
     * @param upper Is upper.
     */
    fun changeKeyCase(key: Keyboard.Key, upper: Boolean) {
        // Assumes each code is currently in the opposite case, for example 'a' (97) - 32 = 65,
        // 'A'. Applying the same direction twice moves codes out of the letter range.
        key.codes.forEachIndexed { index: Int, i: Int ->
            val code = if (upper) {
                i - 32
            } else {
                i + 32
            }
            key.codes[index] = code
            // The label is rewritten for each code in turn, so the last code decides it.
            key.label = key.codes[index].toChar().toString()
        }
    }

    /**
     * Tests if the character code is a letter.
     *
     * @param code Character code.
     * @return Returns the result.
     */
    fun isLetter(code: Int): Boolean {
        // Only the ASCII letters a–z and A–Z match, and the match must cover the whole
        // single-character string.
        val s = code.toChar().toString()
        val regex = "[a-zA-Z]"
        return s.matches(regex.toRegex())
    }
}
