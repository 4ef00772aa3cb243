package com.zenbedex.helper

import android.os.Build
import android.view.ActionMode
import android.view.Menu
import android.view.MenuItem
import android.view.Window
import android.view.WindowManager
import android.widget.EditText

/**
 * Utility class to enhance security for sensitive text input fields.
 */
object InputSecurityUtils {

    /**
     * Disable copy & paste (and share) functions on the given EditText.
     */
    @JvmStatic
    fun disableCopyPaste(editText: EditText) {
        editText.isLongClickable = false
        editText.customSelectionActionModeCallback = NoOpActionModeCallback()
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            editText.customInsertionActionModeCallback = NoOpActionModeCallback()
        }
    }

    /**
     * Enable the FLAG_SECURE option on the given Window, which causes (a) system screen captures to
     * be blocked and (b) this screen to be blacked out in screen-records or screen-sharing.
     */
    @JvmStatic
    fun setSecureWindow(window: Window) {
        window.addFlags(WindowManager.LayoutParams.FLAG_SECURE)
    }

    /**
     * Action mode callback to intercept system actions on Text field.
     */
    private class NoOpActionModeCallback : ActionMode.Callback {

        override fun onCreateActionMode(mode: ActionMode?, menu: Menu?) = false

        override fun onPrepareActionMode(mode: ActionMode?, menu: Menu?) = false

        override fun onActionItemClicked(mode: ActionMode?, item: MenuItem?) = false

        override fun onDestroyActionMode(mode: ActionMode?) {}
    }
}
