/*
 * Shows one index row of name, value, change value and change rate, plus an icon marking delayed
 * quotes, inflated from a layout resource. The constructor takes the name from XML and sets
 * starting colors. Callers then push new texts and colors through the setters and can flash the
 * background with animateBackground.
 */
package com.zenbedex.widget;

import android.animation.ArgbEvaluator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenbedex.R;

public class IndexItemView extends LinearLayout {
    private final TextView indexName, indexValue, changeValue, changeRate;

    private final ImageView quoteDelayIcon;

    public IndexItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.view_exchange_index, this);
        indexName = (TextView) findViewById(R.id.index_name);
        indexValue = (TextView) findViewById(R.id.index_value);
        changeValue = (TextView) findViewById(R.id.change_value);
        changeRate = (TextView) findViewById(R.id.change_rate);
        quoteDelayIcon = (ImageView) findViewById(R.id.iv_index_quote_delay);
        TypedArray a = context.obtainStyledAttributes(attrs, com.zenbedex.R.styleable.IndexTextView);
        indexName.setText(a.getString(3));
        indexName.setTextColor(context.getResources().getColor(R.color.st_text_minor_common_white));
        indexValue.setTextColor(context.getResources().getColor(R.color.text_common_stock_gray));
        changeValue.setTextColor(context.getResources().getColor(R.color.text_common_stock_gray));
        changeRate.setTextColor(context.getResources().getColor(R.color.text_common_stock_gray));
        a.recycle();
    }

    public void animateBackground(int highlightColor) {
        // The "backgroundColor" property drives setBackgroundColor through the keyframes
        // transparent, highlight, transparent. ArgbEvaluator blends each color channel instead of
        // interpolating the packed int. Any existing background is replaced by a plain color that
        // ends transparent.
        ObjectAnimator animator = ObjectAnimator.ofInt(IndexItemView.this, "backgroundColor", 0, highlightColor, 0);
        animator.setInterpolator(new DecelerateInterpolator());
        // The 1000 ms cover the whole up-and-down fade; with a repeat count of 0 the REVERSE mode
        // never applies.
        animator.setDuration(1000L);
        animator.setRepeatCount(0);
        animator.setRepeatMode(ValueAnimator.REVERSE);
        animator.setEvaluator(new ArgbEvaluator());
        animator.start();
        animator.addListener(new IndexItemAnimatorListener(IndexItemView.this));
    }

    /**
     * Returns the text currently shown, not a separately stored value.
     */
    public String getIndexChangeValue() {
        return this.changeValue.getText().toString();
    }

    public void setIndexChangeRate(String changeRate) {
        this.changeRate.setText(changeRate);
    }

    public void setIndexChangeValue(String changeValue) {
        this.changeValue.setText(changeValue);
    }

    public void setIndexName(String indexName) {
        this.indexName.setText(indexName);
        // Names over 8 characters, such as a 9-character name, drop to 10sp. A later shorter name
        // keeps 10sp, since the size is never raised here.
        if (!TextUtils.isEmpty(indexName) && indexName.length() > 8) {
            this.indexName.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
        }

    }

    public void setIndexNameColor(int color) {
        indexName.setTextColor(color);
    }

    public void setIndexQuoteDelay(boolean isQuoteDelay) {
        quoteDelayIcon.setVisibility(isQuoteDelay ? VISIBLE : GONE);
    }

    public void setIndexValue(String indexValue) {
        this.indexValue.setText(indexValue);
    }

    /**
     * Value, change value and change rate share one color; the name is colored separately.
     */
    public void setIndexValueColor(int color) {
        indexValue.setTextColor(color);
        changeValue.setTextColor(color);
        changeRate.setTextColor(color);
    }
}
