/*
 * Report event with code 7000 and name "dns_parse_time" that collects DNS lookup details for one
 * host in a string map through chainable setters.
 */
package com.zenbedex.middleware.http.info;

import com.zenbedex.reportlibrary.config.EventData;
import com.zenbedex.reportlibrary.config.ReportLevel;

import java.util.HashMap;
import java.util.Map;

public class DnsParseEvent extends EventData {

    public static final String HTTP_DNS = "httpdns";
    public static final String SYSTEM_DNS = "system";

    private final Map<String, String> desc = new HashMap<>(4);

    public DnsParseEvent(ReportLevel level, String host) {
        this(7000, level, "dns_parse_time");

        desc.put("host", host);
    }

    private void addMsg(String msg) {
        desc.put("message", msg);
    }

    /**
     * Writes under the "message" key, so a second call replaces the first message.
     */
    public DnsParseEvent setErrorMsg(String msg) {
        addMsg(msg);

        return this;
    }

    /**
     * time is stored with an "ms" suffix, so 35 becomes "35ms". A repeated call overwrites the
     * earlier ip, time and parser.
     */
    public DnsParseEvent setInfo(String ip, long time, String parser) {
        desc.put("ip", ip);
        desc.put("time", time + "ms");
        desc.put("parser", parser);

        return this;
    }

    public DnsParseEvent(int unicode, ReportLevel level, String name) {
        super(unicode, level, name);
    }
}
