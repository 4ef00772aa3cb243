package cn.belnorex.ui.core.keyboardview

import android.view.inputmethod.ExtractedTextRequest

/** The interface definition of keyboard handler for the security keyboard. */
interface KeyboardInputHandler {

    /** Toggles the shift state or selection state of the keyboard. */
    fun onShiftKey()

    /** Triggered when user taps keys other than modifier keys. */
    fun onCharacterKey(code: Int)

    /** Triggered when user taps delete keys. */
    fun onDeleteKey(request: ExtractedTextRequest)

    /** Triggered when user taps enter keys. */
    fun onEnterKey()

    /** Triggered when user taps cancel keys. */
    fun cancel()
}
