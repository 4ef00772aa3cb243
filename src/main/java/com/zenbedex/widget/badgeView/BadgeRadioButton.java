/*
 * Radio button that can draw a dot badge over itself. Whether the badge starts shown, and its
 * color, come from XML attributes. setBadgeShown changes the flag and schedules a redraw only when
 * the state actually changes. onDraw paints the dot after the button's own content.
 */
package com.zenbedex.widget.badgeView;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.core.content.ContextCompat;

import com.syvotec.ocrdemo.R;

public class BadgeRadioButton extends AppCompatRadioButton {
    private float density = 0;
    private boolean badgeShown = false;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public BadgeRadioButton(Context context) {
        this(context, null);
    }

    public BadgeRadioButton(Context context, AttributeSet attrs) {
        // Uses the radio button style attribute as the default, so the button keeps its themed
        // look when created from code.
        this(context, attrs, R.attr.radioButtonStyle);
    }

    public BadgeRadioButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray array = context.obtainStyledAttributes(attrs, com.zenbedex.R.styleable.BadgeRadioButton);
        // 索引1为是否显示角标，索引0为角标颜色
        badgeShown = array.getBoolean(1, badgeShown);
        int dotColor = array.getColor(0,
                ContextCompat.getColor(context, com.zenbedex.R.color.text_common_stock_red));
        array.recycle();

        paint.setColor(dotColor);
        // Density is read once here and reused by dpToPx on every draw.
        density = context.getResources().getDisplayMetrics().density;
    }

    public void setBadgeShown(boolean show) {
        if (badgeShown != show) {
            badgeShown = show;
            postInvalidate();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (badgeShown) {
            drawBadge(canvas);
        }
    }

    private void drawBadge(@NonNull Canvas canvas) {
        // The dot is placed relative to the view's center, not its edges: 10 dp right and 18 dp
        // up, with a 4 dp radius. At density 2, a 100 by 80 view puts the center at (70, 4).
        int x = getWidth() / 2;
        int y = getHeight() / 2;

        canvas.drawCircle(x + dpToPx(10),
                y - dpToPx(18),
                dpToPx(4), paint);
    }

    private int dpToPx(float dpValue) {
        // Rounds half up: 4 dp at density 2.625 gives 10.5 + 0.5, which becomes 11.
        return (int) (dpValue * density + 0.5);
    }
}
