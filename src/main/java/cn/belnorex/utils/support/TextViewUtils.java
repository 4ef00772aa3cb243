/*
 * Switches a TextView to the platform's default bold typeface, replacing whatever typeface it had
 * before.
 */
package cn.belnorex.utils.support;

import android.graphics.Typeface;
import android.widget.TextView;

public class TextViewUtils {
    public static void setBold(TextView tv) {
        tv.setTypeface(Typeface.DEFAULT_BOLD);
    }
}
