package com.zenbedex.middleware.format;

import com.zenbedex.base.BaseApplication;
import com.zenbedex.middleware.R;
import com.zenbedex.middleware.manager.AppConfigManager;

import java.util.Locale;

/**
 * Money amounts in units: thousands, millions and billions in English, ten-thousands,
 * hundred-millions and trillions (兆) otherwise. The sign is kept only for negatives; callers add
 * a "+" where they want one.
 */
public final class AmountFormatter {

    private AmountFormatter() {
    }

    /**
     * @param decimals decimals after scaling
     * @param withUnit false prints the plain value with the decimals, unscaled
     */
    public static String formatAmount(double value, int decimals, boolean withUnit) {
        String pattern = "%." + decimals + "f";
        if (!withUnit) {
            return String.format(Locale.getDefault(), pattern, value);
        }
        double abs = Math.abs(value);
        double scale;
        String unit;
        if (AppConfigManager.getInstance().isEnglish()) {
            if (abs >= 1E9) {
                scale = 1E9;
                unit = "B";
            } else if (abs >= 1E6) {
                scale = 1E6;
                unit = "M";
            } else if (abs >= 1E3) {
                scale = 1E3;
                unit = "K";
            } else {
                scale = 1;
                unit = "";
            }
        } else if (abs >= 1E12) {
            scale = 1E12;
            unit = BaseApplication.getStringRes(R.string.middleware_trillion);
        } else if (abs >= 1E8) {
            scale = 1E8;
            unit = BaseApplication.getStringRes(R.string.middleware_hundred_million);
        } else if (abs >= 1E4) {
            scale = 1E4;
            unit = BaseApplication.getStringRes(R.string.middleware_ten_thousand);
        } else {
            scale = 1;
            unit = "";
        }
        return String.format(Locale.getDefault(), pattern, value / scale) + unit;
    }
}
