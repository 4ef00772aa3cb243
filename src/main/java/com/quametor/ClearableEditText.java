/*
 * EditText that shows a clear icon at its right edge while it is focused and holds text, and
 * empties the field when that icon is tapped. Construction installs the view itself as its own
 * touch, focus and text-change listener, so the icon's visibility follows focus changes and edits.
 * The public touch and focus setters only store a caller's listener, which the internal handlers
 * call after their own work, so the clear behaviour stays installed.
 */
package com.quametor;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

/**
 * 内容清除控件<br>
 */
public class ClearableEditText extends EditText implements View.OnTouchListener, View.OnFocusChangeListener, ClearTextWatcher.TextChangeCallback {

    public static boolean isEmpty(final CharSequence str) {
        return str == null || str.length() == 0;
    }

    public static boolean isNotEmpty(final CharSequence str) {
        return !isEmpty(str);
    }

    /**
     * 清除图标
     */
    private Drawable clearIcon;
    private View.OnTouchListener userTouchListener;
    private OnFocusChangeListener userFocusListener;
    private ClearListener clearListener;

    public interface ClearListener {
        void onClear();
    }

    public void setListener(ClearListener clearListener) {
        this.clearListener = clearListener;
    }

    public ClearableEditText(Context context) {
        super(context);
        initClearIcon();
    }

    public ClearableEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        initClearIcon();
    }

    public ClearableEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initClearIcon();
    }

    private void initClearIcon() {
        // Index 2 is the right-hand compound drawable; if none was given, a system drawable is
        // used instead.
        this.clearIcon = getCompoundDrawables()[2];
        if (this.clearIcon == null) {
            this.clearIcon = getResources().getDrawable(android.R.drawable.presence_offline);
        }

        // setCompoundDrawables draws using bounds already set on the drawable, so they are fixed
        // here to its intrinsic size.
        this.clearIcon.setBounds(0, 0, this.clearIcon.getIntrinsicWidth(), this.clearIcon.getIntrinsicHeight());
        setClearIconVisible(false);
        // Calls the superclass setters, because the overrides below only store a caller's listener
        // and would not install this one.
        super.setOnTouchListener(this);
        super.setOnFocusChangeListener(this);
        addTextChangedListener(new ClearTextWatcher(this, this));
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            setClearIconVisible(isNotEmpty(getText()));
        } else {
            setClearIconVisible(false);
        }
        if (userFocusListener != null) {
            userFocusListener.onFocusChange(v, hasFocus);
        }
    }

    @Override
    public void onInputChanged(EditText editText, String s) {
        if (isFocused()) {
            setClearIconVisible(isNotEmpty(s));
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // A right drawable exists only while the icon is shown; every event in the strip left of
        // the right padding is consumed. For example, width 600, padding 20 and icon width 48 give
        // x above 532.
        if (getCompoundDrawables()[2] != null && event.getX() > getWidth() - getPaddingRight() - this.clearIcon.getIntrinsicWidth()) {
            if (event.getAction() == MotionEvent.ACTION_UP) {
                // Emptying the text reaches onInputChanged through the watcher, which hides the
                // icon while the field is focused.
                setText("");
                if (this.clearListener != null) {
                    this.clearListener.onClear();
                }
            }
            return true;
        }

        if (userTouchListener != null) {
            return userTouchListener.onTouch(v, event);
        }

        return false;
    }

    protected void setClearIconVisible(boolean visible) {
        Drawable icon = visible ? this.clearIcon : null;
        setCompoundDrawables(getCompoundDrawables()[0], getCompoundDrawables()[1], icon, getCompoundDrawables()[3]);
    }

    @Override
    public void setOnFocusChangeListener(OnFocusChangeListener onFocusChangeListener) {
        this.userFocusListener = onFocusChangeListener;
    }

    @Override
    public void setOnTouchListener(OnTouchListener onTouchListener) {
        this.userTouchListener = onTouchListener;
    }
}
