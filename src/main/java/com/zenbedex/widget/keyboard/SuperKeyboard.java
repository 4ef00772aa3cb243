/*
 * Numeric keyboard view built from the number_keyboard XML with previews off, whose presses go to
 * SuperKeyboardActionListener. The key at index 9 changes label and code with the mode, and index
 * 11 holds the backspace icon. bindTextView takes the edit text's input connection and picks the
 * mode from its input type.
 */
package com.zenbedex.widget.keyboard;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.inputmethod.InputConnection;
import android.widget.TextView;

import com.zenbedex.R;
import com.zenbedex.core.base.BaseActivity;

import java.lang.reflect.Field;
import java.util.List;

import cn.belnorex.logger.LoggerFacade;

public class SuperKeyboard extends KeyboardView {
    private int mode;
    InputConnection inputConnection;

    public SuperKeyboard(final Context context, AttributeSet attrs) {
        super(context, attrs);
        setPreviewEnabled(false);
        Keyboard keyboard = new Keyboard(getContext(), R.xml.number_keyboard);
        setKeyboard(keyboard);
        setOnKeyboardActionListener(new SuperKeyboardActionListener(this));


        TypedArray a = context.obtainStyledAttributes(attrs, com.zenbedex.R.styleable.SuperKeyboard);

        // Styleable index 0 is an optional backspace drawable placed on key 11.
        Drawable backspaceDrawable = a.getDrawable(0);
        if (backspaceDrawable != null) {
            List<Keyboard.Key> keyList = getKeyboard().getKeys();
            int index = 11;
            Keyboard.Key key = keyList.get(index);
            key.icon = backspaceDrawable;
        }
        a.recycle();
    }

    /**
     * Plain numbers map to 0x100, decimal numbers to 0x200 and every other input type to 0x300.
     */
    private int modeForInputType(int inputType) {
        if (isNumberInput(inputType)) {
            return 0x00000100;
        } else if (isDecimalInput(inputType)) {
            return 0x00000200;
        } else {
            return 0x00000300;
        }
    }

    // True only for a number input with the decimal flag and no other flags
    private boolean isDecimalInput(int inputType) {
        // Example: TYPE_CLASS_NUMBER 0x2 with the decimal flag 0x2000 is 0x2002, and XOR gives
        // 0x2, so true; adding the signed flag 0x1000 leaves 0x1002, so false.
        return (inputType ^ InputType.TYPE_NUMBER_FLAG_DECIMAL) == InputType.TYPE_CLASS_NUMBER;
    }

    private boolean isNumberInput(int inputType) {
        return inputType == InputType.TYPE_CLASS_NUMBER;
    }

    public void setKeyboardMode(int mode) {
        // The field starts at 0, so the first real mode always applies; a repeated mode also skips
        // the backspace refresh.
        if (mode == this.mode) return;
        this.mode = mode;
        // Get the special key
        Keyboard keyboard = getKeyboard();
        List<Keyboard.Key> keyList = keyboard.getKeys();
        int index = 9;
        Keyboard.Key key = keyList.get(index);
        switch (mode) {
            case 0x00000100:
                key.label = "00";
                // This code is the one KeyboardEditText's default interceptor turns into "00".
                key.codes[0] = 1234;
                break;
            case 0x00000200:
                key.label = ".";
                key.codes[0] = 56;
                break;
            case 0x00000300:
                key.label = " ";
                key.codes[0] = 12345;
                break;
            // An unknown mode is still stored and redrawn but leaves key 9 unchanged.
            default:
                break;
        }
        invalidateKey(index);
        refreshBackspaceIcon();
    }

    public void setKeyBackground(Drawable drawable) {
        try {
            // Writes a private KeyboardView field by reflection; any failure is only logged, and
            // the new value is not redrawn here.
            Field declaredField = KeyboardView.class.getDeclaredField("mKeyBackground");
            declaredField.setAccessible(true);
            declaredField.set(this, drawable);
        } catch (Exception e) {
            LoggerFacade.error("fail to setKeyBackground ,error = %s", e);
        }
    }

    public void setKeyTextColor(int color) {
        try {
            Field declaredField = KeyboardView.class.getDeclaredField("mKeyTextColor");
            declaredField.setAccessible(true);
            declaredField.set(this, color);
        } catch (Exception e) {
            LoggerFacade.error("fail to setKeyTextColor ,error = %s", e);
        }
    }

    public void refreshBackspaceIcon() {
        Context context = getContext();
        // The white backspace icon is set only for a BaseActivity whose display mode is 1.
        if (!(context instanceof BaseActivity)) return;
        int displayMode = ((BaseActivity) context).getDisplayMode();
        if (1 != displayMode) return;

        setBackspaceIcon(R.drawable.backspace_white_skin);
    }

    public void setBackspaceIcon(int drawableId) {
        List<Keyboard.Key> keyList = getKeyboard().getKeys();
        int index = 11;
        Keyboard.Key key = keyList.get(index);
        key.icon = getResources().getDrawable(drawableId);
        invalidateKey(index);
    }

    public void bindTextView(TextView textView) {
        if (textView == null) return;
        // Other TextViews keep whatever connection was bound before and only change the mode.
        if (textView instanceof KeyboardEditText) {
            inputConnection = ((KeyboardEditText) textView).getInputConnection();
        }
        setKeyboardMode(modeForInputType(textView.getInputType()));
    }

}
