/*
 * Gives the OCR screens a context whose resources use the chosen language code.
 */
package com.syvotec.ocrdemo.views;

import android.content.Context;
import android.content.res.Configuration;

import java.util.Locale;

/**
 * Language of the OCR screens: 1 simplified Chinese, 2 traditional Chinese, 3 English; any other
 * value keeps the system language.
 */
public final class LangUtils {

    private LangUtils() {
    }

    public static Context getAttachBaseContext(Context context, int lang) {
        Locale locale;
        switch (lang) {
            case 1:
                locale = Locale.SIMPLIFIED_CHINESE;
                break;
            case 2:
                locale = Locale.TRADITIONAL_CHINESE;
                break;
            case 3:
                locale = Locale.ENGLISH;
                break;
            default:
                return context;
        }
        // The configuration is copied so the passed context keeps its own;
        // createConfigurationContext returns a new context. Example: lang 3 gives an English
        // context, lang 0 returns the same context.
        Configuration configuration = new Configuration(context.getResources().getConfiguration());
        configuration.setLocale(locale);
        return context.createConfigurationContext(configuration);
    }
}
