package cn.belnorex.ui.core.keyboardview

import android.inputmethodservice.Keyboard

/** The interface definition of UI display for the security keyboard. */
interface KeyboardLayout {

    /** Toggles the shift state or selection state of the keyboard. */
    fun toggleShift()

    /** Triggered when user confirms the input, for example pressing the Return key. */
    fun onEnterPressed()

    /** Gets the current [Keyboard] instance. */
    fun getKeyboard(): Keyboard

    /** Triggered when user taps the cancel button in IME */
    fun cancel()

    /** Triggered when user confirms the delete text. */
    fun onTextDeleted()
}
