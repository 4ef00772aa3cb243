/*
 * Copies extras from a JockeyActivity's intent into its package-private fields. Each String extra
 * replaces the field only when present, otherwise the current value stays. Parse and cast failures
 * are caught and printed, which leaves the field unchanged.
 */
package com.zenbedex.jockey;

import cn.belnorex.route.api.AutoValueHelper;

import com.zenbedex.http.model.information.CollectInfoQueryReq;

public class JockeyActivity_$AutoValueHelper implements AutoValueHelper {


    @Override
    public void autoValue(Object autoValueObject) {

        JockeyActivity activity = (JockeyActivity) autoValueObject;
        // Boolean.parseBoolean gives true only for "true" in any letter case; "yes" gives false.
        String allowSetBackgroundStr = activity.getIntent().getStringExtra("allow_set_background");
        if (allowSetBackgroundStr != null) {
            try {
                activity.allowSetBackground = Boolean.parseBoolean(allowSetBackgroundStr);
            } catch (Exception e) {
               e.printStackTrace();
            }
        }
        String tab = activity.tab;
        try {
            tab = activity.getIntent().getStringExtra("");
            if (tab == null) {
                tab = activity.tab;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (tab != null) {
            activity.tab = tab;
        }
        String styleStr = activity.getIntent().getStringExtra("theme");
        if (styleStr != null) {
            try {
                // "1" sets style 1, while "x" throws NumberFormatException, which is caught, and
                // the style is kept.
                activity.style = Integer.parseInt(styleStr);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        String stockinfos = activity.stockInfos;
        try {
            stockinfos = activity.getIntent().getStringExtra("stockinfos");
            if (stockinfos == null) {
                stockinfos = activity.stockInfos;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (stockinfos != null) {
            activity.stockInfos = stockinfos;
        }
        CollectInfoQueryReq collectInfo = activity.collectInfo;
        try {
            // A serializable of another type fails the cast, which is caught, and the current
            // collectInfo is kept.
            collectInfo = (CollectInfoQueryReq) activity.getIntent().getSerializableExtra("collectinfo");
            if (collectInfo == null) {
                collectInfo = activity.collectInfo;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (collectInfo != null) {
            activity.collectInfo = collectInfo;
        }
    }
}
