/*
 * Shows a dialog at an offset from an anchor view's position on screen. showAt uses top-start
 * gravity and dp offsets, showAtDp converts dp to px, and showAtLocation shows the dialog, then
 * moves its window to the anchor's screen location plus the pixel offsets.
 */
package com.zenbedex.widget.dialog2;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import cn.belnorex.utils.support.DensityUtil;

import com.zenbedex.R;

/**
 * 根据VIEW的位置弹出Dialog
 */
public class PositionDialog extends Dialog {

    public PositionDialog(Context context) {
        this(context, R.style.MyDialog);
    }

    public void showAt(View anchor, int x, int y) {
        showAtDp(anchor, x, y, Gravity.START | Gravity.TOP);
    }

    public void showAtLocation(View anchor, int x, int y, int gravity) {
        // The dialog is shown before its window attributes change; a null window leaves it at its
        // default position.
        super.show();
        Window window = getWindow();
        if (window == null) {
            return;
        }
        WindowManager.LayoutParams lp = window.getAttributes();
        int[] location = new int[2];
        anchor.getLocationOnScreen(location);
        lp.gravity = gravity;
        // Example: anchor at screen (100, 400) with x 20 px and y 30 px gives window x 120 and y
        // 430, measured from the edges the gravity selects.
        lp.x = location[0] + x;
        lp.y = location[1] + y;
        window.setAttributes(lp);
    }

    public PositionDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    /**
     * Converts x and y from dp to px.
     */
    public void showAtDp(View anchor, int x, int y, int gravity) {
        showAtLocation(anchor, DensityUtil.dpToPx(x), DensityUtil.dpToPx(y), gravity);
    }
}
