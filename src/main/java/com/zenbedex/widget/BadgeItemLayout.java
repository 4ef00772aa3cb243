/*
 * Builds a vertically stacked, centered item of a BadgeImageView above a TextView, both inflated
 * from a layout resource into this view. XML attributes set the image, whether the badge shows and
 * the label, and setText applies the same label sizing as the constructor.
 */
package com.zenbedex.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenbedex.R;
import com.zenbedex.widget.badgeView.BadgeImageView;

public class BadgeItemLayout extends LinearLayout {
    private final BadgeImageView badgeImage;

    private final TextView textView;

    public BadgeItemLayout(Context context) {
        this(context, null);
    }

    public BadgeItemLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BadgeItemLayout(Context context, AttributeSet attrs,
                           int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(LinearLayout.VERTICAL);
        setGravity(Gravity.CENTER);

        LinearLayout.inflate(context, R.layout.item_badge_view, this);
        badgeImage = (BadgeImageView) findViewById(R.id.badge);
        textView = (TextView) findViewById(com.syvotec.ocrdemo.R.id.text);

        // Styleable indexes used below: 0 is the drawable, 1 the badge flag (default false), 2 the
        // label text.
        TypedArray a = context.obtainStyledAttributes(attrs, com.zenbedex.R.styleable.BadgeItemLayout);
        badgeImage.setBadgeShown(a.getBoolean(1, false));
        badgeImage.setImageDrawable(a.getDrawable(0));
        String text = a.getString(2);
        textView.setText(text);
        // Multi-line labels get a smaller size so both lines fit: "Buy\nNow" gets 10sp, while
        // "Buy" or a null label gets 12sp. setText repeats this rule, so both places must change
        // together.
        if(text != null && text.contains("\n")) {
            textView.setTextSize(10);
        } else {
            textView.setTextSize(12);
        }
        a.recycle();
    }

    /**
     * icon is a drawable resource id, resolved through the context's Resources.
     */
    public void setImageDrawable(int icon) {
        badgeImage.setImageDrawable(this.getContext().getResources().getDrawable(icon));
    }
    public void setText(String text) {
        textView.setText(text);
        if(text != null && text.contains("\n")) {
            textView.setTextSize(10);
        } else {
            textView.setTextSize(12);
        }
    }
}
