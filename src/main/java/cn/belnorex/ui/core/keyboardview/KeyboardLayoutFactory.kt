package cn.belnorex.ui.core.keyboardview

import android.content.Context

/** Establishes internal structures, and provides corresponding keyboard layouts for what it returns. */
object KeyboardLayoutFactory {

    /**
     * Keyboard layout factory.
     *
     * @param context Context used to load the keyboard.
     * @param type The keyboard type to open.
     * 0 - Display the numeric keyboard.
     * 1 - Display only the letter keyboard, letter case can be switched.
     * 2 - Display only the symbol keyboard.
     *
     * @return Return the [KeyboardLayout] implementing the corresponding display settings.
     */
    @JvmStatic
    fun createLayout(context: Context, type: Int): KeyboardLayout =
        when (type) {
            // Each call builds a new layout with its own Keyboard, so separate views never share
            // shift state.
            0 -> NumberKeyboardLayout(context)
            1 -> LetterKeyboardLayout(context)
            2 -> SymbolKeyboardLayout(context)
            else -> throw IllegalArgumentException("Unsupported parameter type, please check")
        }
}
