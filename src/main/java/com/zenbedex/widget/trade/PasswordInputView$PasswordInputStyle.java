package com.zenbedex.widget.trade;

public enum PasswordInputView$PasswordInputStyle {
    /**
     * 无输入状态
     */
    NONE(0),
    /**
     * 圆点输入框
     */
    CIRCULAR(1),
    /**
     * 方形输入框
     */
    SQUARE(2);

    public final int value;

    PasswordInputView$PasswordInputStyle(int value) {
        this.value = value;
    }

    /**
     * Matches the value field, not the ordinal. Any unknown value falls back to NONE.
     */
    public static PasswordInputView$PasswordInputStyle fromValue(int value) {
        for (PasswordInputView$PasswordInputStyle style : PasswordInputView$PasswordInputStyle.values()) {
            if (style.value == value) return style;
        }

        return NONE;
    }
}
