/*
 * Singleton that owns at most one KeyboardDialog and shows, reuses or closes it for the current
 * activity. Both showKeyboard overloads reuse the dialog when the activity matches and otherwise
 * dismiss it and build a new one. finishKeyboardConnection drops the reference so the next show
 * starts fresh. Dismissals reach the caller's listener through a fixed proxy.
 */
package com.zenbedex.widget.keyboard;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.DialogInterface;

import cn.belnorex.logger.LoggerFacade;

public enum KeyboardManager {
    INSTANCE;

    private KeyboardDialog keyboardDialog;

    private DialogInterface.OnDismissListener realListener = null;
    /**
     * Dialogs are given this fixed proxy, so changing realListener later takes effect without
     * rebinding the current dialog.
     */
    private final DialogInterface.OnDismissListener proxyListener = dialog -> {
        if (realListener != null) realListener.onDismiss(dialog);
    };

    /**
     * Looks at the edit text's context and one level of ContextWrapper only; a deeper wrapper
     * throws.
     */
    private Activity getActivity(KeyboardEditText editText) {
        if (editText.getContext() instanceof Activity)
            return (Activity) editText.getContext();
        if (editText.getContext() instanceof ContextWrapper) {
            Context context = ((ContextWrapper) editText.getContext()).getBaseContext();
            if (context instanceof Activity) {
                return (Activity) context;
            }
        }
        throw new RuntimeException("No instance of Activity in the " + editText.getClass());
    }


    public boolean finishKeyboardConnection() {
        return finishKeyboardConnection(null);
    }

    public void setOnDismissListener(DialogInterface.OnDismissListener realListener) {
        this.realListener = realListener;
    }

    /**
     * A dialog already showing for the same activity is only rebound to the new edit text and
     * stays up, which is logged.
     */
    public void showKeyboard(KeyboardEditText editText) {
        if (editText == null) return;
        if (keyboardDialog == null) {
            keyboardDialog = new KeyboardDialog(getActivity(editText));
        } else if (getActivity(editText) != keyboardDialog.getActivity()) {
            keyboardDialog.dismiss();
            keyboardDialog = new KeyboardDialog(getActivity(editText));
        }
        keyboardDialog.bindEditText(editText);
        keyboardDialog.setOnDismissListener(proxyListener);
        if (!keyboardDialog.isShowing()) {
            keyboardDialog.show();
        } else {
            LoggerFacade.debug("the keyboard of " + editText.getClass() + " is showing");
        }
    }

    /**
     * A null activity closes the dialog whatever its owner. The reference is cleared unless the
     * dialog is showing for another activity. Returns true only when this call dismissed a showing dialog.
     */
    public boolean finishKeyboardConnection(Activity activity) {
        boolean isShowing;
        if (keyboardDialog != null && keyboardDialog.isShowing() && activity != null && activity != keyboardDialog.getActivity()) {
            return false;
        }
        if (keyboardDialog == null || !keyboardDialog.isShowing()) {
            isShowing = false;
        } else {
            keyboardDialog.dismiss();
            isShowing = true;
        }

        // The reference is dropped even when nothing was showing, so the next show builds a new
        // dialog.
        keyboardDialog = null;
        return isShowing;
    }

    /**
     * Overload for callers without a KeyboardEditText: it sets the done button and key mode
     * directly, binds no text and attaches no dismiss listener.
     */
    public void showKeyboard(Activity activity, boolean doneVisible, int mode) {
        if (keyboardDialog == null) {
            keyboardDialog = new KeyboardDialog(activity);
        } else if (keyboardDialog.getActivity() != activity) {
            keyboardDialog.dismiss();
            keyboardDialog = new KeyboardDialog(activity);
        }
        keyboardDialog.setDoneButtonVisible(doneVisible);
        keyboardDialog.setKeyboardMode(mode);
        if (!keyboardDialog.isShowing()) {
            keyboardDialog.show();
        } else {
            LoggerFacade.debug("the keyboard  is showing");
        }

    }
}
