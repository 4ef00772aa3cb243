/*
 * Loads the symbol keyboard from XML and hands it out unchanged. It has no shift, enter, cancel or
 * delete behaviour of its own.
 */
package cn.belnorex.ui.core.keyboardview

import android.content.Context
import android.inputmethodservice.Keyboard
import cn.belnorex.ui.core.R

/** Establishes the implements of the symbol keyboard layout in the app. */
class SymbolKeyboardLayout(context: Context) : KeyboardLayout {

    /**
     * Built once, at construction time.
     */
    private val keyboard: Keyboard = Keyboard(context, getLayoutResId())

    override fun getKeyboard(): Keyboard = keyboard

    /**
     * Symbols have no case, so shift does nothing.
     */
    override fun toggleShift() {
    }

    override fun onEnterPressed() {
    }

    override fun cancel() {
    }

    override fun onTextDeleted() {
    }

    fun getLayoutResId(): Int = R.xml.ui_core_keyboard_security_symbol
}
