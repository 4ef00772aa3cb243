/*
 * Routes an edit text's input through the custom keyboard instead of the system soft keyboard.
 * When the custom keyboard is in use, onCreateInputConnection returns one cached
 * KeyboardInputConnection, and a touch-up asks KeyboardManager to show the dialog. Key events sent
 * through that connection first pass a KeyEventInterceptor, whose default turns key code 1234 into
 * inserting "00". The three flags come from XML attributes read in the constructors.
 */
package com.zenbedex.widget.keyboard;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputMethodManager;

import androidx.appcompat.widget.AppCompatEditText;

import com.zenbedex.R;

public class KeyboardEditText extends AppCompatEditText {
    KeyEventInterceptor keyEventInterceptor;
    private boolean useCustomKeyboard = true;
    private boolean cursorEnabled = true;
    private boolean keyboardEnabled = true;
    private OnTouchListener touchListener;
    private InputConnection inputConnection;

    public KeyboardEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(context, attrs);
    }

    private void toggleSoftInput(boolean show) {
        InputMethodManager im = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (show) {
            im.showSoftInput(this, 0);
        } else {
            im.hideSoftInputFromWindow(getWindowToken(), 0);
        }
    }

    @SuppressLint("NewApi")
    private void setSoftInputOnFocus(boolean show) {
        setShowSoftInputOnFocus(show);
    }

    /**
     * Enabling reapplies the custom keyboard choice; disabling stops the system keyboard on focus,
     * hides it and closes the custom dialog whatever activity owns it.
     */
    public void setKeyboardEnabled(boolean keyboardEnabled) {
        this.keyboardEnabled = keyboardEnabled;
        if (this.keyboardEnabled) {
            setUseCustomKeyboard(useCustomKeyboard);
        } else {
            setSoftInputOnFocus(false);
            toggleSoftInput(false);
            KeyboardManager.INSTANCE.finishKeyboardConnection();
        }
    }

    /**
     * Created lazily and reused, so the edit text and SuperKeyboard share one connection and one
     * interceptor path.
     */
    public InputConnection getInputConnection() {
        if (inputConnection == null) {
            inputConnection = new KeyboardInputConnection(this, this, true);
        }
        return inputConnection;
    }

    @Override
    public InputConnection onCreateInputConnection(EditorInfo outAttrs) {
        if (useCustomKeyboard) {
            return getInputConnection();
        } else {
            return super.onCreateInputConnection(outAttrs);
        }
    }

    /**
     * The system soft keyboard is shown on focus only when the custom keyboard is off.
     */
    public void setUseCustomKeyboard(boolean useCustomKeyboard) {
        this.useCustomKeyboard = useCustomKeyboard;
        setSoftInputOnFocus(!useCustomKeyboard);
    }

    public void setKeyEventInterceptor(KeyEventInterceptor keyEventInterceptor) {
        this.keyEventInterceptor = keyEventInterceptor;
    }

    /**
     * The first listener is stored; each later call installs a wrapper that runs that first
     * listener, ignores its result and returns the new listener's result, so a third call chains
     * the first and third only.
     */
    @Override
    public void setOnTouchListener(OnTouchListener listener) {
        if (this.touchListener == null) {
            this.touchListener = listener;
            super.setOnTouchListener(listener);
        } else {
            super.setOnTouchListener((v, event) -> {
                touchListener.onTouch(v, event);
                return listener.onTouch(v, event);
            });
        }
    }

    public KeyboardEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(context, attrs);
    }

    public boolean isCursorEnabled() {
        return cursorEnabled;
    }

    private void initAttributes(Context context, AttributeSet attrs) {
        // In the layout editor the attributes and listeners are skipped.
        if (isInEditMode()) return;
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.KeyboardEditText);
        // Attributes are read by index: 2 is the cursor flag, 0 the keyboard flag, and an integer
        // 1 that is 0 or missing selects the custom keyboard.
        cursorEnabled = a.getBoolean(2, true);
        keyboardEnabled = a.getBoolean(0, true);
        useCustomKeyboard = a.getInt(1, 0) == 0;
        a.recycle();

        setKeyboardEnabled(keyboardEnabled);
        // Returning false lets the default touch handling, such as cursor placement, go on after
        // the keyboard is requested.
        setOnTouchListener((v, event) -> {
            if (event.getAction() == MotionEvent.ACTION_UP) {
                if (useCustomKeyboard && keyboardEnabled) {
                    KeyboardManager.INSTANCE.showKeyboard((KeyboardEditText) v);
                }
            }
            return false;
        });
        setKeyEventInterceptor(keyCode -> {
            // 1234 is the code SuperKeyboard gives its special key in number mode; "00" is
            // inserted at the selection start and the key is consumed.
            if (keyCode == 1234) {
                int start = getSelectionStart();
                getEditableText().insert(start, "00");
                return true;
            }
            return false;
        });
    }

    public interface KeyEventInterceptor {
        boolean intercept(int keyCode);
    }
}
