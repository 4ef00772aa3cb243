/*
 * Provides an InputConnection that does nothing: every read returns null or 0, every edit or
 * action returns false, and closing has no effect. SecurityKeyboardView falls back to it when no
 * real connection has been set, so key handling still has a target. That fallback makes
 * onDeleteKey stop at the null extracted text, and commits and key events are refused without
 * effect.
 */
package cn.belnorex.ui.core.keyboardview

import android.os.Bundle
import android.os.Handler
import android.view.KeyEvent
import android.view.inputmethod.CompletionInfo
import android.view.inputmethod.CorrectionInfo
import android.view.inputmethod.ExtractedText
import android.view.inputmethod.ExtractedTextRequest
import android.view.inputmethod.InputConnection
import android.view.inputmethod.InputContentInfo

/**
 * The internal constructor limits creation to this module, where
 * KeyboardUtils.createInputConnection builds one for each SecurityKeyboardView.
 */
class EmptyInputConnection internal constructor() : InputConnection {
    /**
     * Text queries return null, so callers get no text around the cursor and no selection.
     */
    override fun getTextBeforeCursor(n: Int, flags: Int): CharSequence? {
        return null
    }

    override fun getTextAfterCursor(n: Int, flags: Int): CharSequence? {
        return null
    }

    override fun getSelectedText(flags: Int): CharSequence? {
        return null
    }

    /**
     * A result of 0 means no caps mode is requested.
     */
    override fun getCursorCapsMode(reqModes: Int): Int {
        return 0
    }

    /**
     * A null result here makes SecurityKeyboardView.onDeleteKey return before deleting or
     * notifying its layout.
     */
    override fun getExtractedText(request: ExtractedTextRequest, flags: Int): ExtractedText? {
        return null
    }

    /**
     * False tells the caller the edit was not applied.
     */
    override fun deleteSurroundingText(beforeLength: Int, afterLength: Int): Boolean {
        return false
    }

    override fun deleteSurroundingTextInCodePoints(beforeLength: Int, afterLength: Int): Boolean {
        return false
    }

    override fun setComposingText(text: CharSequence, newCursorPosition: Int): Boolean {
        return false
    }

    override fun setComposingRegion(start: Int, end: Int): Boolean {
        return false
    }

    override fun finishComposingText(): Boolean {
        return false
    }

    override fun commitText(text: CharSequence, newCursorPosition: Int): Boolean {
        return false
    }

    override fun commitCompletion(text: CompletionInfo): Boolean {
        return false
    }

    override fun commitCorrection(correctionInfo: CorrectionInfo): Boolean {
        return false
    }

    override fun setSelection(start: Int, end: Int): Boolean {
        return false
    }

    override fun performEditorAction(editorAction: Int): Boolean {
        return false
    }

    override fun performContextMenuAction(id: Int): Boolean {
        return false
    }

    override fun beginBatchEdit(): Boolean {
        return false
    }

    override fun endBatchEdit(): Boolean {
        return false
    }

    override fun sendKeyEvent(event: KeyEvent): Boolean {
        return false
    }

    override fun clearMetaKeyStates(states: Int): Boolean {
        return false
    }

    override fun reportFullscreenMode(enabled: Boolean): Boolean {
        return false
    }

    override fun performPrivateCommand(action: String, data: Bundle): Boolean {
        return false
    }

    override fun requestCursorUpdates(cursorUpdateMode: Int): Boolean {
        return false
    }

    /**
     * Null means the connection names no handler thread of its own.
     */
    override fun getHandler(): Handler? {
        return null
    }

    /**
     * Nothing is held, so there is nothing to release.
     */
    override fun closeConnection() {}

    override fun commitContent(
        inputContentInfo: InputContentInfo,
        flags: Int,
        opts: Bundle?
    ): Boolean {
        return false
    }
}
