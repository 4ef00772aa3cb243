/*
 * Builds a title bar from a layout resource with a left icon, left text, center title, optional
 * right text and a divider, then switches which of these show and how they look by an integer
 * style. Style, title, left and right text come from XML attributes. applyStyle maps each style
 * from 0 to 4 onto one helper, and public setters change texts, listeners and style afterwards.
 */
package com.zenbedex.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenbedex.R;

public class GuideTitle extends RelativeLayout {

    private View divider;

    private ImageView leftIcon;

    /**
     * Without XML attributes loadAttributes returns early and this stays 0, so the one-argument
     * constructor gives the white style, while XML without a style value gets 2, the back icon.
     */
    private int style;

    private String centerTitleText, rightText, leftText;
    
    private TextView rightTextView, centerTitleView;

    Context context;

    public GuideTitle(Context context) {
        this(context, null);
    }

    private final TextView leftTextView;

    /**
     * Attached to both the left icon and the left text in the constructor; setOnLeftClickListener
     * replaces it on both.
     */
    private View.OnClickListener clickListener = new GuideTitleBackListener(this);

    public GuideTitle(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        loadAttributes(attrs);

        View.inflate(context, R.layout.view_register_login_title, this);
        leftIcon = (ImageView) findViewById(R.id.cancel);
        leftTextView = (TextView) findViewById(R.id.cancel_tv);

        leftIcon.setOnClickListener(clickListener);
        leftTextView.setOnClickListener(clickListener);

        rightTextView = (TextView) findViewById(R.id.right_title);
        centerTitleView = (TextView) findViewById(R.id.center_title);

        divider = findViewById(R.id.divide);

        // Runs after all views are found because each style helper touches them; the left text is
        // only set when given, so otherwise the layout's own text stays.
        applyStyle();
        centerTitleView.setText(centerTitleText);
        if (leftText != null) {
            leftTextView.setText(leftText);
        }
    }

    private void loadAttributes(AttributeSet attrs) {
        if (attrs == null) {
            return;
        }
        TypedArray a = getContext().obtainStyledAttributes(attrs, com.zenbedex.R.styleable.RegisterAndGoBackTitle);
        if (a != null) {
            style = a.getInt(3, 2);
            centerTitleText = a.getString(0);
            rightText = a.getString(2);
            leftText = a.getString(1);
            a.recycle();
        }
    }

    /**
     * Each helper only sets the views it names and undoes nothing from an earlier style, so after
     * setStyle(1) and then setStyle(2) the left icon stays gone.
     */
    private void applyStyle() {
        switch (style) {
            case 0:
                applyWhiteStyle();
                break;
            case 1:
                showLeftTitleMode();
                break;

            case 2:
                showBackIcon();
                break;
            case 3:
                showCloseMode();
                break;

            case 4:
                showBackDivider();
                break;

            default:
                break;
        }
    }

    private void applyWhiteStyle() {
        rightTextView.setVisibility(View.GONE);
        leftIcon.setImageResource(R.drawable.btn_backwards_black);
        centerTitleView.setTextColor(getResources().getColor(R.color.st_text_master_common_white));
        this.setBackgroundColor(getResources().getColor(R.color.st_bg_common_top));
    }


    private void showBackIcon() {
        rightTextView.setVisibility(View.GONE);
        leftIcon.setImageResource(R.drawable.guide_back_selector);
    }

    /**
     * The only style that shows the right text, filling it from the rightText attribute.
     */
    private void showCloseMode() {
        rightTextView.setVisibility(View.VISIBLE);
        rightTextView.setText(rightText);
        leftIcon.setImageResource(R.drawable.guide_close_selector);
    }


    private void showLeftTitleMode() {
        rightTextView.setVisibility(View.GONE);
        leftTextView.setVisibility(View.VISIBLE);
        leftIcon.setVisibility(View.GONE);
        centerTitleView.setTextColor(getResources().getColor(R.color.st_text_master_common_white));
        this.setBackgroundColor(getResources().getColor(R.color.st_bg_common_top));
    }

    private void showBackDivider() {
        divider.setVisibility(View.VISIBLE);
        leftIcon.setImageResource(R.drawable.btn_backwards_black);
    }


    public TextView getCenterTitle() {
        return centerTitleView;
    }

    public void setCenterTitle(String titile) {
        this.centerTitleText = titile;
        centerTitleView.setText(titile);
    }

    public void setLeftTitle(String leftTitle) {
        this.leftText = leftTitle;
        leftTextView.setText(leftTitle);
    }

    public void setOnLeftClickListener(View.OnClickListener listener) {
        leftIcon.setOnClickListener(listener);
        leftTextView.setOnClickListener(listener);
    }


    /**
     * The style is checked only at call time, so a listener passed while another style is active
     * is dropped, even if setStyle(3) follows.
     */
    public void setOnRightClickListener(View.OnClickListener listener) {
        // only the close style shows the right text
        if (3 == style) {
            rightTextView.setOnClickListener(listener);
        }
    }


    public void setRightTextColor(int color) {
        rightTextView.setTextColor(color);
    }


    public void setStyle(int style) {
        // Accepts 0 to 3, so style 4, the divider, can only come from XML; other values are
        // ignored and the current style is kept.
        if (style < 0 || style > 3) {
            return;
        }

        this.style = style;
        applyStyle();
    }
}
