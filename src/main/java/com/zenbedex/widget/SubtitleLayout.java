/*
 * Builds a header bar by inflating a layout with a main title, a subtitle and a back button into
 * itself. The back button closes the hosting Activity, the initial titles come from styled
 * attributes, and the setters accept either text or a string resource id.
 */
package com.zenbedex.widget;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.zenbedex.R;

/**
 * 标题栏组件。
 */
public class SubtitleLayout extends FrameLayout {

    private final TextView subtitleView;
    private final TextView mainTitleView;

    public SubtitleLayout(Context context) {
        this(context, null);
    }

    public SubtitleLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SubtitleLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        inflate(context, R.layout.header_with_second_title_blue_back, this);

        mainTitleView = (TextView) findViewById(R.id.header_title);
        subtitleView = (TextView) findViewById(R.id.subtitle);

        // The context is checked at click time; if it is not an Activity, for example a wrapping
        // context, the click does nothing.
        findViewById(R.id.header_back).setOnClickListener(v -> {
            if (getContext() instanceof Activity) {
                ((Activity) getContext()).finish();
            }
        });


        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.SubtitleLayout);
        // A missing attribute yields null, which shows as empty text.
        setMainTitle(ta.getString(0));
        setSubtitle(ta.getString(1));
        ta.recycle();
    }

    public void setMainTitle(CharSequence title) {
        mainTitleView.setText(title);
    }

    public void setMainTitle(int resId) {
        mainTitleView.setText(resId);
    }

    public void setSubtitle(CharSequence subtitle) {
        subtitleView.setText(subtitle);
    }

    public void setSubtitle(int resId) {
        subtitleView.setText(resId);
    }


}
