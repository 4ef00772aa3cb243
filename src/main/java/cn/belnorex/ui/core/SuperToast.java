/*
 * Shows a centered toast whose view is a TextView with white text on a rounded, colored
 * background, sized from library resources. A static field holds the last toast, and each call
 * cancels it before showing a new one, so rapid messages replace each other instead of queueing.
 * The synchronized method keeps that cancel-and-replace step whole when several threads call it.
 */
package cn.belnorex.ui.core;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.widget.TextView;
import android.widget.Toast;

public class SuperToast {

    /**
     * Read only to cancel the previous toast; every call builds a new instance.
     */
    private static Toast toast;

    public static void show(Context context, CharSequence message) {
        showWithDuration(context, message, Toast.LENGTH_SHORT);
    }

    public static void showResId(Context context, int stringResId) {
        // Resolves the string before delegating, so an unknown resource id throws here.
        showWithDuration(context, context.getString(stringResId), Toast.LENGTH_SHORT);
    }

    public synchronized static void showWithDuration(
            Context context,
            CharSequence message,
            int duration) {
        if (toast != null) {
            toast.cancel();
        }

        toast = buildToast(context);
        toast.setDuration(duration);
        // buildToast always sets a TextView, so this check passes and the message goes into that
        // view.
        if (toast.getView() instanceof TextView) {
            ((TextView) toast.getView()).setText(message);
        }
        toast.show();
    }

    private static Toast buildToast(Context context) {
        Resources resources = context.getResources();
        final int textColor = resources.getColor(android.R.color.white);
        final int topPadding = resources.getDimensionPixelSize(R.dimen.ui_core_super_toast_top_padding);
        final int leftPadding = resources.getDimensionPixelSize(R.dimen.ui_core_super_toast_left_padding);
        final int radius = resources.getDimensionPixelSize(R.dimen.ui_core_super_toast_radius);
        final int backgroundColor = resources.getColor(R.color.ui_core_bg_super_toast_or_snack);

        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setColor(backgroundColor);
        gradientDrawable.setCornerRadius(radius);
        TextView textView = new TextView(context);
        textView.setTextColor(textColor);
        textView.setBackground(gradientDrawable);
        textView.setGravity(Gravity.CENTER);
        // Left and right share one padding value, and top and bottom share the other.
        textView.setPadding(leftPadding, topPadding, leftPadding, topPadding);

        Toast toast = new Toast(context);
        toast.setView(textView);
        toast.setGravity(Gravity.CENTER, 0, 0);
        return toast;
    }
}
