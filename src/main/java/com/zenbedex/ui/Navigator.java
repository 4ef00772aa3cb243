/*
 * Static entry points that open market screens for news, stock detail and price reminders, each
 * forwarding the security's market code, code, name and type to the target activity's start
 * method.
 */
package com.zenbedex.ui;

import android.content.Context;

import com.zenbedex.http.model.market.SecurityBasicInfo;
import com.zenbedex.http.model.market.StockRemindInfo;
import com.zenbedex.middleware.util.MarketUtils;
import com.zenbedex.ui.market.detail.IndexStockActivity;
import com.zenbedex.ui.market.detail.MarketStockActivity;
import com.zenbedex.ui.market.news.NewsActivity;
import com.zenbedex.ui.remind.StockRemindActivity;

public class Navigator {

    public static void openNews(Context context, String marketCode, String securityCode, String securityName, String securityTypeName) {
        NewsActivity.start(context, marketCode, securityCode, securityName, securityTypeName);
    }

    public static void openStock(Context context, String marketCode, String securityCode, String securityName, String securityTypeName) {
        // Security types that MarketUtils.isCategoryTwo accepts open the index screen, and every
        // other type opens the regular stock detail screen.
        if (MarketUtils.isCategoryTwo(securityTypeName)) {
            IndexStockActivity.start(context, marketCode, securityCode, securityName, securityTypeName);
        } else {
            MarketStockActivity.navigateToStockDetail(
                    context, marketCode, securityCode, securityName, securityTypeName);
        }
    }

    public static void openStockRemind(Context context, SecurityBasicInfo securityBasicInfo, StockRemindInfo securityInfo) {
        // Market code, security code, type and name come from the basic info, and the remind info
        // is passed through unchanged.
        StockRemindActivity.start(context, securityBasicInfo.marketCode, securityBasicInfo.securityCode, securityBasicInfo.getSecurityType(), securityBasicInfo.getSecurityName(), securityInfo);
    }

}
