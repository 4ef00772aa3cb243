/*
 * Copies the "url" and "route_path" string extras of the activity's intent into its fields. A
 * missing extra leaves its field unchanged. Each read has its own try block, so an exception while
 * reading one is printed and the other is still read.
 */
package com.zenbedex.ui;

import cn.belnorex.route.api.AutoValueHelper;

public class FilterPathActivity_$AutoValueHelper implements AutoValueHelper {
    @Override
    public void autoValue(Object target) {
        FilterPathActivity finder = (FilterPathActivity)target;
        finder.url = finder.url;
        try {
            android.content.Intent intent = finder.getIntent();
            Object value = intent.getStringExtra("url");
            if (value != null) {
                finder.url = (java.lang.String)value;
            }
        } catch(Exception ex) {
            ex.printStackTrace();
        }
        finder.routePath = finder.routePath;
        try {
            android.content.Intent intent = finder.getIntent();
            Object value = intent.getStringExtra("route_path");
            if (value != null) {
                finder.routePath = (java.lang.String)value;
            }
        } catch(Exception ex) {
            ex.printStackTrace();
        }
    }
}
