/*
 * Maps language options ("zh-hans", "zh-hant", "en" or anything else) onto three fixed locales and
 * applies them to the app. parseLocale is the hub: the apply methods compare its result with the
 * app's current locale, push a change through AppContext and cache it in currentLocale. Because
 * parseLocale only returns one of the three constants, the cache and localeToCode compare by
 * reference. The static receiver is registered and unregistered through the same pair of methods.
 */
package com.zenbedex.middleware.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.text.TextUtils;

import com.zenbedex.base.AppContext;
import cn.belnorex.logger.LoggerFacade;

import java.util.Locale;

public class LocaleUtils {
    /**
     * Null until an apply method or getCachedLocale sets it; once set, it is always one of the
     * three constants.
     */
    private static Locale currentLocale = null;
    public static final Locale chineseSimplified = createSimplifiedChinese();
    public static final Locale chineseTraditional = createTraditionalChinese();
    public static final Locale english = Locale.ENGLISH;
    private static BroadcastReceiver localeReceiver = new LocaleChangeReceiver();

    /**
     * The locale is only reapplied when it differs from the app's, but the "successModifyLanguage"
     * local action is sent every time, even when nothing changed.
     */
    public static void applyLanguage(Context context, String languageCode) {
        Locale appLocale = getLocaleFromContext(AppContext.getAppContext());
        Locale targetLocale = parseLocale(languageCode);
        if (!appLocale.equals(targetLocale)) {
            LoggerFacade.debug("language start reset from " + appLocale + " to " + targetLocale);
            AppContext.applyLocale(targetLocale);
        }
        AppContext.sendLocalAction("successModifyLanguage");
        if (currentLocale != targetLocale) {
            currentLocale = targetLocale;
        }
    }

    public static void registerLocaleReceiver(Context context) {
        context.registerReceiver(localeReceiver, new IntentFilter("android.intent.action.LOCALE_CHANGED"));
    }

    public static void unregisterLocaleReceiver(Context context) {
        context.unregisterReceiver(localeReceiver);
    }

    public static String toLanguageCode(String option) {
        Locale locale = parseLocale(option);
        if (chineseSimplified.equals(locale)) {
            return "zh-hans";
        }
        return english.equals(locale) ? "en" : "zh-hant";
    }

    /**
     * Same check-and-cache as applyLanguage, without the broadcast; the returned context carries
     * the target locale for the caller to use in place of baseContext.
     */
    public static Context applyLocaleContext(Context baseContext, String languageCode) {
        Locale appLocale = getLocaleFromContext(AppContext.getAppContext());
        Locale targetLocale = parseLocale(languageCode);
        if (!appLocale.equals(targetLocale)) {
            AppContext.applyLocale(targetLocale);
        }
        if (currentLocale != targetLocale) {
            currentLocale = targetLocale;
        }
        return createLocaleContext(baseContext, targetLocale);
    }

    public static Locale parseLocale(String option) {
        // A null option throws NullPointerException here, since switching on a null String does.
        switch (option) {
            case "zh-hans":
                return chineseSimplified;
            case "zh-hant":
                return chineseTraditional;
            case "en":
                return english;
            default:
                break;
        }
        // Unknown option: derive the locale from the system setting
        String localeTag = localeToTag(getSystemLocale());
        // Substrings are checked in this order, so "zh-Hant-TW" becomes traditional; a tag without
        // a script, such as "zh-CN" before N, reaches the switch below.
        if (localeTag.contains("Hans")) {
            return chineseSimplified;
        }
        if (localeTag.contains("Hant")) {
            return chineseTraditional;
        }
        if (localeTag.contains("en")) {
            return english;
        }
        switch (localeTag) {
            case "zh-CN":
            case "zh-SG":
                return chineseSimplified;
            case "zh-HK":
            case "zh-MO":
            case "zh-TW":
            // Any tag that matched nothing above, such as "fr-FR", also ends here and yields
            // traditional Chinese.
            default:
                return chineseTraditional;
        }
    }

    public static Locale getLocaleFromContext(Context context) {
        Configuration configuration = context.getResources().getConfiguration();
        return getLocaleFromConfig(configuration);
    }

    /**
     * Joins language, the script when present, and country with hyphens, e.g. "zh-Hans-CN"; a
     * locale with no country, such as Locale.ENGLISH, gives "en-".
     */
    public static String localeToTag(Locale locale) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            String script = locale.getScript();
            if (TextUtils.isEmpty(script)) {
                return locale.getLanguage() + "-" + locale.getCountry();
            }
            return locale.getLanguage() + "-" + script + "-" + locale.getCountry();
        }
        return locale.getLanguage() + "-" + locale.getCountry();
    }

    private static Context createLocaleContext(Context baseContext, Locale locale) {
        // Changes the JVM-wide default locale, not just the returned context.
        Locale.setDefault(locale);
        Resources resources = baseContext.getResources();
        Configuration configuration = new Configuration(resources.getConfiguration());
        // Fixed at 1.0 so the system font size setting does not scale text in the returned
        // context.
        configuration.fontScale = 1.0f;
        configuration.setLocale(locale);
        return baseContext.createConfigurationContext(configuration);
    }

    private static Locale createSimplifiedChinese() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return Locale.forLanguageTag("zh-Hans-CN");
        }
        return Locale.SIMPLIFIED_CHINESE;
    }

    public static Locale getSystemLocale() {
        Configuration configuration = Resources.getSystem().getConfiguration();
        return getLocaleFromConfig(configuration);
    }

    private static Locale createTraditionalChinese() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return Locale.forLanguageTag("zh-Hant-HK");
        }
        return new Locale("zh", "HK");
    }

    /**
     * On N and above only the first entry of the locale list is used.
     */
    private static Locale getLocaleFromConfig(Configuration configuration) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return configuration.getLocales().get(0);
        }
        return configuration.locale;
    }

    /**
     * Unlike toLanguageCode, English maps to "zh-hant" here, since only simplified is tested.
     */
    public static String toChineseCode(String localeCode) {
        return chineseSimplified.equals(parseLocale(localeCode)) ? "zh-hans" : "zh-hant";
    }

    /**
     * fallbackCode is only parsed when nothing is cached; later calls ignore it.
     */
    public static Locale getCachedLocale(String fallbackCode) {
        if (currentLocale == null) {
            currentLocale = parseLocale(fallbackCode);
        }
        return currentLocale;
    }

    /**
     * Identity comparison: anything that is not exactly the traditional or English constant, null
     * included, yields "zh-hans".
     */
    public static String localeToCode(Locale locale) {
        return locale == chineseTraditional ? "zh-hant" : locale == english ? "en" : "zh-hans";
    }
}
