/*
 * Turns analyst ratings and change directions into label text and colour resource ids. Every
 * colour choice reads the app's green-up/red-down setting, so rising and falling colours swap when
 * that setting is on, while neutral values keep a fixed colour. The formatter is shared static
 * state whose pattern is set again on each rating call.
 */
package com.zenbedex.ui.market.action;

import android.content.Context;
import android.util.Pair;

import com.zenbedex.R;
import com.zenbedex.middleware.manager.AppConfigManager;

import java.text.DecimalFormat;

public class RatingFormatter {

    private static DecimalFormat decimalFormat;
    static{
        decimalFormat = new DecimalFormat();
    }

    /**
     * Picks a rating band by strict thresholds on star and returns the formatted label with a
     * colour resource id, not a resolved colour. For example, star 4.0 is not above 4, so it lands
     * in the increase-holding band, and its text becomes the localized label followed by " 4.0"
     * inside the rating_score template. A star of 0 or below gets the default label with no
     * number.
     */
    public static Pair<String, Integer> getRatingLabel(Context context, float star) {
        int res;
        int color;
        String label;
        boolean isGreenUpRedDown = AppConfigManager.getInstance().
                isGreenUpRedDown();
        if (star > 4) {
            res = R.string.buy;
            color = isGreenUpRedDown ? R.color.dark_green : R.color.bar_red;
        }
        else if (star > 3) {
            res = R.string.increase_holding;
            color = isGreenUpRedDown ? R.color.light_green : R.color.orange;
        }
        else if (star > 2) {
            res = R.string.neutral;
            color = R.color.contest_yellow;
        }
        else if (star > 1) {
            res = R.string.reduce_holding;
            color = isGreenUpRedDown ? R.color.orange : R.color.light_green;
        }
        else if (star > 0) {
            res = R.string.sale;
            color = isGreenUpRedDown ? R.color.bar_red : R.color.dark_green;
        }else{
            res = R.string.def_value;
            color = R.color.st_text_master_common_white;
        }
        // The pattern is applied right before formatting because the DecimalFormat is a single
        // static instance shared by every call.
        decimalFormat.applyPattern("0.0");
        String report = star > 0 ? decimalFormat.format(star) : "";
        label = context.getString(res) + " " + report;
        return Pair.create(String.format(
                context.getString(R.string.rating_score), label), color);
    }

    /**
     * Code 2 is always yellow, 1 takes the rising colour and -1 the falling colour under the
     * current setting, and 0 or any other code is grey.
     */
    public static int getHoldingColor(int type) {
        int color;
        boolean isGreenUpRedDown = AppConfigManager.getInstance().isGreenUpRedDown();
        switch (type) {
            case 2:
                color = R.color.contest_yellow;
                break;
            case 1:
                color = isGreenUpRedDown ? R.color.light_green : R.color.bar_red;
                break;
            case -1:
                color = isGreenUpRedDown ? R.color.bar_red: R.color.light_green;
                break;
            case 0:
            default:
                color = R.color.st_text_gray;
        }

        return color;
    }

    /**
     * Same direction mapping as getHoldingColor but without the yellow case, and unknown codes use
     * the common white text colour.
     */
    public static int getChangeColor(int type){
        int color;
        boolean isGreenUpRedDown = AppConfigManager.getInstance().isGreenUpRedDown();
        switch (type) {
            case 1:
                color = isGreenUpRedDown ? R.color.light_green : R.color.bar_red;
                break;
            case -1:
                color = isGreenUpRedDown ? R.color.bar_red: R.color.light_green;
                break;
            case 0:
            default:
                color = R.color.st_text_master_common_white;
        }
        return color;
    }

    /**
     * Maps an integer rating from 5 down to 1 onto the same labels that getRatingLabel uses; any
     * other number gives the default label.
     */
    public static int getRatingStringRes(int rating){
        switch (rating){
            case 5:
                return R.string.buy;
            case 4:
                return R.string.increase_holding;
            case 3:
                return R.string.neutral;
            case 2:
                return R.string.reduce_holding;
            case 1:
                return R.string.sale;
            default:
                return R.string.def_value;
        }
    }


}
