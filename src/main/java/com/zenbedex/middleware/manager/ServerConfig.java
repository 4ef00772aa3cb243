/*
 * Holds one process-wide set of server-supplied settings: page URLs, grouped URL objects, phone
 * numbers, titles and texts. getInstance creates the object once and hands it to
 * ServerConfigHelper.init to fill, and every setter returns this so calls can be chained. Most
 * getters turn a missing value into "", and the grouped getters also return "" when the group
 * object itself is unset. getEncodedTicket, getReturnUrl, getLoginUrl, getRefreshUrl, getStockCode
 * and getRedirectUrl return the field as stored, so they can return null.
 */
package com.zenbedex.middleware.manager;

import android.text.TextUtils;

import cn.belnorex.utils.StringUtils;
import cn.belnorex.utils.UrlUtils;

import com.zenbedex.base.buildinfo.BuildConfig;
import com.zenbedex.base.debug.DebugFlags;
import com.zenbedex.http.model.serverconfig.AccountUrl;
import com.zenbedex.http.model.serverconfig.BrandUrl;
import com.zenbedex.http.model.serverconfig.FaqUrl;
import com.zenbedex.http.model.serverconfig.GlossaryUrl;
import com.zenbedex.http.model.serverconfig.HistoryUrl;
import com.zenbedex.http.model.serverconfig.MarginUrl;
import com.zenbedex.http.model.serverconfig.NewStockButtonResp;
import com.zenbedex.http.model.serverconfig.PrivacyUrl;
import com.zenbedex.http.model.serverconfig.SimulatedUrl;
import com.zenbedex.middleware.cache.ServerConfigHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ServerConfig {
    private String urlPrefix;
    private String serviceUrl;
    private String maskedAccount;
    private String redirectUrl;
    private String returnUrl;
    private String templateUrl;
    private String maskedCode;
    private String seedKey;
    private String encodedTicket;
    private String loginUrl;
    private String refreshUrl;
    private String helpTitle;
    private String disclaimerText;
    private String disclaimerLink;
    private String agreementTitle;
    private String appVersionName;
    private String shareUrl;
    private String webViewUrl;
    private String hotlineNumber;
    private String stockCode;
    private String contactPhone;
    private String brokerPhone;
    private String supportEmail;
    private String noticeUrl;

    private SimulatedUrl simulatedUrl;
    private AccountUrl accountUrl;
    private MarginUrl marginUrl;
    private BrandUrl brandUrl;
    private FaqUrl faqUrl;
    private GlossaryUrl glossaryUrl;
    private HistoryUrl historyUrl;
    private PrivacyUrl privacyUrl;
    /**
     * Created once here and never replaced; setNewStockButtons refills this same list object.
     */
    private List<NewStockButtonResp> newStockButtons = new ArrayList<>();

    /**
     * volatile makes the write at the end of getInstance publish the filled object: a thread that
     * reads INSTANCE without the lock also sees every field that init set before that write.
     */
    private volatile static ServerConfig INSTANCE;

    /** The object being built while ServerConfigHelper.init runs; read and written only under the class lock. */
    private static ServerConfig initializing;

    /**
     * Double-checked lazy creation: the unlocked check keeps later calls lock-free, and the second
     * check under the lock stops two threads that both saw null from each running init. Other
     * threads wait on the class lock until init returns.
     */
    public static ServerConfig getInstance() {
        if (INSTANCE == null) {
            synchronized (ServerConfig.class) {
                if (INSTANCE == null) {
                    // INSTANCE is assigned after init runs. A nested getInstance call from the
                    // same thread returns the object being built instead of building a second one.
                    if (initializing != null) {
                        return initializing;
                    }
                    ServerConfig created = new ServerConfig();
                    // Recorded before init runs so that a reentrant call can find it, since Java
                    // monitors are reentrant and the nested call gets past the lock.
                    initializing = created;
                    try {
                        ServerConfigHelper.init(created);
                    } finally {
                        // Runs even when init throws: the exception still reaches this first
                        // caller, but INSTANCE is set anyway, so later calls return the object as
                        // far as init filled it and never run init again.
                        initializing = null;
                        INSTANCE = created;
                    }
                }
            }
        }
        return INSTANCE;
    }

    /**
     * Passes templateUrl and the caller's parameters to UrlUtils.appendParams; with no template
     * set it returns "" and ignores the map.
     */
    public String buildUrl(Map<?, ?> paramsMap) {
        return templateUrl != null ? UrlUtils.appendParams(templateUrl, paramsMap) : "";
    }

    public String getShareUrl() {
        return shareUrl != null ? shareUrl : "";
    }

    public String getWebViewUrl() {
        return webViewUrl != null ? webViewUrl : "";
    }

    public ServerConfig setReturnUrl(String returnUrl) {
        this.returnUrl = returnUrl;
        return this;
    }

    public ServerConfig setMaskedAccount(String maskedAccount) {
        this.maskedAccount = maskedAccount;
        return this;
    }

    public ServerConfig setSupportEmail(String supportEmail) {
        this.supportEmail = supportEmail;
        return this;
    }

    public String getUrlPrefix() {
        return urlPrefix != null ? urlPrefix : "";
    }

    public String getServiceUrl() {
        return serviceUrl != null ? serviceUrl : "";
    }

    public ServerConfig setUrlPrefix(String urlPrefix) {
        this.urlPrefix = urlPrefix;
        return this;
    }

    public ServerConfig setServiceUrl(String serviceUrl) {
        this.serviceUrl = serviceUrl;
        return this;
    }

    /**
     * The FAQ, glossary, history and simulated-trading getters share one pattern: "" when either
     * the group object or its field is null, so a config that arrived without that group still
     * gives callers a non-null string.
     */
    public String getSchoolUrl() {
        return (faqUrl != null && faqUrl.getSchoolUrl() != null) ? faqUrl.getSchoolUrl() : "";
    }

    public String getSourceUrl() {
        return (faqUrl != null && faqUrl.getSourceUrl() != null) ? faqUrl.getSourceUrl() : "";
    }

    public String getOrderUrl() {
        return (glossaryUrl != null && glossaryUrl.getOrderUrl() != null) ? glossaryUrl.getOrderUrl() : "";
    }

    public String getPositionUrl() {
        return (glossaryUrl != null && glossaryUrl.getPositionUrl() != null) ? glossaryUrl.getPositionUrl() : "";
    }

    public ServerConfig setNoticeUrl(String noticeUrl) {
        this.noticeUrl = noticeUrl;
        return this;
    }

    public ServerConfig setMaskedCode(String maskedCode) {
        this.maskedCode = maskedCode;
        return this;
    }

    public ServerConfig setTemplateUrl(String templateUrl) {
        this.templateUrl = templateUrl;
        return this;
    }

    public String getEncodedTicket() {
        return encodedTicket;
    }

    public ServerConfig setHelpTitle(String helpTitle) {
        this.helpTitle = helpTitle;
        return this;
    }

    public ServerConfig setDisclaimerText(String disclaimerText) {
        this.disclaimerText = disclaimerText;
        return this;
    }

    public ServerConfig setDisclaimerLink(String disclaimerLink) {
        this.disclaimerLink = disclaimerLink;
        return this;
    }

    public String getHelpTitle() {
        return StringUtils.nullToEmpty((CharSequence) helpTitle);
    }

    public ServerConfig setAgreementTitle(String agreementTitle) {
        this.agreementTitle = agreementTitle;
        return this;
    }

    public ServerConfig setAppVersionName(String appVersionName) {
        this.appVersionName = appVersionName;
        return this;
    }

    public String getAgreementTitle() {
        return agreementTitle != null ? agreementTitle : "";
    }

    public ServerConfig setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
        return this;
    }

    public ServerConfig setWebViewUrl(String webViewUrl) {
        this.webViewUrl = webViewUrl;
        return this;
    }

    /**
     * Raw value, null when unset; getAgreementUrl reads the same field but gives "" instead.
     */
    public String getReturnUrl() {
        return returnUrl;
    }

    public String getMaskedAccount() {
        return StringUtils.nullToEmpty((CharSequence) maskedAccount);
    }

    public String getBrokerPhone() {
        return StringUtils.nullToEmpty((CharSequence) brokerPhone);
    }

    public ServerConfig setContactPhone(String contactPhone) {
        this.contactPhone = contactPhone;
        return this;
    }

    public ServerConfig setBrokerPhone(String brokerPhone) {
        this.brokerPhone = brokerPhone;
        return this;
    }

    public String getGrayMarketFaqUrl() {
        return (faqUrl != null && faqUrl.getGrayMarketFaqUrl() != null) ? faqUrl.getGrayMarketFaqUrl() : "";
    }

    public String getNewFaqUrl() {
        return (faqUrl != null && faqUrl.getNewFaqUrl() != null) ? faqUrl.getNewFaqUrl() : "";
    }

    public String getStockHistoryUrl() {
        return (historyUrl != null && historyUrl.getStockHistoryUrl() != null) ? historyUrl.getStockHistoryUrl() : "";
    }

    /**
     * Raw value, null when unset; getIcbLoginShengmingURL reads the same field but gives ""
     * instead.
     */
    public String getLoginUrl() {
        return loginUrl;
    }

    /**
     * The login screen's three agreements under the names the protocol list reads them by:
     * content (returnUrl), statement (loginUrl) and terms (refreshUrl); "" until the server config is loaded.
     */
    public String getAgreementUrl() {
        return StringUtils.nullToEmpty((CharSequence) returnUrl);
    }

    public String getIcbLoginShengmingURL() {
        return StringUtils.nullToEmpty((CharSequence) loginUrl);
    }

    public String getIcbLoginTiaokuanURL() {
        return StringUtils.nullToEmpty((CharSequence) refreshUrl);
    }

    /**
     * Raw value, null when unset; getIcbLoginTiaokuanURL reads the same field but gives ""
     * instead.
     */
    public String getRefreshUrl() {
        return refreshUrl;
    }

    public ServerConfig setStockCode(String stockCode) {
        this.stockCode = stockCode;
        return this;
    }

    public String getMaskedCode() {
        return StringUtils.nullToEmpty((CharSequence) maskedCode);
    }

    public String getStockCode() {
        return stockCode;
    }

    public String getHotlineNumber() {
        return StringUtils.nullToEmpty((CharSequence) hotlineNumber);
    }

    public ServerConfig setRedirectUrl(String redirectUrl) {
        this.redirectUrl = redirectUrl;
        return this;
    }

    public String getStockContestUrl() {
        return (simulatedUrl != null && simulatedUrl.getStockContestUrl() != null) ? simulatedUrl.getStockContestUrl() : "";
    }

    public String getRedirectUrl() {
        return redirectUrl;
    }

    public ServerConfig setSimulatedUrl(SimulatedUrl simulatedUrl) {
        this.simulatedUrl = simulatedUrl;
        return this;
    }

    public ServerConfig setSeedKey(String seedKey) {
        this.seedKey = seedKey;
        return this;
    }

    public ServerConfig setLoginUrl(String loginUrl) {
        this.loginUrl = loginUrl;
        return this;
    }

    public ServerConfig setRefreshUrl(String refreshUrl) {
        this.refreshUrl = refreshUrl;
        return this;
    }

    public ServerConfig setEncodedTicket(String encodedTicket) {
        this.encodedTicket = encodedTicket;
        return this;
    }

    /**
     * The business gateway URL is used only when all four conditions hold: a production build, the
     * QA or stage environment selected in AppConfigManager, the debug flag on, and a non-empty
     * business URL in accountUrl. For example, a production build in QA with the flag on but an
     * empty business URL falls through to the ordinary open-account URL, and a non-production
     * build always falls through. With no accountUrl at all the result is "".
     */
    public String getOpenAccountUrl() {

        // 企业开户网关
        if (BuildConfig.isProduction()
                && (AppConfigManager.getInstance().isQaEnvironment()
                || AppConfigManager.getInstance().isStageEnvironment())
                && DebugFlags.instance.isBusinessOpenAccountEnabled()) {
            // TextUtils.isEmpty treats null and a zero-length string alike, so a business URL of
            // "" does not replace the ordinary one.
            if ((accountUrl != null && !TextUtils.isEmpty(accountUrl.getBusinessOpenAccountUrl()))){
                return accountUrl.getBusinessOpenAccountUrl();
            }
        }

        return (accountUrl != null && accountUrl.getOpenAccountUrl() != null)
                ? accountUrl.getOpenAccountUrl()
                : "";
    }

    public ServerConfig setHotlineNumber(String hotlineNumber) {
        this.hotlineNumber = hotlineNumber;
        return this;
    }

    public ServerConfig setAccountUrl(AccountUrl accountUrl) {
        this.accountUrl = accountUrl;
        return this;
    }

    public ServerConfig setMarginUrl(MarginUrl marginUrl) {
        this.marginUrl = marginUrl;
        return this;
    }

    /**
     * Joins the brand's company URL with value through UrlUtils.joinUrl; returns "" when brandUrl
     * or its company URL is unset, whatever value is.
     */
    public String formatCompanyUrl(String value) {
        return (brandUrl != null && brandUrl.getCompanyUrl() != null) ? UrlUtils.joinUrl(brandUrl.getCompanyUrl(), value) : "";
    }

    public ServerConfig setBrandUrl(BrandUrl brandUrl) {
        this.brandUrl = brandUrl;
        return this;
    }

    public ServerConfig setFaqUrl(FaqUrl faqUrl) {
        this.faqUrl = faqUrl;
        return this;
    }

    public ServerConfig setGlossaryUrl(GlossaryUrl glossaryUrl) {
        this.glossaryUrl = glossaryUrl;
        return this;
    }

    public ServerConfig setHistoryUrl(HistoryUrl historyUrl) {
        this.historyUrl = historyUrl;
        return this;
    }

    public ServerConfig setPrivacyUrl(PrivacyUrl privacyUrl) {
        this.privacyUrl = privacyUrl;
        return this;
    }

    /**
     * Copies into the list this object owns instead of keeping the caller's list, so later changes
     * to the argument do not reach it. The list is cleared first, so a null argument leaves it
     * empty, and addAll then throws NullPointerException.
     */
    public ServerConfig setNewStockButtons(List<NewStockButtonResp> newStockButtons) {
        this.newStockButtons.clear();
        this.newStockButtons.addAll(newStockButtons);
        return this;
    }
}
