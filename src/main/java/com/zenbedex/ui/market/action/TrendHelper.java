/*
 * Shows explanation dialogs for capital and holding figures and resolves the colour for a signed
 * trend value. The colour choice reads the app's green-up/red-down setting on each call and swaps
 * the red/green pair accordingly.
 */
package com.zenbedex.ui.market.action;

import android.content.Context;
import android.view.Gravity;

import androidx.core.content.ContextCompat;

import com.zenbedex.R;
import com.zenbedex.middleware.manager.AppConfigManager;
import com.zenbedex.widget.dialog.NotifyDialog;

public class TrendHelper {


    /**
     * First holds the red background colour and second the green; getTrendColor picks one by the
     * sign of the value and the colour setting.
     */
    private static androidx.core.util.Pair<Integer,Integer> trendColors = new androidx.core.util.Pair<Integer, Integer>(
            R.color.st_bg_common_master_red,R.color.st_bg_common_master_green);

    /**
     * Types 0 to 3 each select an explanation text, and any other type shows the same
     * holding-ratio text as type 2.
     */
    public static void showExplainDialog(int type, Context context){
        String msg;
        switch (type){
            case 0:
                msg = context.getString(R.string.today_capital_explain);
                break;
            case 1:
                msg = context.getString(R.string.multi_capital_explain);
                break;
            case 2:
                msg = context.getString(R.string.holding_ratio_explain);
                break;
            case 3:
                msg = context.getString(R.string.short_selling_ratio_explain);
                break;
            default:
                msg = context.getString(R.string.holding_ratio_explain);
                break;
        }
        NotifyDialog.Builder builder = NotifyDialog.newBuilder();
        builder.setMessage(msg);
        builder.setPositiveText(context.getString(R.string.sure));
        NotifyDialog dialog = builder.create(context);
        // The title gravity is set on the created dialog, after builder.create, and before show.
        dialog.setTitleGravity(Gravity.LEFT);
        dialog.show();
    }


    /**
     * Positive values get green when green means up and red otherwise, negative values get the
     * opposite, and zero uses common white; the resource id is resolved to a colour int before
     * returning.
     */
    public static int getTrendColor(Context context, int value){
        int colorId;
        boolean isGreenUpRedDown = AppConfigManager.getInstance().isGreenUpRedDown();
        if(value > 0){
            colorId = isGreenUpRedDown ? trendColors.second : trendColors.first;
        }else if(value == 0){
            colorId = R.color.st_text_master_common_white;
        }else{
            colorId = isGreenUpRedDown ? trendColors.first : trendColors.second;
        }
        return ContextCompat.getColor(context, colorId);
    }

}
