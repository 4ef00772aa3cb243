// Stand-in for the Alibaba HTTP-DNS SDK, which no registry serves. There is no HTTP-DNS server:
// lookups go to the system resolver on a background thread, and getIpByHostAsync answers from
// what earlier lookups found, as the SDK does, so the first call for a host returns null.
package com.alibaba.sdk.android.httpdns;

import java.net.InetAddress;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class HttpDnsService {

    private final Map<String, String> cache = new ConcurrentHashMap<>();
    private final ExecutorService executor = Executors.newSingleThreadExecutor();
    private boolean cachedIPEnabled;
    private boolean logEnabled;

    HttpDnsService() {
    }

    public void setPreResolveAfterNetworkChanged(boolean enable) {
        // The system resolver follows network changes by itself.
    }

    public void setExpiredIPEnabled(boolean enable) {
        // Cached addresses are kept until the next lookup replaces them.
    }

    public void setCachedIPEnabled(boolean enable) {
        cachedIPEnabled = enable;
    }

    public void setLogEnabled(boolean enable) {
        logEnabled = enable;
    }

    public String getIpByHostAsync(final String host) {
        String ip = cache.get(host);
        if (ip == null || !cachedIPEnabled) {
            executor.execute(() -> {
                try {
                    cache.put(host, InetAddress.getByName(host).getHostAddress());
                } catch (Exception e) {
                    if (logEnabled) {
                        System.out.println("httpdns stand-in: lookup of " + host + " failed: " + e);
                    }
                }
            });
        }
        return ip;
    }
}
