/*
 * Image view that can draw a small filled dot in its top-right corner. setBadgeShown changes the
 * flag and requests a redraw only when the state actually changes. onDraw paints the image first
 * and then the dot, so the dot stays on top. In the layout editor the dot is always drawn.
 */
package com.zenbedex.widget.badgeView;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.content.ContextCompat;

import com.zenbedex.R;

public class BadgeImageView extends AppCompatImageView {

    private boolean badgeShown = false;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float density;

    public BadgeImageView(Context context) {
        this(context, null);
    }

    public BadgeImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BadgeImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        paint.setColor(ContextCompat.getColor(context, R.color.text_common_stock_red));
        density = context.getResources().getDisplayMetrics().density;
    }

    public void setBadgeShown(boolean show) {
        if (badgeShown != show) {
            badgeShown = show;
            // postInvalidate lets the badge be toggled from a thread other than the UI thread.
            postInvalidate();
        }
    }

    private void drawBadge(@NonNull Canvas canvas) {
        // The dot has a 4 dp radius and is centered 4 dp in from the right and top edges, so it
        // touches both. At density 2 this is radius 8 at (width - 8, 8).
        canvas.drawCircle(getWidth() - dpToPx(4), dpToPx(4), dpToPx(4), paint);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (badgeShown || isInEditMode()) {
            drawBadge(canvas);
        }
    }

    private int dpToPx(float dpValue) {
        return (int) (dpValue * density + 0.5);
    }
}
