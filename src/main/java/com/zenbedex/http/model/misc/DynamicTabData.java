/*
 * Pairs a loaded icon Drawable with the DynamicTabResp it belongs to.
 */
package com.zenbedex.http.model.misc;

import android.graphics.drawable.Drawable;

import java.io.Serializable;

public class DynamicTabData implements Serializable {
    /**
     * Transient, so Java serialization skips it and a deserialized copy has a null drawable until
     * setDrawable is called again.
     */
    public transient Drawable drawable;
    public DynamicTabResp dynamicTabResp;

    public Drawable getDrawable() {
        return drawable;
    }

    public DynamicTabResp getDynamicTabResp() {
        return dynamicTabResp;
    }

    public void setDrawable(Drawable drawable) {
        this.drawable = drawable;
    }

    public void setDynamicTabResp(DynamicTabResp dynamicTabResp) {
        this.dynamicTabResp = dynamicTabResp;
    }
}
