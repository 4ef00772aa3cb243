/*
 * Text view that draws a BadgeDrawer badge over itself and can place itself next to a target view
 * in a shared FrameLayout. The count, vertical offset and visibility setters forward to the
 * drawer. onSizeChanged tells the drawer where the anchor sits, and onDraw asks it to paint after
 * the text. Every constructor chains to the one that builds the drawer, so it exists before any of
 * these calls.
 */
package com.zenbedex.widget.badgeView;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;

import cn.belnorex.logger.LoggerFacade;

public class BadgeTextView extends AppCompatTextView implements Badgeable {

    private TextView textView;

    private BadgeDrawer badge;

    private int badgeWidth;
    private int badgeRadius;

    private int mode;

    public BadgeTextView(Context context) {
        this(context, null);
    }

    /**
     * mode also serves as the drawer's shape code, because it is passed through as defStyle.
     */
    public BadgeTextView(Context context, int mode) {
        this(context, null, mode);
        this.mode = mode;
    }

    public BadgeTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BadgeTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs);
        // defStyle goes to BadgeDrawer as its shape, not to the superclass as a style.
        badge = new BadgeDrawer(this, context, attrs, defStyle);
    }


    /**
     * badgeWidth and badgeRadius are used only in mode 2, where onSizeChanged centers the anchor
     * on them.
     */
    public BadgeTextView(Context context, int badgeWidth, int mode) {
        this(context, null, mode);
        this.badgeWidth = badgeWidth;
        this.badgeRadius = badgeWidth / 2;
        this.mode = mode;
    }

    /**
     * 设置徽章显示的消息内容, 0=不显示数字, >99=99+
     *
     * @param count 消息条数
     */
    public BadgeDrawer setBadgeNumber(int count) {
        return badge.setBadgeCount(count);
    }

    /**
     * 设置徽章垂直偏移像素
     */
    public BadgeDrawer setBadgeOffsetY(int offset) {
        return badge.setOffsetY(offset);
    }

    public boolean isBadgeVisible() {
        // Reads the drawer's package-private flag directly.
        return badge.visible;
    }

    /**
     * 设置徽章显隐
     *
     * @param visible 是否显示，隐藏时保留加载数字
     */
    public BadgeDrawer setBadgeVisible(boolean visible) {
        return badge.setVisible(visible);
    }

    /**
     * get TextView
     *
     * @return textView
     */
    public TextView getTextView() {
        // Returns whatever setTextView stored, which is null until then.
        return this.textView;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        //必须，否则无法显示角标
        badge.drawBadge(canvas);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldW, int oldH) {
        super.onSizeChanged(w, h, oldW, oldH);
        if (mode == 2) {
            // In mode 2 the anchor is moved inward from the corner. For w 100, h 40, badgeWidth 20
            // and badgeRadius 10, it is x = 100 - 40 = 60 and y = 40 - 15 - 10 = 15. Other modes
            // anchor at the full size, which is the top-right corner.
            badge.setAnchorPosition(w - (w - badgeWidth) / 2, h - (h - badgeRadius) / 2 - badgeRadius);
        } else {
            badge.setAnchorPosition(w, h);
        }
    }

    //适配各种parent可能
    public void setTargetView(View target) {
        // Detaching from any current parent first means the view is never added to two parents.
        if (getParent() != null) {
            ((ViewGroup) getParent()).removeView(this);
        }
        if (target == null) {
            return;
        }
        // A FrameLayout parent simply takes the badge view as a new child stacked over the target.
        if (target.getParent() instanceof FrameLayout) {
            ((FrameLayout) target.getParent()).addView(this);
        } else if (target.getParent() instanceof ViewGroup) {
            // use a new FrameLayout container, adding badgeView into this container
            ViewGroup parentContainer = (ViewGroup) target.getParent();
            // Otherwise a new FrameLayout takes the target's index and layout params, and the
            // target fills it with MATCH_PARENT (-1). The badge view is added last so it draws
            // above the target.
            int groupIndex = parentContainer.indexOfChild(target);
            parentContainer.removeView(target);
            FrameLayout badgeContainer = new FrameLayout(getContext());
            ViewGroup.LayoutParams parentLayoutParams = target.getLayoutParams();
            // set target container layoutParams
            badgeContainer.setLayoutParams(parentLayoutParams);
            target.setLayoutParams(new ViewGroup.LayoutParams(-1, -1));
            // add badgeContainer into targetParent
            parentContainer.addView(badgeContainer, groupIndex, parentLayoutParams);
            // add target into badgeContainer
            badgeContainer.addView(target);
            // add badgeView into badgeContainer
            badgeContainer.addView(this);
        } else if (target.getParent() == null) {
            // A target with no parent only gets a log message, and the badge view stays detached.
            LoggerFacade.error("ParentView is needed");
        }
    }

    public void setTextView(TextView textview) {
        this.textView = textview;
    }

}
