/*
 * Wraps one HttpDns service so callers can turn hostnames into IP addresses. init must run first;
 * until it sets the service, enableLog and getIpByHost only log a verbose message, and getIpByHost
 * returns null. init turns on pre-resolving after network changes and allows expired and cached
 * IPs, then returns this so calls can be chained.
 */
package com.zenbedex.middleware.manager;

import android.content.Context;

import cn.belnorex.logger.LoggerFacade;

import com.alibaba.sdk.android.httpdns.HttpDns;
import com.alibaba.sdk.android.httpdns.HttpDnsService;

/**
 * 管理服务端域名解析
 */
public class HttpDnsManager {

    private HttpDnsService httpDnsService;

    public static final HttpDnsManager INSTANCE = new HttpDnsManager();

    public HttpDnsManager init(Context appContext, String accountId) {
        // Passes the application context, so the service does not keep a reference to an Activity
        // that was passed in.
        httpDnsService = HttpDns.getService(appContext.getApplicationContext(), accountId);
        final boolean handlesNetworkChange = true;
        httpDnsService.setPreResolveAfterNetworkChanged(handlesNetworkChange);
        boolean expiredIPEnabled = true;
        httpDnsService.setExpiredIPEnabled(expiredIPEnabled);
        boolean cachedIPEnabled = true;
        httpDnsService.setCachedIPEnabled(cachedIPEnabled);
        return this;
    }

    public void enableLog(boolean enable) {
        if (isNotInitialized()) return;
        httpDnsService.setLogEnabled(enable);
    }

    /**
     * 对用户的域名进行解析（异步）
     */
    public String getIpByHost(String host) {
        if (isNotInitialized()) return null;
        return httpDnsService.getIpByHostAsync(host);
    }

    private boolean isNotInitialized() {
        boolean ret = (httpDnsService == null);
        if (ret) {
            LoggerFacade.verbose("httpDnsService has not been initialized!");
        }
        return ret;
    }
}
