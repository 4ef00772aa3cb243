/*
 * Shows one of the security keyboards and sends its keys into an InputConnection set from outside.
 * The layout type is read from XML attributes, and the factory builds the matching KeyboardLayout,
 * whose Keyboard the view displays. Key releases come back through the adapter into the
 * KeyboardInputHandler methods here. These methods either commit text, send key events or edit the
 * connection, and then notify the layout.
 */
package cn.belnorex.ui.core.keyboardview

import android.content.Context
import android.inputmethodservice.KeyboardView
import android.os.SystemClock
import android.util.AttributeSet
import android.view.KeyCharacterMap
import android.view.KeyEvent
import android.view.inputmethod.ExtractedTextRequest
import android.view.inputmethod.InputConnection
import cn.belnorex.ui.core.R

class SecurityKeyboardView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyle: Int = 0
) : KeyboardView(context, attrs, defStyle), KeyboardInputHandler {

    /**
     * Null until setInputConnection is called, and it may be reset to null later.
     */
    private var inputConnection: InputConnection? = null
    /**
     * Fallback target, so getMInputConnection always returns a connection.
     */
    private val emptyInputConnection: InputConnection = KeyboardUtils.createInputConnection()
    private val keyboardType: Int
    private val keyboardLayout: KeyboardLayout

    init {
        val typedArray = context.obtainStyledAttributes(
            attrs,
            R.styleable.SecurityKeyboardView
        )
        // A missing attribute gives 0, the numeric keyboard. Any value other than 0 to 2 makes the
        // factory throw, so inflation fails.
        keyboardType = typedArray.getInt(R.styleable.SecurityKeyboardView_uiCoreSecurityKeyboardType, 0)
        typedArray.recycle()
        keyboardLayout = KeyboardLayoutFactory.createLayout(context, keyboardType)
        keyboard = keyboardLayout.getKeyboard()
        // Pressed keys show no preview popup.
        isPreviewEnabled = false
        setOnKeyboardActionListener(KeyboardUtils.createActionListener(this))
    }

    private fun getMInputConnection(): InputConnection? {
        return inputConnection ?: emptyInputConnection
    }

    fun setInputConnection(inputConnection: InputConnection?) {
        this.inputConnection = inputConnection
    }

    override fun onDeleteKey(request: ExtractedTextRequest) {
        val inputConnection = getMInputConnection() ?: return
        // With the empty fallback this returns null, so nothing is deleted and the layout is not
        // told.
        val extractedText = inputConnection.getExtractedText(request, 0) ?: return
        // A selection from 2 to 5 has length 3, so committing an empty string replaces it. With no
        // selection, one character before the cursor is removed.
        if (extractedText.selectionEnd - extractedText.selectionStart > 0) {
            getMInputConnection()?.commitText("", 1)
        } else {
            getMInputConnection()?.deleteSurroundingText(1, 0)
        }
        keyboardLayout.onTextDeleted()
    }

    override fun onEnterKey() {
        // The key event is sent before the layout hears about enter.
        sendKeyCode(KeyEvent.KEYCODE_ENTER)
        keyboardLayout.onEnterPressed()
    }

    override fun cancel() {
        keyboardLayout.cancel()
    }

    private fun sendKeyCode(keyCode: Int) {
        // Down and up share this down time, so the pair reads as one key press.
        val eventTime = SystemClock.uptimeMillis()
        getMInputConnection()?.sendKeyEvent(
            KeyEvent(
                eventTime,
                eventTime,
                KeyEvent.ACTION_DOWN,
                keyCode,
                0,
                0,
                KeyCharacterMap.VIRTUAL_KEYBOARD,
                0,
                KeyEvent.FLAG_SOFT_KEYBOARD or KeyEvent.FLAG_KEEP_TOUCH_MODE
            )
        )
        getMInputConnection()?.sendKeyEvent(
            KeyEvent(
                eventTime,
                SystemClock.uptimeMillis(),
                KeyEvent.ACTION_UP,
                keyCode,
                0,
                0,
                KeyCharacterMap.VIRTUAL_KEYBOARD,
                0,
                KeyEvent.FLAG_SOFT_KEYBOARD or KeyEvent.FLAG_KEEP_TOUCH_MODE
            )
        )
    }

    override fun onShiftKey() {
        keyboardLayout.toggleShift()
        // Redraws every key so the new labels and shift icon appear.
        invalidateAllKeys()
    }

    override fun onCharacterKey(code: Int) {
        val ch = code.toChar()
        when {
            // Code 10, from a newline key, is sent as an enter key event rather than as text.
            ch == '\n' -> {
                sendKeyCode(KeyEvent.KEYCODE_ENTER)
            }
            ch in '0'..'9' -> {
                // For example '7' gives KEYCODE_0 + 7, which is KEYCODE_7.
                val keyCode = KeyEvent.KEYCODE_0 + (ch - '0')
                sendKeyCode(keyCode)
            }
            else -> {
                // Letters and symbols are committed as text, with the cursor placed after them.
                getMInputConnection()?.commitText(ch.toString(), 1)
            }
        }
    }
}
