/*
 * Shows a short text hint in a popup placed just above an anchor view. The constructor inflates
 * the bubble layout once and keeps its text view. showNear sets the text, then measures the
 * content so the popup's bottom edge meets the anchor's top, shifted left by 8dp.
 */
package com.zenbedex.widget.market;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.belnorex.utils.support.DensityUtil;

import com.zenbedex.R;

public class BubbleHintPopup extends PopupWindow {

    private TextView bubbleText;
    private int xOffset;

    public BubbleHintPopup(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_bubble_hint, null);
        this.bubbleText = (TextView) view.findViewById(R.id.bubble_text);
        this.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        this.xOffset = DensityUtil.dpToPx(8.0F);
        this.setOutsideTouchable(true);
        this.setContentView(view);
    }

    public void showNear(View anchor, CharSequence text) {
        int[] location = new int[2];
        anchor.getLocationOnScreen(location);
        bubbleText.setText(text);
        // The height is measured after setText so that it fits the new text, and the y position
        // subtracts that height from the anchor's top on screen.
        this.showAtLocation(anchor, Gravity.NO_GRAVITY, location[0] - xOffset, location[1] - measureHeight());
    }

    public int measureHeight () {
        getContentView().measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        return getContentView().getMeasuredHeight();
    }
}
