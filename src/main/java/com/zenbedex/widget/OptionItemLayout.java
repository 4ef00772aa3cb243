/*
 * Builds a row of an icon, a title and a hint inflated from a layout resource, filled first from
 * XML attributes and later through the setters. loadAttributes must run after the views are found,
 * since it writes into them.
 */
package com.zenbedex.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenbedex.R;

public class OptionItemLayout extends RelativeLayout {
    private final ImageView iconView;
    private final TextView titleView;
    private final TextView hintView;

    public OptionItemLayout(Context context) {
        this(context, null);
    }

    public OptionItemLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public OptionItemLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        RelativeLayout.inflate(context, R.layout.item_icon_text_forward, this);
        iconView = (ImageView) findViewById(com.syvotec.ocrdemo.R.id.icon);
        titleView = (TextView) findViewById(com.syvotec.ocrdemo.R.id.title);
        hintView = (TextView) findViewById(R.id.hint);
        loadAttributes(context, attrs);
    }


    private void loadAttributes(Context context, AttributeSet attrs) {
        // Index 1 is the icon, 2 the title and 0 the hint. A missing drawable gives null, which
        // clears the icon, and a missing string shows empty text.
        TypedArray a = context.obtainStyledAttributes(attrs, com.zenbedex.R.styleable.OptionItemLayout);
        iconView.setImageDrawable(a.getDrawable(1));
        titleView.setText(a.getString(2));
        hintView.setText(a.getString(0));
        a.recycle();
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

    /**
     * The int overloads take string resource ids, not numbers to display; setIcon likewise takes a
     * drawable resource id.
     */
    public void setTitle(int title) {
        titleView.setText(title);
    }

    public void setHint(String hint) {
        hintView.setText(hint);
    }

    public void setHint(int hint) {
        hintView.setText(hint);
    }

    public void setIcon(int icon) {
        iconView.setImageResource(icon);
    }

    public void setIconDrawable(Drawable drawable) {
        iconView.setImageDrawable(drawable);
    }
}
