/*
 * Loads the letter keyboard from XML and keeps it in a single Keyboard. Shift is tracked locally.
 * Each toggle flips the flag, rewrites letter keys between cases and swaps the shift key's icon,
 * and the view then redraws.
 */
package cn.belnorex.ui.core.keyboardview

import android.content.Context
import android.inputmethodservice.Keyboard
import androidx.core.content.ContextCompat
import cn.belnorex.ui.core.R

/** Establishes the implements of the letter keyboard layout in the app. */
class LetterKeyboardLayout(private val context: Context) : KeyboardLayout {

    private val keyboard: Keyboard = Keyboard(context, getLayoutResId())
    /**
     * Starts false, so the XML labels are assumed to be lowercase.
     */
    private var shifted = false

    override fun toggleShift() {
        shifted = !shifted
        keyboard.setShifted(shifted)
        // Keys are selected by their first code. The case flip keeps them letters, so the same
        // keys are found on every toggle.
        val letterKeys = keyboard.keys.filter { KeyboardUtils.isLetter(it.codes.first()) }
        // Shifting subtracts 32 from each code and unshifting adds it back, for example 97 'a'
        // becomes 65 'A'.
        letterKeys.forEach { KeyboardUtils.changeKeyCase(it, shifted) }
        // The shift key is found through the index that Keyboard recorded while parsing the
        // layout.
        keyboard.keys[keyboard.shiftKeyIndex].icon = if (shifted) {
            ContextCompat.getDrawable(context, R.drawable.ui_core_ic_keyboard_shift_upper)
        } else {
            ContextCompat.getDrawable(context, R.drawable.ui_core_ic_keyboard_shift_lower)
        }
    }

    override fun getKeyboard(): Keyboard = keyboard

    override fun onEnterPressed() {
    }

    override fun cancel() {
    }

    override fun onTextDeleted() {
    }

    fun getLayoutResId(): Int = R.xml.ui_core_keyboard_security_letter
}
