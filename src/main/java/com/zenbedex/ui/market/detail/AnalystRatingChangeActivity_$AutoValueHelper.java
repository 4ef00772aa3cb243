/*
 * Copies string extras from the activity's launching Intent into the package-visible fields of
 * AnalystRatingChangeActivity, one field at a time. A field keeps its current value when its extra
 * is absent. An exception while reading one extra is printed and does not stop the others from
 * being read.
 */
package com.zenbedex.ui.market.detail;

import cn.belnorex.route.api.AutoValueHelper;

public class AnalystRatingChangeActivity_$AutoValueHelper implements AutoValueHelper {

    @Override
    public void autoValue(Object target) {
        // The target must be an AnalystRatingChangeActivity; any other type throws
        // ClassCastException before a field is touched.
        AnalystRatingChangeActivity targetObject = (AnalystRatingChangeActivity) target;
        Object value = targetObject.marketCode;
        try {
            value = targetObject.getIntent().getStringExtra("marketcode");
            if(value != null){
                targetObject.marketCode = (java.lang.String) value;
            }
        }catch(Exception ex){
            ex.printStackTrace();
        }
        value = targetObject.stockName;
        try {
            value = targetObject.getIntent().getStringExtra("stockname");
            if(value != null){
                targetObject.stockName = (java.lang.String) value;
            }
        }catch(Exception ex){
            ex.printStackTrace();
        }
        value = targetObject.stockCode;
        try {
            value = targetObject.getIntent().getStringExtra("stockcode");
            if(value != null){
                targetObject.stockCode = (java.lang.String) value;
            }
        }catch(Exception ex){
            ex.printStackTrace();
        }
    }

}
