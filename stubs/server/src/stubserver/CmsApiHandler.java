// Stand-in for the broker's backend: the CMS calls of the start and the information pages (server
// config, feature switches, update, splash, mask, popup, banners, market close, news columns, protocols).
package stubserver;

import static stubserver.StandInServer.obj;
import static stubserver.StandInServer.ok;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

final class CmsApiHandler {
    static void register(StandInServer s) {
        Store st = s.store;
        JsonObject cfg = st.data.getAsJsonObject("config");
        s.on("GET", "/v1/cms/majapp/config/featureSwitch", StandInServer.PLAIN, r -> ok(obj(
                "httpDNS", obj("switch", "0", "whiteList", new JsonArray()), "AccessPoint", obj("switch", "0", "whiteList", new JsonArray()))));
        s.on("GET", "/v1/cms/majapp/config/android_update", StandInServer.PLAIN, r -> {
            JsonObject update = linked(st, cfg.get("update")).getAsJsonObject();
            update.addProperty("apkMD5", Crypto.hex(Crypto.md5(StreamingDownloadApiHandler.apk(st))));
            return ok(update);
        });
        s.on("GET", "/v1/cms/majapp/config/aggregation", StandInServer.PLAIN, r -> ok(linked(st, cfg.get("aggregation"))));
        s.on("GET", "/v1/cms/majapp/config/tradeProtocols", StandInServer.PLAIN, r -> {
            JsonObject p = new JsonObject();
            for (String doc : new String[] {"shtiaokuan", "shziliao", "sztiaokuan", "szziliao", "consent", "innovation", "derivatives"}) {
                p.add(doc, obj("url", st.baseUrl + "/files/protocol-" + doc + ".pdf", "docTypeCode", doc));
            }
            return ok(obj("pdflinkcn", p, "pdflinktw", p, "pdflinkes", p));
        });
        s.on("GET", "/v1/cms/majapp/config/{keylang}", StandInServer.PLAIN, r -> {
            String key = r.vars.get("keylang");
            return ok(linked(st, cfg.get("serverConfig"), key.contains("_") ? "?lang=" + key.substring(key.indexOf('_') + 1) : ""));
        });
        s.on("GET", "/v1/cms/splashScreen", StandInServer.PLAIN, r -> {
            SimpleDateFormat fmt = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
            long now = System.currentTimeMillis();
            byte[] png = StreamingDownloadApiHandler.png("splash.png");
            JsonObject sp = cfg.getAsJsonObject("splash");
            JsonObject item = obj("id", sp.get("id"), "version", sp.get("version"), "pic_url", st.baseUrl + "/files/splash.png",
                    "pic_file_md5", Crypto.hex(Crypto.md5(png)), "duration", sp.get("duration"), "skip", sp.get("skip"),
                    "click_link", linked(st, sp.get("click_link")), "begin_time", fmt.format(new Date(now - 86400000L)),
                    "end_time", fmt.format(new Date(now + 30 * 86400000L)));
            return ok(obj("splash", obj("list_version", sp.get("version"), "data", List.of(item))));
        });
        JsonObject cms = st.data.getAsJsonObject("cms");
        // the guide masks and the popup notice of the data file (with its maintenance flag), in force from a day ago for 30 days (times in seconds)
        s.on("GET", "/v1/cms/mask", StandInServer.PLAIN, r -> {
            long now = System.currentTimeMillis() / 1000;
            JsonObject m = cms.getAsJsonObject("mask");
            JsonArray masks = new JsonArray();
            for (JsonElement e : m.getAsJsonArray("mask")) {
                String name = "mask-" + e.getAsJsonObject().get("maskId").getAsString() + ".png";
                JsonObject mask = linked(st, e).getAsJsonObject();
                mask.addProperty("thumbnailUrl", st.baseUrl + "/files/" + name);
                mask.addProperty("thumbnailMd5", Crypto.hex(Crypto.md5(StreamingDownloadApiHandler.png(name))));
                masks.add(mask);
            }
            return ok(obj("beginTime", now - 86400, "endTime", now + 30 * 86400, "version", m.get("version"), "mask", masks));
        });
        s.on("GET", "/v1/cms/notification/popup", StandInServer.PLAIN, r -> {
            long now = System.currentTimeMillis() / 1000;
            JsonObject p = cms.getAsJsonObject("popup");
            return ok(obj("version", p.get("version"), "beginTime", now - 86400, "endTime", now + 30 * 86400, "count", p.get("count"),
                    "content", p.get("content"), "maintenance", p.get("maintenance")));
        });
        s.on("GET", "/v1/cms/broker/my/banner", StandInServer.PLAIN, r -> ok(List.of(obj("imageUrl", st.baseUrl + "/files/banner-my.png",
                "jumpUrl", page(st, "banner-" + r.q("lang", "en"))))));
        s.on("GET", "/v1/cms/broker/ipo/banner", StandInServer.PLAIN, r -> ok(List.of(obj("imageUrl", st.baseUrl + "/files/banner-ipo.png",
                "jumpUrl", page(st, "ipo")))));
        s.on("GET", "/v1/cms/common/marketclose", StandInServer.PLAIN, r -> ok(cms.get("marketclose")));
        s.on("GET", "/v1/cms/broker/{marketId}/entrance", StandInServer.PLAIN, r -> {
            JsonArray e = new JsonArray();
            String m = r.vars.get("marketId");
            // the Stock Connect page (ggt) has no dividend or margin list of its own
            for (String name : m.equals("ggt") ? new String[] {"ipo", "warrants", "ranking"} : new String[] {"ipo", "warrants", "ranking", "dividends", "margin"}) {
                // the IPO calendar, the warrants, the dividends and the margin list are the app's own screens (its route links);
                // the ranking is a web page
                String link = switch (name) {
                    case "ranking" -> page(st, m + "-" + name);
                    case "ipo" -> "yfficbca://ipocalendar";
                    case "dividends" -> "yfficbca://dividends?marketid=" + m;
                    case "margin" -> "yfficbca://marginlist?marketcode=" + m;
                    default -> "yfficbca://" + name;
                };
                e.add(obj("entryUrl", link, "entryName", name.equals("ipo") ? "IPO" : Character.toUpperCase(name.charAt(0)) + name.substring(1),
                        "entryIcon", st.baseUrl + "/files/entry-" + name + ".png", "updateTime", 0, "identifyId", name));
            }
            return ok(obj("pushTime", 0, "entrances", e));
        });
        s.on("GET", "/v1/cms/broker/information/7times24/{type}", StandInServer.PLAIN, r -> {
            // the data file's items of the type, newest first, after startId, grouped by day
            JsonArray ids = cms.getAsJsonObject("7times24").getAsJsonArray(r.vars.get("type"));
            List<JsonObject> all = st.news(null).stream().filter(n -> ids != null && ids.contains(n.get("id")))
                    .sorted((a, b) -> b.get("time").getAsString().compareTo(a.get("time").getAsString())).toList();
            String start = r.q("startId", "");
            int from = all.stream().map(n -> n.get("id").getAsString()).toList().indexOf(start) + 1;
            Map<String, JsonArray> days = new LinkedHashMap<>();
            for (JsonObject n : all.subList(from, Math.min(all.size(), from + r.qi("num", 20)))) {
                String day = n.get("time").getAsString().substring(0, 10);
                days.computeIfAbsent(day, d -> new JsonArray()).add(obj("id", Long.parseLong(n.get("id").getAsString()), "contentUrl", newsPage(st, n),
                        "type", r.vars.get("type"), "stock", stockBean(st, n), "title", n.get("title"), "desc", n.get("summary"),
                        "content", n.get("content"), "updateTime", n.get("time").getAsString() + ":00", "thumbnailUrl", "", "newFlag", 0, "pdfSourceUrl", "",
                        "cardsCount", 0, "isTop", false, "groupTime", day, "updateFlag", "0", "author", n.get("source")));
            }
            return ok(obj("items", List.copyOf(days.values())));
        });
        s.on("GET", "/v1/cms/broker/information/{type}", StandInServer.PLAIN, r -> {
            JsonArray items = new JsonArray();
            for (JsonObject n : page(st, r, r.vars.get("type"))) {
                items.add(obj("id", Long.parseLong(n.get("id").getAsString()), "contentUrl", newsPage(st, n),
                        "type", n.get("type"), "title", n.get("title"), "desc", n.get("summary"), "thumbnailUrl", "",
                        "shareImage", "", "author", n.get("source"), "updateTime", MarketInfoApiHandler.seconds(n.get("time").getAsString()), "updateFlag", n.get("time"), "isTop", false,
                        "stock", stockBean(st, n), "newFlag", 0, "cardsCount", 0));
            }
            return ok(obj("items", items, "stockmove", new JsonArray(), "extra", new JsonArray()));
        });
    }

    /** News items with a page of their own (the app opens a listed article by its link) of the type (featurednews: of every type) after startId (ids descending), num of them. */
    private static List<JsonObject> page(Store st, StandInServer.Req r, String type) {
        long start = Long.parseLong(r.q("startId", "0"));
        int num = r.qi("num", 20);
        return st.news(null).stream().filter(n -> start <= 0 || Long.parseLong(n.get("id").getAsString()) < start)
                .filter(n -> n.has("page") && (type.equals("featurednews") || type.equals(n.get("type").getAsString())))
                .sorted((a, b) -> b.get("id").getAsString().compareTo(a.get("id").getAsString())).limit(num).toList();
    }

    private static JsonObject stockBean(Store st, JsonObject news) {
        JsonObject s = st.stockByKey(news.getAsJsonArray("sym").get(0).getAsString());
        if (s == null) return null;
        JsonObject q = st.quote(s);
        return obj("symbol", s.get("sym"), "name", s.get("n"), "changeRatio", q.get("7"), "type", s.get("t"));
    }

    /** The article's web page where the data has one, else "" (the app then opens its own detail screen). */
    static String newsPage(Store st, JsonObject news) {
        return news.has("page") ? st.baseUrl + news.get("page").getAsString() : "";
    }

    static String page(Store st, String name) {
        return st.baseUrl + "/h5/" + name;
    }

    /** The data file's answer with its own paths ("/h5/...", "/files/...") made into this server's addresses. */
    static JsonElement linked(Store st, JsonElement e, String... query) {
        if (e.isJsonPrimitive() && e.getAsString().matches("/(h5|files)/.*")) {
            return new JsonPrimitive(st.baseUrl + e.getAsString() + (query.length > 0 && e.getAsString().startsWith("/h5/") ? query[0] : ""));
        }
        JsonElement out = e.deepCopy();
        if (e.isJsonObject()) e.getAsJsonObject().entrySet().forEach(x -> out.getAsJsonObject().add(x.getKey(), linked(st, x.getValue(), query)));
        if (e.isJsonArray()) for (int i = 0; i < e.getAsJsonArray().size(); i++) out.getAsJsonArray().set(i, linked(st, e.getAsJsonArray().get(i), query));
        return out;
    }
}
