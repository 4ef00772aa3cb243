/*
 * Picks between a default text and an alternate one based on the English setting in HttpConfig.
 */
package com.zenbedex.http.helper;

import android.text.TextUtils;

import com.zenbedex.middleware.http.action.HttpConfig;

public class ValueOverride {

    /**
     * In English mode the override wins unless it is null or empty, so ("A", "B") gives "B" and
     * ("A", null) gives "A". Otherwise value is always returned.
     */
    public static String valueOrOverride(String value, String override) {
        return HttpConfig.getInstance().isEnglish()
                ? overrideIfNotEmpty(value, override)
                : value;
    }

    private static String overrideIfNotEmpty(String value, String override) {
        return TextUtils.isEmpty(override) ? value : override;
    }
}
