/*
 * Maps a market string and a security code to tag drawable ids using MarketUtils checks, with -1
 * meaning no tag. getTagIcons returns both results as a pair.
 */
package com.zenbedex.helper;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;

import com.zenbedex.R;
import com.zenbedex.middleware.util.MarketUtils;

/**
 * 股票市场标签资源帮助类
 */
public final class StockTagIcons {

    /**
     * 获取市场图标
     *
     * @param market 市场名称
     * @return 图标资源id
     */
    @DrawableRes
    public static int getMarketTagIcon(String market) {
        // -1 is returned when no market check matches; it is not a valid resource id.
        int iconRes = -1;
        // The checks run in order and the first one that matches wins.
        if (MarketUtils.isHongKongMarket(market)) {
            iconRes = R.drawable.hk_tag;
        } else if (MarketUtils.isUsMarket(market)) {
            iconRes = R.drawable.us_tag;
        } else if (MarketUtils.isShanghaiCode(market)) {
            iconRes = R.drawable.sh_tag;
        } else if (MarketUtils.isShenzhenCode(market)) {
            iconRes = R.drawable.sz_tag;
        }
        return iconRes;
    }

    /**
     * 获取科创板标签资源id
     *
     * @param code 股票编号
     * @return 标签图标
     */
    @DrawableRes
    public static int getSibTagIcon(String code) {
        // -1 is returned unless MarketUtils.isCode010106 accepts the code.
        int resId = -1;
        if (MarketUtils.isCode010106(code)) {
            resId = R.drawable.sib_tag;
        }
        return resId;
    }


    /**
     * 获取标签icon与科创板 的resId
     *
     * @param market  证券cid
     * @param newCode 证券代码
     * @return 证券标签与科创板 resId数组
     */
    @NonNull
    @DrawableRes
    public static int[] getTagIcons(String market, String newCode) {
        // Element 0 is the market tag and element 1 is the sib tag; either one may be -1.
        return new int[]{getMarketTagIcon(market), getSibTagIcon(newCode)};
    }
}
