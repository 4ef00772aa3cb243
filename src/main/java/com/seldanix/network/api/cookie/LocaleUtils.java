/*
 * Maps a Locale to one of three tags, zh-hans, zh-hant or en. It checks a script subtag first and
 * falls back to a language-country switch.
 */
package com.seldanix.network.api.cookie;

import android.os.Build;
import android.text.TextUtils;

import java.util.Locale;

public class LocaleUtils {
    public static String normalizeLocale(Locale locale) {
        String tag = getLocaleTag(locale);
        // Script checks run first, so zh_Hant_TW gives zh-Hant-TW and therefore zh-hant. A locale
        // with no country, such as zh, becomes "zh-" and falls through to en.
        if (tag.contains("Hans")) {
            return "zh-hans";
        }
        if (tag.contains("Hant")) {
            return "zh-hant";
        }
        switch (tag) {
            case "zh-CN":
            case "zh-SG":
                return "zh-hans";
            case "zh-HK":
            case "zh-MO":
            case "zh-TW":
                return "zh-hant";
            default:
                return "en";
        }
    }

    private static String getLocaleTag(Locale locale) {
        // The script is read only on API 24 and above; older devices always produce
        // language-country, so the switch alone decides there.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            String script = locale.getScript();
            if (TextUtils.isEmpty(script)) {
                return locale.getLanguage() + "-" + locale.getCountry();
            }
            return locale.getLanguage() + "-" + script + "-" + locale.getCountry();
        } else {
            return locale.getLanguage() + "-" + locale.getCountry();
        }
    }
}
