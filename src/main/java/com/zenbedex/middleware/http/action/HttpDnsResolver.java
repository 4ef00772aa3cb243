/*
 * OkHttp Dns that tries an HTTP-based resolver first when a user switch is on, and falls back to
 * the system resolver. Each attempt is timed by a CostRecorder built on one static counter, and a
 * DnsParseEvent tagged "httpdns" or "system" is reported when the recorder allows it. An empty
 * HTTP DNS result, not an exception, is what triggers the fallback.
 */
package com.zenbedex.middleware.http.action;

import cn.belnorex.logger.LoggerFacade;

import com.zenbedex.middleware.cache.CostRecorder;
import com.zenbedex.middleware.http.info.DnsParseEvent;
import com.zenbedex.middleware.manager.HttpDnsManager;
import com.zenbedex.middleware.singleton.UserSwitchTransientMisc;
import com.zenbedex.reportlibrary.RDEvent;
import com.zenbedex.reportlibrary.config.ReportLevel;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import okhttp3.Dns;

public class HttpDnsResolver implements Dns {

    /**
     * Shared by every instance and every recorder.
     */
    private static final AtomicInteger requestCounter = new AtomicInteger();

    private List<InetAddress> resolveViaHttpDns(String hostname) {
        CostRecorder iRecorder = new CostRecorder(requestCounter);
        iRecorder.start();
        // Returns one IP string or null; a null result returns an empty list without reporting, so
        // lookup falls back to the system resolver.
        String ip = HttpDnsManager.INSTANCE.getIpByHost(hostname);
        if (ip == null) {
            LoggerFacade.info("httpdns resolve domain %s failed！", hostname);
            return Collections.emptyList();
        }

        LoggerFacade.debug("httpdns resolve domain %s success！IP: %s", hostname, ip);
        if (iRecorder.shouldReport()) {
            RDEvent.event(new DnsParseEvent(ReportLevel.INFO, hostname)
                    .setInfo(ip, iRecorder.getCost(), "httpdns"));
        }

        try {
            // getAllByName on an IP literal only checks its form and does not query DNS; an
            // invalid string also yields an empty list.
            return Arrays.asList(InetAddress.getAllByName(ip));
        } catch (UnknownHostException e) {
            return Collections.emptyList();
        }
    }

    private List<InetAddress> resolveViaSystem(String hostname) throws UnknownHostException {
        try {
            CostRecorder iRecorder = new CostRecorder(requestCounter);
            iRecorder.start();
            List<InetAddress> addrs = Dns.SYSTEM.lookup(hostname);
            if (iRecorder.shouldReport()) {
                RDEvent.event(new DnsParseEvent(ReportLevel.INFO, hostname)
                        .setInfo(describeAddresses(addrs), iRecorder.getCost(), "system"));
            }
            return addrs;
        } catch (UnknownHostException e) {
            LoggerFacade.error("system dns fail with exception = %s", e);
            throw e;
        }
    }

    @Override
    public List<InetAddress> lookup(String hostname) throws UnknownHostException {
        if (UserSwitchTransientMisc.getInstance2().getEnabled()) {
            List<InetAddress> httpDnsAddrs = resolveViaHttpDns(hostname);
            if (!httpDnsAddrs.isEmpty()) {
                return httpDnsAddrs;
            }
        }
        return resolveViaSystem(hostname);
    }

    private String describeAddresses(List<InetAddress> addrs) {
        if (addrs == null || addrs.isEmpty()) {
            return "no ip list";
        }

        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < addrs.size(); i++) {
            sb.append(addrs.get(i).getHostAddress()).append(",");
        }
        sb.deleteCharAt(sb.length() - 1);
        return sb.toString();
    }

}
