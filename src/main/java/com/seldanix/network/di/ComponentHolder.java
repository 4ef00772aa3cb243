/*
 * Holds the cookie and OkHttp components in static fields so other code can reach them after
 * setup.
 */
package com.seldanix.network.di;

import com.seldanix.network.di.component.CookieComponent;
import com.seldanix.network.di.component.OkHttpComponent;

public class ComponentHolder {
    /**
     * Both fields stay null until their setter runs, and each setter overwrites any earlier value
     * without synchronization.
     */
    private static CookieComponent cookieComponent;
    private static OkHttpComponent okHttpComponent;


    public static void setCookieComponent(CookieComponent component){
        cookieComponent = component;
    }

    public static void setOkHttpComponent(OkHttpComponent component){
        okHttpComponent = component;
    }

    public static CookieComponent getCookieComponent(){
        return cookieComponent;
    }

    public static OkHttpComponent getOkHttpComponent(){
        return okHttpComponent;
    }
    
}
