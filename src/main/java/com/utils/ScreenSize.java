package com.utils;

import android.content.Context;
import android.util.DisplayMetrics;

public class ScreenSize {
    /**
     * Diagonal of the screen in inches, from its pixel size and physical density.
     */
    public static double getScreenInches(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        double width = dm.widthPixels / (double) dm.xdpi;
        double height = dm.heightPixels / (double) dm.ydpi;
        return Math.sqrt(width * width + height * height);
    }
}
