/*
 * Shows a key label and a value with an optional sub-value, placed either beside the key or below
 * it, from a layout resource. The constructor reads XML attributes and pushes them through the
 * same public setters callers use, so attribute and code paths behave alike. Value text size can
 * switch on uniform auto-sizing, and an empty value can show a progress spinner instead.
 */
package com.zenbedex.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.belnorex.utils.support.DensityUtil;

import com.zenbedex.R;

public class KeyValueView extends FrameLayout {
    public final TextView keyView;
    public final TextView valueView;
    public final TextView subValueView;

    private final ProgressBar progressBar;

    /**
     * Fixed at construction from attribute 0 and read by every setValueTextSize call to choose
     * between auto-sizing and none.
     */
    private final boolean flexibleSizing;
    private boolean progressEnabled = false;

    public KeyValueView(Context context) {
        this(context, null);
    }

    public KeyValueView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public KeyValueView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        FrameLayout.inflate(context, R.layout.view_key_value_layout, this);
        keyView = (TextView) findViewById(R.id.key);
        valueView = (TextView) findViewById(R.id.value);
        subValueView = (TextView) findViewById(R.id.actv_sub_value);
        progressBar = (ProgressBar) findViewById(R.id.value_progress_bar);
        TypedArray a = context.obtainStyledAttributes(attrs,
                com.zenbedex.R.styleable.KeyValueView);
        flexibleSizing = a.getBoolean(0,
                false);
        setHorizontal(a.getBoolean(2, true));
        // Must run before setValueText below, which reads progressEnabled to decide whether the
        // spinner shows.
        setProgressEnabled(a.getBoolean(1, false));
        // The fallbacks are the inflated views' current size and color, so absent attributes keep
        // the layout's values; sizes come back in pixels, which is why COMPLEX_UNIT_PX is passed
        // below.
        int keyTextSize = a.getDimensionPixelSize(
                5,
                (int) keyView.getTextSize()); // TypedValue.COMPLEX_UNIT_PX
        int keyTextColor = a.getColor(
                4,
                keyView.getCurrentTextColor());
        String keyText = a.getString(3);
        int valueTextSize = a.getDimensionPixelSize(
                8,
                (int) valueView.getTextSize()); // TypedValue.COMPLEX_UNIT_PX
        int valueTextColor = a.getColor(
                7,
                valueView.getCurrentTextColor());
        String valueText = a
                .getString(6);



        setValueTextSize(TypedValue.COMPLEX_UNIT_PX, valueTextSize);
        setValueTextColor(valueTextColor);
        setValueText(valueText);

        setKeyTextSize(TypedValue.COMPLEX_UNIT_PX, keyTextSize);
        setKeyTextColor(keyTextColor);
        setKeyText(keyText);
        a.recycle();

    }

    public void setKeyTextSize(int unit, float size) {
        keyView.setTextSize(unit, size);
    }

    public void setValueTextSize(int unit, float size) {
        valueView.setTextSize(unit, size);
        if (flexibleSizing) {
            // Auto-size runs from 5sp up to the given size in 1sp steps, all converted to pixels
            // and truncated: with a scaled density of 2, a 32px size gives min 10px, max 32px and
            // step 2px. Value and sub-value share this range, though only valueView gets the fixed
            // size.
            int minSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 5, getResources().getDisplayMetrics());
            int maxSize = (int) TypedValue.applyDimension(unit, size, getResources().getDisplayMetrics());
            int granularity = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 1F, getResources().getDisplayMetrics());
            androidx.core.widget.TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(valueView, minSize, maxSize, granularity, TypedValue.COMPLEX_UNIT_PX);
            androidx.core.widget.TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(subValueView, minSize, maxSize, granularity, TypedValue.COMPLEX_UNIT_PX);
        } else {
            // Type 0 is TextViewCompat.AUTO_SIZE_TEXT_TYPE_NONE, which turns auto-sizing off for
            // both views.
            androidx.core.widget.TextViewCompat.setAutoSizeTextTypeWithDefaults(valueView, 0);
            androidx.core.widget.TextViewCompat.setAutoSizeTextTypeWithDefaults(subValueView, 0);
        }
    }

    public void setHorizontal(boolean isHorizontal) {
        FrameLayout valueLayout = (FrameLayout) findViewById(R.id.value_layout);
        // The value container's parent must be a RelativeLayout for this cast; the rules are
        // edited in place and set back so that the change gets laid out.
        RelativeLayout.LayoutParams valueLayoutParams = (RelativeLayout.LayoutParams) valueLayout.getLayoutParams();
        // Horizontal mode places the value after the key up to the parent end, with a left margin
        // of DensityUtil.dpToPx(30), end-aligned and with the sub-value shown. Vertical mode
        // clears those rules and margins, stacks the value below the key start-aligned, and hides
        // the sub-value.
        if (isHorizontal) {
            valueLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_END, RelativeLayout.TRUE);
            valueLayoutParams.addRule(RelativeLayout.END_OF, R.id.key);
            valueLayoutParams.setMargins(DensityUtil.dpToPx(30),0,0,0);
            valueLayoutParams.removeRule(RelativeLayout.BELOW);
            subValueView.setVisibility(VISIBLE);
            valueView.setGravity(Gravity.END);
        } else {
            valueLayoutParams.removeRule(RelativeLayout.ALIGN_PARENT_END);
            valueLayoutParams.removeRule(RelativeLayout.END_OF);
            valueLayoutParams.setMargins(0,0,0,0);
            valueLayoutParams.addRule(RelativeLayout.BELOW, keyView.getId());
            subValueView.setVisibility(GONE);
            valueView.setGravity(Gravity.START);
        }
        valueLayout.setLayoutParams(valueLayoutParams);
    }

    public void setKeyText(CharSequence keyText) {
        keyView.setText(keyText);
    }

    public void setKeyTextColor(int textColor) {
        keyView.setTextColor(textColor);
    }

    public void setProgressEnabled(boolean isProgressEnabled) {
        // Only stores the flag; the spinner is updated on the next setValueText call.
        progressEnabled = isProgressEnabled;
    }

    public void setSubValueContent(String subText){
        this.subValueView.setText(subText);
    }

    public void setValueText(CharSequence valueText) {
        valueView.setText(valueText);
        // With progress enabled, "" or null shows the spinner and "12.3" hides it; with it
        // disabled the spinner always hides.
        if (TextUtils.isEmpty(valueText) && progressEnabled) {
            progressBar.setVisibility(VISIBLE);
        } else {
            progressBar.setVisibility(GONE);
        }
    }

    public void setValueTextColor(int textColor) {
        valueView.setTextColor(textColor);
        subValueView.setTextColor(textColor);
    }

    public void setValueTypeface(Typeface tf) {
        valueView.setTypeface(tf);
    }

    public void setValueViewClickListener(OnClickListener listener) {
        valueView.setOnClickListener(listener);
    }
}
