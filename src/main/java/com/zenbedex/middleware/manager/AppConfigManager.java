/*
 * Lazily created singleton that holds app-wide display and server settings. The constructor reads
 * the language code and the green-up/red-down flag from the "app_config" DiskCache, resolves the
 * sign-dependent colors and drawables through refreshColors, and pushes the header language into
 * HttpConfig. The setters persist a changed value back to the cache and recompute whatever depends
 * on it. Server addresses are parsed on demand from an asset JSON file chosen by the environment
 * index, and they are cached after the first success.
 */
package com.zenbedex.middleware.manager;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.drawable.Drawable;

import cn.belnorex.logger.LoggerFacade;

import com.google.common.collect.ImmutableBiMap;
import com.google.common.collect.BiMap;
import com.google.gson.Gson;
import com.zenbedex.base.BaseApplication;
import com.zenbedex.base.cache.DiskCache;
import com.zenbedex.base.keys.KeyParts;
import com.zenbedex.http.model.URLInfo;
import com.zenbedex.middleware.R;
import com.zenbedex.middleware.util.LocaleUtils;
import com.zenbedex.middleware.http.action.HttpConfig;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AppConfigManager {
    private final static String CACHE_LANGUAGE = "custom_language";
    private final static String CACHE_GREEN_UP_RED_DOWN = "green_up_red_down";

    /**
     * Indexed by getEnvironmentIndex. Position i matches key i in environmentNames, e.g. 4 is
     * "uat" here and "UAT" there, and it names the asset file serverList/<name>.json.
     */
    private final static List<String> environments = Arrays.asList("live", "dev", "qa", "stage", "uat", "uat_icbc");
    private static BiMap<Integer, String> environmentNames;
    private static AppConfigManager instance;

    static {
        // ImmutableBiMap rejects duplicate keys or values when built, and the built map cannot be
        // modified afterwards.
        final ImmutableBiMap.Builder<Integer, String> builder = ImmutableBiMap.builder();
        builder.put(0, "LIVE").put(1, "DEV").put(2, "QA").put(3, "STAGE").put(4, "UAT").put(5, "UAT_ICBC");
        environmentNames = builder.build();
    }

    private final Context context;
    private final DiskCache appConfig;
    private URLInfo serverUrlInfo;
    private String languageCode;
    private boolean greenUpRedDown;
    private int positiveTextColor;
    private int negativeTextColor;
    private int neutralTextColor;
    private int priceUpTextColor;
    private int priceDownTextColor;
    private int priceNeutralColor;
    private int positiveBgColor;
    private int negativeBgColor;
    private int neutralBgColor;
    private Drawable positiveButton;
    private Drawable negativeButton;
    private Drawable neutralButton;
    private int upAnimatorColor;
    private int downAnimatorColor;

    /**
     * Keeps the application context rather than the caller's, so the singleton does not hold on to
     * an activity. When nothing is cached, the defaults are red-up (false) and "system".
     * refreshColors must run here because the color getters read the fields it fills.
     */
    private AppConfigManager(Context context) {
        this.context = context.getApplicationContext();
        appConfig = DiskCache.open(this.context, "app_config", true);
        greenUpRedDown = appConfig.getBoolean(CACHE_GREEN_UP_RED_DOWN, false);
        languageCode = appConfig.getString(CACHE_LANGUAGE, "system");
        LoggerFacade.info("cached languageLocale : " + languageCode);
        refreshColors();
        HttpConfig.getInstance().setLanguage(getHeaderLanguage());
    }

    /**
     * synchronized makes concurrent first calls create exactly one instance.
     */
    public static synchronized AppConfigManager getInstance() {
        if (instance == null) {
            instance = new AppConfigManager(BaseApplication.getAppContext());
        }
        return instance;
    }

    /**
     * 根据此时的红涨绿跌配置更新颜色
     */
    private void refreshColors() {
        Context ctx = context;
        neutralTextColor = ctx.getResources().getColor(R.color.middleware_st_text_master_common_white);
        priceNeutralColor = ctx.getResources().getColor(R.color.middleware_bg_gray_color);
        neutralBgColor = ctx.getResources().getColor(R.color.middleware_text_portfolio_stock_detail_white);
        neutralButton = ctx.getResources().getDrawable(R.drawable.middleware_btn_gray);
        // Only the sign-dependent values swap. With green up, positive values use green and
        // negative values use red, and red up is the reverse. This swap includes the animator
        // colors, so in red-up mode upAnimatorColor takes the "down" animator resource.
        if (greenUpRedDown) { //green up
            positiveTextColor = ctx.getResources().getColor(R.color.middleware_st_text_common_stock_green);
            negativeTextColor = ctx.getResources().getColor(R.color.middleware_st_text_common_stock_red);
            priceUpTextColor = ctx.getResources().getColor(R.color.middleware_st_text_common_stock_green);
            priceDownTextColor = ctx.getResources().getColor(R.color.middleware_st_text_common_stock_red);
            positiveBgColor = ctx.getResources().getColor(R.color.middleware_bg_green_color);
            negativeBgColor = ctx.getResources().getColor(R.color.middleware_bg_red_color);
            positiveButton = ctx.getResources().getDrawable(R.drawable.middleware_button_green);
            negativeButton = ctx.getResources().getDrawable(R.drawable.middleware_button_red);
            upAnimatorColor = ctx.getResources().getColor(R.color.middleware_view_animator_up);
            downAnimatorColor = ctx.getResources().getColor(R.color.middleware_view_animator_down);
        } else { //red up
            positiveTextColor = ctx.getResources().getColor(R.color.middleware_st_text_common_stock_red);
            negativeTextColor = ctx.getResources().getColor(R.color.middleware_st_text_common_stock_green);
            priceUpTextColor = ctx.getResources().getColor(R.color.middleware_st_text_common_stock_red);
            priceDownTextColor = ctx.getResources().getColor(R.color.middleware_st_text_common_stock_green);
            positiveBgColor = ctx.getResources().getColor(R.color.middleware_bg_red_color);
            negativeBgColor = ctx.getResources().getColor(R.color.middleware_bg_green_color);
            positiveButton = ctx.getResources().getDrawable(R.drawable.middleware_button_red);
            negativeButton = ctx.getResources().getDrawable(R.drawable.middleware_button_green);
            upAnimatorColor = ctx.getResources().getColor(R.color.middleware_view_animator_down);
            downAnimatorColor = ctx.getResources().getColor(R.color.middleware_view_animator_up);
        }
    }

    /**
     * Does nothing when the code is unchanged. Otherwise it persists the code, applies it to the
     * given context through LocaleUtils and updates the HTTP header language, in that order.
     */
    public void setLanguage(Context context, String language) {
        if (!this.languageCode.equals(language)) {
            languageCode = language;
            appConfig.putString(CACHE_LANGUAGE, language);
            LocaleUtils.applyLanguage(context, getLanguage());
            HttpConfig.getInstance().setLanguage(getHeaderLanguage());
        }
    }

    /**
     * Sign convention shared by the getters below: a positive, negative or zero sign selects the
     * positive, negative or neutral value.
     */
    public Drawable getButtonDrawable(int sign) {
        if (sign > 0) return positiveButton;
        else if (sign < 0) return negativeButton;
        else return neutralButton;
    }

    public String getLocaleCode() {
        return LocaleUtils.localeToCode(LocaleUtils.getCachedLocale(languageCode));
    }

    public String getLanguageName() {
        return LocaleUtils.toChineseCode(languageCode);
    }

    public DiskCache getAppConfig() {
        return appConfig;
    }

    public String getLanguage() {
        return languageCode;
    }

    /**
     * Returns the cached URLInfo once it is loaded. With index 0 this opens serverList/live.json.
     * A file that cannot be read, or JSON that parses to null, is logged and yields null, and
     * because the field stays null the next call tries again.
     */
    public URLInfo getServerUrlInfo() {
        if (serverUrlInfo != null) {
            return serverUrlInfo;
        }
        String currentEnvironment = environments.get(getEnvironmentIndex());
        LoggerFacade.info("app support environment list is %s, current environment is %s", environments.toString(), currentEnvironment);
        AssetManager am = context.getAssets();

        try (InputStream inputStream = am.open("serverList/" + currentEnvironment + ".json");
             InputStreamReader reader = new InputStreamReader(inputStream)) {
            serverUrlInfo = new Gson().fromJson(reader, URLInfo.class);
            if (serverUrlInfo == null) {
                throw new IllegalArgumentException("server list map is empty");
            }

        } catch (Exception e) {
            LoggerFacade.error("fail to get service map, %s", e);
        }

        return serverUrlInfo;
    }

    public String getHeaderLanguage() {
        return LocaleUtils.toLanguageCode(languageCode);
    }

    /**
     * Returns 0, so the "live" environment is selected and isQaEnvironment and isStageEnvironment
     * are false.
     */
    public int getEnvironmentIndex() {
        return 0;
    }

    public boolean isServerInfoLoaded() {
        return serverUrlInfo != null;
    }

    public boolean isLiveEnvironment() {
        return getEnvironmentIndex() == 0;
    }

    public boolean isQaEnvironment() {
        return getEnvironmentIndex() == 2;
    }

    public boolean isStageEnvironment() {
        return getEnvironmentIndex() == 3;
    }

    /**
     * True only for the exact code "en", so the default "system" gives false whatever the device
     * locale.
     */
    public boolean isEnglish() {
        return "en".equals(languageCode);
    }

    public boolean isGreenUpRedDown() {
        return greenUpRedDown;
    }

    public int getTextColor(int sign) {
        if (sign > 0) return positiveTextColor;
        else if (sign < 0) return negativeTextColor;
        else return neutralTextColor;
    }

    /**
     * A zero sign returns 0 rather than a neutral color.
     */
    public int getAnimatorColor(int sign) {
        if (sign > 0) return upAnimatorColor;
        else if (sign < 0) return downAnimatorColor;
        else return 0;
    }

    public int getBackgroundColor(int sign) {
        if (sign > 0) return positiveBgColor;
        else if (sign < 0) return negativeBgColor;
        else return neutralBgColor;
    }

    /**
     * Persists the flag and recomputes colors only on an actual change, and values that callers
     * have already fetched are not updated.
     */
    public void setGreenUpRedDown(boolean greenUpRedDown) {
        if (this.greenUpRedDown != greenUpRedDown) {
            this.greenUpRedDown = greenUpRedDown;
            appConfig.putBoolean(CACHE_GREEN_UP_RED_DOWN, this.greenUpRedDown);
            refreshColors();
        }
    }

    /**
     * Unlike the getters, this map holds color resource ids, not resolved colors. If two keys are
     * equal the later put wins, so equal positive and negative keys keep the negative id.
     */
    public Map<String, Integer> buildColorMap(String neutralKey, String positiveKey, String negativeKey) {
        Map<String, Integer> colorMap = new HashMap<>(3);
        colorMap.put(neutralKey, R.color.middleware_st_text_master_common_white);

        if (greenUpRedDown) {
            colorMap.put(positiveKey, R.color.middleware_st_text_common_stock_green);
            colorMap.put(negativeKey, R.color.middleware_st_text_common_stock_red);
        } else {
            colorMap.put(positiveKey, R.color.middleware_st_text_common_stock_red);
            colorMap.put(negativeKey, R.color.middleware_st_text_common_stock_green);
        }
        return colorMap;
    }

    /**
     * A zero change maps to the color from middleware_bg_gray_color, which does not depend on the
     * flag.
     */
    public int getPriceColor(int priceChanges) {
        if (priceChanges > 0) {
            return priceUpTextColor;
        } else if (priceChanges < 0) {
            return priceDownTextColor;
        } else return priceNeutralColor;
    }

    /**
     * The IV of the request body cipher (hex), sent to the network client as its "version".
     */
    public String aesIvByEnv() {
        return KeyParts.buildPartOne();
    }

    /**
     * Returns the same value as aesIvByEnv, and RandomKeyStore passes it to EncryptionHelper
     * together with each key.
     */
    public String getIdentity() {
        return KeyParts.buildPartOne();
    }

    public static String getWechatOriginalId() {
        return "YOUR_WECHAT_ORIGINAL_ID";
    }
}
