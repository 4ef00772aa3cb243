/*
 * Wraps a Dialog that holds the custom numeric keyboard layout and docks it, full width, at the
 * bottom of the screen. The constructor inflates the content and keeps the done button and the
 * SuperKeyboard, which later calls configure. KeyboardManager keeps one instance and uses the
 * owner activity to decide whether to reuse it.
 */
package com.zenbedex.widget.keyboard;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.zenbedex.R;
import com.zenbedex.core.base.BaseActivity;

public class KeyboardDialog {
    private Dialog dialog;
    private SuperKeyboard keyboardView;
    private View doneButton;

    public KeyboardDialog(Activity activity) {
        dialog = new Dialog(activity, R.style.keyboardDialog);
        dialog.setOwnerActivity(activity);
        View contentView = createContentView(activity);
        dialog.setContentView(contentView);
        doneButton = contentView.findViewById(R.id.done);
        keyboardView = contentView.findViewById(R.id.keyboard);
    }

    private View createContentView(Activity activity) {
        // The black layout is the default; the white one is used only for a BaseActivity whose
        // display mode is not 2, so other activities always get black.
        int layoutRes = R.layout.keyboard_view_black;

        if (activity instanceof BaseActivity) {
            int displayMode = ((BaseActivity) activity).getDisplayMode();
            if (2 != displayMode) {
                layoutRes = R.layout.keyboard_view_white;
            }
        }
        View view = View.inflate(activity, layoutRes, null);

        // Done only dismisses the dialog, which also fires any dismiss listener set on it.
        view.findViewById(R.id.done).setOnClickListener(v -> dialog.dismiss());
        return view;
    }

    /**
     * Returns the activity given to the constructor, which KeyboardManager compares to decide
     * whether this dialog can be reused.
     */
    public Activity getActivity() {
        return dialog.getOwnerActivity();
    }

    public boolean isShowing() {
        return dialog.isShowing();
    }

    public void show() {
        dialog.show();
        Window window = dialog.getWindow();
        // A non-focusable window does not take input focus, so the edit text underneath keeps
        // focus and its cursor while the keyboard is up.
        window.setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.gravity = Gravity.BOTTOM;
        window.setAttributes(lp);
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
    }

    public KeyboardDialog setDoneButtonVisible(boolean visible) {
        doneButton.setVisibility(visible ? View.VISIBLE : View.GONE);
        return this;
    }

    public KeyboardDialog setKeyboardMode(int mode) {
        keyboardView.setKeyboardMode(mode);
        return this;
    }

    public void dismiss() {
        dialog.dismiss();
    }

    public void bindEditText(KeyboardEditText editText) {
        if (editText == null) return;
        // The done button follows the edit text's cursorEnabled attribute, and bindTextView then
        // picks the key mode from the text's input type.
        setDoneButtonVisible(editText.isCursorEnabled());
        keyboardView.bindTextView(editText);
    }

    public void setOnDismissListener(DialogInterface.OnDismissListener onDismissListener) {
        dialog.setOnDismissListener(onDismissListener);
    }
}
