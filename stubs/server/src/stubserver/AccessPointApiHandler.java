// Stand-in for the broker's backend: the access-point probes; every base URL is this server.
package stubserver;

import static stubserver.StandInServer.ok;

import com.google.gson.JsonObject;

final class AccessPointApiHandler {
    static void register(StandInServer s) {
        for (String region : new String[] {"sh", "hk"}) {
            s.on("GET", "/v1/cms/majapp/config/" + region + "AccessPoint", StandInServer.PLAIN, r -> {
                JsonObject d = new JsonObject();
                for (String k : new String[] {"h5", "h5ipo", "sso", "user", "market", "trade", "oss", "applog", "cms", "qian", "faq",
                        "marketpush", "search", "tag"}) {
                    d.addProperty(k, s.store.baseUrl);
                }
                return ok(d);
            });
        }
    }

}
