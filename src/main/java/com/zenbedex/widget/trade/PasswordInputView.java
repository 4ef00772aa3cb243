/*
 * Draws a six-slot PIN entry on top of an EditText. The field keeps the typed digits, but onDraw
 * paints only one box per slot and a dot for each digit entered. The constructor sets numeric
 * password input, caps the text at LENGTH characters and hides the cursor and background.
 * setInputStyle picks the box shape and triggers a redraw. Because onDraw never calls the
 * superclass, the EditText never paints its own text.
 */
package com.zenbedex.widget.trade;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.InputFilter;
import android.text.InputType;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

import com.zenbedex.R;

/**
 * A six-digit password field that shows one box (square or round, by its style) per digit and a
 * dot in each box that is filled, never the digits themselves.
 */
public class PasswordInputView extends AppCompatEditText {

    /**
     * Slot count shared by the length filter and the drawing loop, so the typed text can never
     * outnumber the drawn boxes.
     */
    private static final int LENGTH = 6;

    public enum PasswordInputStyle {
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

        /**
         * Fixed number for each style, kept apart from the ordinal so that fromValue can map a
         * stored int back to its style.
         */
        public final int value;

        PasswordInputStyle(int value) {
            this.value = value;
        }

        /**
         * Matches the value field, not the ordinal. Any unknown value falls back to NONE.
         */
        public static PasswordInputStyle fromValue(int value) {
            for (PasswordInputStyle style : PasswordInputStyle.values()) {
                if (style.value == value) return style;
            }

            return NONE;
        }
    }

    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * NONE draws no boxes at all, only the dots for entered digits.
     */
    private PasswordInputStyle inputStyle = PasswordInputStyle.SQUARE;

    public PasswordInputView(Context context) {
        this(context, null);
    }

    public PasswordInputView(Context context, AttributeSet attrs) {
        super(context, attrs);
        int color = getResources().getColor(R.color.password_input_border, null);
        borderPaint.setStyle(Paint.Style.STROKE);
        // The stroke is one density unit wide, so the border is one dp on any screen; onDraw
        // subtracts the same width from the box radius.
        borderPaint.setStrokeWidth(getResources().getDisplayMetrics().density);
        borderPaint.setColor(color);
        dotPaint.setColor(getResources().getColor(R.color.password_input_dot, null));
        setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
        setFilters(new InputFilter[]{new InputFilter.LengthFilter(LENGTH)});
        setCursorVisible(false);
        setBackground(null);
    }

    public void setInputStyle(PasswordInputStyle style) {
        inputStyle = style;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cell = (float) getWidth() / LENGTH;
        float middleY = getHeight() / 2f;
        // Each slot is a sixth of the width. The box half-size is half the smaller of slot width
        // and view height, less the stroke so the border stays inside. Example: a 600 by 80 px
        // view at density 2 gives cell 100 and radius 80 / 2 - 2 = 38.
        float radius = Math.min(cell, getHeight()) / 2f - borderPaint.getStrokeWidth();
        // Slots 0 to filled - 1 get a dot; with no text, none do.
        int filled = getText() == null ? 0 : getText().length();
        for (int i = 0; i < LENGTH; i++) {
            float middleX = cell * i + cell / 2;
            if (inputStyle == PasswordInputStyle.SQUARE) {
                canvas.drawRect(middleX - radius, middleY - radius, middleX + radius, middleY + radius, borderPaint);
            } else if (inputStyle == PasswordInputStyle.CIRCULAR) {
                canvas.drawCircle(middleX, middleY, radius, borderPaint);
            }
            if (i < filled) {
                // The dot is a third of the box half-size, about 12.7 px in the example above.
                canvas.drawCircle(middleX, middleY, radius / 3, dotPaint);
            }
        }
    }
}
