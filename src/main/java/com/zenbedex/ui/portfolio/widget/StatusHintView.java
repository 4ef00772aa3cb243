/*
 * Tip area that inflates a tips layout and fills its statusTips container with one small TextView
 * per string resource, starting with five defaults. Callers address tips by child index to change
 * their text or visibility, and hideAllTips hides all of them.
 */
package com.zenbedex.ui.portfolio.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.zenbedex.R;

public class StatusHintView extends LinearLayout {

    /**
     * Default tips, appended in this order when the view is built.
     */
    private static final int[] tipResIds = {
            R.string.delay_quarter,
            R.string.portfolio_limit_20_tips,
            R.string.portfolio_hk_legal_tips_no_en,
            R.string.portfolio_usa_not_open_tips,
            R.string.powered_by_belnorex
    };

    private LinearLayout tipContainer;

    public StatusHintView(Context context) {
        this(context, null);
    }

    public StatusHintView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public StatusHintView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.portfolio_tips_view, this, true);
        tipContainer = findViewById(R.id.statusTips);
        // The defaults follow any children the inflated layout already gives the container, and
        // those children count toward later indexes.
        addTips(tipResIds);
    }

    /**
     * Each resource becomes one tip, appended after the existing ones.
     */
    public void addTips(int... textArray) {
        for (int text : textArray) {
            addTip(text);
        }
    }

    /*****
     * 自动添加提示文本
     */
    public void addTip(int text) {

        TextView tip = new TextView(getContext());
        tip.setText(text);
        // setTextSize(float) uses sp, so 10 scales with the user's font setting.
        tip.setTextSize(10f);
        tip.setTextColor(ContextCompat.getColor(getContext(), R.color.st_text_common_hint_white));
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.START;
        // Margins are in pixels, so this 16 does not scale with screen density.
        params.topMargin = 16;
        tip.setLayoutParams(params);
        tipContainer.addView(tip);
    }

    /*****
     * 为指定位置设置文本
     *
     * @param index 位置
     * @param text  显示文字
     */
    public void setTipText(int index, String text) {
        // index counts the container's children. An index with no child makes getChildAt return
        // null and the call fails, and the child must be a TextView for the cast.
        TextView view = (TextView) tipContainer.getChildAt(index);
        view.setText(text);
    }

    public void setTipTextRes(int index, int resId) {
        // Loads the string, then delegates to setTipText under the same index rules.
        this.setTipText(index, getContext().getString(resId));
    }

    /***
     * 设置Tip的显示和隐藏
     */
    public void setTipVisibility(int index, int visibility) {
        View view = tipContainer.getChildAt(index);
        // Same index rule as setTipText; pass View.VISIBLE, INVISIBLE or GONE.
        view.setVisibility(visibility);
    }

    /**
     * 隐藏所有的tips
     */
    public void hideAllTips() {
        // Every child goes GONE, including any the layout itself declared; setTipVisibility can
        // show single tips again.
        for (int i = 0; i < tipContainer.getChildCount(); i++) {
            tipContainer.getChildAt(i).setVisibility(View.GONE);
        }
    }
}
