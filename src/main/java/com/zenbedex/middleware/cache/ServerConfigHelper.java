package com.zenbedex.middleware.cache;

import android.content.Context;
import android.text.TextUtils;

import com.zenbedex.base.App;
import com.zenbedex.base.cache.DiskCache;
import com.zenbedex.base.util.JsonUtil;
import com.zenbedex.http.model.serverconfig.ServerConfigResp;
import com.zenbedex.middleware.manager.ServerConfig;

import java.util.ArrayList;

/**
 * Fills ServerConfig from the server's configuration: on first use from the copy kept on disk,
 * later from each sync response that differs from what was applied last.
 */
public final class ServerConfigHelper {

    private static final String CACHE_NAME = "server_config";
    private static final String KEY_CONFIG = "server_config_resp";

    /** JSON of the response applied last, and the config it was applied to. */
    private static String appliedJson;
    private static ServerConfig appliedTo;

    private ServerConfigHelper() {
    }

    /** Applies the configuration saved by the last update, if there is one. */
    public static synchronized void init(ServerConfig config) {
        Context context = App.getContext();
        if (context == null) {
            return;
        }
        String json = DiskCache.get(context, CACHE_NAME, true).getString(KEY_CONFIG, null);
        if (TextUtils.isEmpty(json)) {
            return;
        }
        ServerConfigResp resp = JsonUtil.fromJson(json, ServerConfigResp.class);
        if (resp != null) {
            apply(config, resp);
            appliedJson = json;
            appliedTo = config;
        }
    }

    /** True when resp differs from the response last applied to config. */
    public static synchronized boolean shouldUpdate(ServerConfig config, ServerConfigResp resp) {
        if (resp == null) {
            return false;
        }
        return config != appliedTo || !JsonUtil.toJson(resp).equals(appliedJson);
    }

    /** Applies resp to the ServerConfig and saves it for the next start. */
    public static synchronized void update(ServerConfigResp resp) {
        ServerConfig config = ServerConfig.getInstance();
        apply(config, resp);
        appliedJson = JsonUtil.toJson(resp);
        appliedTo = config;
        Context context = App.getContext();
        if (context != null) {
            DiskCache.get(context, CACHE_NAME, true).putString(KEY_CONFIG, appliedJson);
        }
    }

    static void apply(ServerConfig config, ServerConfigResp resp) {
        config.setAccountUrl(resp.getAccount())
                .setBrandUrl(resp.getBrand())
                .setFaqUrl(resp.getFaq())
                .setGlossaryUrl(resp.getGlossary())
                .setHistoryUrl(resp.getHistory())
                .setMarginUrl(resp.getMargin())
                .setPrivacyUrl(resp.getPrivacy())
                .setSimulatedUrl(resp.getSimulated())
                .setNewStockButtons(resp.getNewDealButtonConfig() != null
                        ? resp.getNewDealButtonConfig() : new ArrayList<>())
                .setShareUrl(resp.getActivityCenterUrl())
                .setUrlPrefix(resp.getDepositUrl())
                .setAgreementTitle(resp.getWithdrawalUrl())
                .setEncodedTicket(resp.getIncomeAnalyzeUrl())
                .setServiceUrl(resp.getStockInUrl())
                .setMaskedAccount(resp.getBulletinTips())
                .setTemplateUrl(resp.getNewsDetailUrl())
                .setBrokerPhone(resp.getDealDetailUrl())
                .setRedirectUrl(resp.getW8benUrl())
                .setStockCode(resp.getOpenAccountGuideUrl())
                .setHotlineNumber(resp.getServicePhoneHK())
                .setHelpTitle(resp.getServicePhonePRC())
                .setWebViewUrl(resp.getChinaTongUrl())
                .setReturnUrl(resp.getAgreementUrl())
                .setLoginUrl(resp.getIcbLoginShengmingURL())
                .setRefreshUrl(resp.getIcbLoginTiaokuanURL());
    }
}
