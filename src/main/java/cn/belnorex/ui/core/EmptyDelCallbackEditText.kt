/*
 * An EditText that reports delete presses made while its text is empty. Every input connection is
 * wrapped in DelKeyInputConnection. A deleteSurroundingText call on empty text is turned into a
 * DEL key down/up pair, and that pair is routed through the wrapper's own sendKeyEvent. There, an
 * empty-text DEL down calls the registered listener and is consumed.
 */
package cn.belnorex.ui.core

import android.content.Context
import android.util.AttributeSet
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputConnection
import android.view.inputmethod.InputConnectionWrapper
import android.widget.EditText
import androidx.appcompat.widget.AppCompatEditText

/**
 * 当文本框内容为空时，监听删除按钮
 */
class EmptyDelCallbackEditText @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = android.R.attr.editTextStyle
) : AppCompatEditText(context, attrs, defStyleAttr) {

    interface OnDelKeyEventListener {
        fun onDelKey(editText: EditText)
    }

    /**
     * Null until setOnDelKeyEventListener is called; while it is null, empty-text deletes pass
     * through unchanged.
     */
    private var delKeyListener: OnDelKeyEventListener? = null

    override fun onCreateInputConnection(outAttrs: EditorInfo): InputConnection {
        // Wrapping here means both key events and text deletions from the keyboard pass through
        // the empty-text checks below.
        return DelKeyInputConnection(super.onCreateInputConnection(outAttrs), true)
    }

    override fun checkInputConnectionProxy(view: View?): Boolean {
        // 始终接受代理的输入连接
        return true
    }

    fun setOnDelKeyEventListener(onDelKeyEventListener: OnDelKeyEventListener) {
        this.delKeyListener = onDelKeyEventListener
    }

    inner class DelKeyInputConnection(
        target: InputConnection?,
        mutable: Boolean
    ) : InputConnectionWrapper(target, mutable) {
        /**
         * Deletions arriving this way would bypass sendKeyEvent, so on empty text a DEL down is
         * sent first. The UP follows only if the down was consumed, and the original deletion is
         * still forwarded afterwards.
         */
        override fun deleteSurroundingText(beforeLength: Int, afterLength: Int): Boolean {
            // 内容为空时，以按键事件的方式转发删除键
            if ((text.isNullOrEmpty())
                && sendKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL))
            ) {
                sendKeyEvent(KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DEL))
            }
            return super.deleteSurroundingText(beforeLength, afterLength)
        }

        override fun sendKeyEvent(event: KeyEvent): Boolean {
            // 内容为空时按下删除键，回调监听并消费该事件
            if (event.action == KeyEvent.ACTION_DOWN && event.keyCode == KeyEvent.KEYCODE_DEL) {
                if (delKeyListener != null && (text.isNullOrEmpty())) {
                    delKeyListener?.onDelKey(this@EmptyDelCallbackEditText)
                    // Consuming the down keeps it from the target, and it tells
                    // deleteSurroundingText to send the matching UP.
                    return true
                }
            }
            return super.sendKeyEvent(event)
        }
    }
}
