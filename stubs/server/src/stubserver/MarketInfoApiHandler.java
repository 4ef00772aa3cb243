// Stand-in for the broker's backend: the market information calls (MarketInfoApi, client type 0): quotes,
// k-lines, search, news and notices, company and finance data, IPO calendar, warrants, watchlist sync,
// price reminders, messages and collected news.
package stubserver;

import static stubserver.StandInServer.arr;
import static stubserver.StandInServer.fail;
import static stubserver.StandInServer.loginExpired;
import static stubserver.StandInServer.obj;
import static stubserver.StandInServer.ok;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

final class MarketInfoApiHandler {
    private static final String Q = "/app/v1/quote/user/", I = "/app/v1/information/user/query/", P = "/app/v1/portfolio/user/";
    private static final String PUSH = "/app/v1/push/user/", MSG = "/app/v1/sysmsg/user/query/";

    static void register(StandInServer s) {
        Store st = s.store;
        // ---- quotes and charts
        s.get(Q + "query/quote", r -> {
            JsonObject out = new JsonObject();
            for (String key : r.q("key", "").split(",")) {
                JsonObject x = st.stockByKey(key);
                if (x != null) out.add(key, obj("1", Store.d(x, "last"), "7", st.quote(x).get("7").getAsDouble()));
            }
            return ok(out);
        });
        s.stockGet(Q + "query/msgquote", (r, x) -> st.quote(x));
        s.get(Q + "query/marketinfobatch", r -> ok(quotes(st, st.byMarket(null, false))));
        s.get(Q + "query/stockhot", r -> {
            JsonArray all = MarketApiHandler.rank(st, null, 8, 1), out = new JsonArray();
            for (int i = 0; i < Math.min(all.size(), r.qi("num", 10)); i++) out.add(all.get(i));
            return ok(out);
        });
        s.stockGet(Q + "query/kline", (r, x) -> {
            JsonArray bars = st.kline(x, Math.max(1, Math.min(250, r.qi("klinenum", 60))), r.qi("ktype", 1));
            return arr(obj("200", Store.d(x, "prev"), "num", bars.size(), "all_data", bars));
        });
        s.stockGet(Q + "query/tradedetailmore", (r, x) -> {
            JsonArray out = new JsonArray();
            for (int i = r.qi("start", 0), end = i + Math.min(50, r.qi("num", 20)); i < end; i++) {
                int sec = 16 * 3600 - i * 7;
                out.add(obj("98", i % 2 == 0 ? "B" : "S", "p", Store.f(Store.d(x, "last") * (1 - (i % 3) * 0.0001)), "m", String.valueOf(100 * (1 + i % 5)),
                        "t", String.format("%02d:%02d:%02d", sec / 3600, sec / 60 % 60, sec % 60), "ct", 0, "99", 0, "21", i + 1));
            }
            return out;
        });
        s.get(Q + "query/spread", r -> ok(obj("spread", Store.group(r.q("marketcode", "hk")).equals("hk") ? arr(obj("from", 0, "to", 10, "spread", 10),
                obj("from", 10, "to", 20, "spread", 20), obj("from", 20, "to", 100, "spread", 50), obj("from", 100, "to", 500, "spread", 200))
                : arr(obj("from", 0, "to", 100000, "spread", 10)))));
        s.get(Q + "query/brokename", r -> ok(obj("1001", broker("Harbour Securities"), "1002", broker("Pacific Brokers"))));
        // ratings 5 buy .. 1 sell, each with its target price; priceChange is the change of target price
        s.stockGet(Q + "query/agencyratemore", (r, x) -> arr(obj("organizationName", "Stand-in Research", "date", "2026-12-01",
                "last", obj("rating", 3, "price", Store.f(Store.d(x, "last") * 1.05)), "current", obj("rating", 5, "price", Store.f(Store.d(x, "last") * 1.15)),
                "ratingChange", "up", "priceChange", Store.f(Store.d(x, "last") * 0.10), "colorType", 1)));
        s.get(Q + "query/optionlisttab", r -> {
            JsonObject x = st.stock(r.q("marketcode", "hk"), r.q("stockcode", ""));
            return ok(obj("optionList", MarketApiHandler.warrants(st, x == null ? null : x.get("sym").getAsString(), r.q("op_type", ""))));
        });
        s.post(Q + "query/optionfilter", r -> {
            // the warrants and CBBCs on the underlying in code (e.g. hk00700), through the filter of the body, sorted by the quote field in field
            JsonObject f = r.body.isJsonObject() ? r.body.getAsJsonObject() : new JsonObject(), under = st.stockByKey(r.q("code", ""));
            List<JsonObject> list = new ArrayList<>();
            int[] count = new int[5];
            for (JsonElement e : under == null ? new JsonArray() : MarketApiHandler.warrants(st, under.get("sym").getAsString(), "")) {
                JsonObject w = e.getAsJsonObject();
                if (!passes(f, w, Store.d(under, "last"))) continue;
                w.addProperty("0", w.get("100").getAsString() + w.get("0").getAsString()); // the list reads the symbol with its market
                count[w.get("500").getAsInt()]++;
                list.add(w);
            }
            String field = r.q("field", "7");
            Comparator<JsonObject> by = Comparator.comparingDouble(w -> w.has(field) ? w.get(field).getAsDouble() : 0);
            list.sort("1".equals(r.q("sort", "1")) ? by.reversed() : by);
            return ok(obj("num", list.size(), "total", obj("call", count[1], "put", count[2], "bull", count[3], "bear", count[4]),
                    "list", "1".equals(r.q("numFlag", "0")) ? new JsonArray() : list, "delay", 0));
        });
        // ---- search
        s.get("/solr/secu/v1/autocomplete", r -> search(st, r.q("kw", ""), r.q("mkt", ""), false));
        s.get("/solr/dividend/v1/autocomplete", r -> search(st, r.q("kw", ""), "", true));
        // ---- news, notices, reports
        s.stockGet(I + "newslist", (r, x) -> {
            JsonArray all = new JsonArray();
            after(st.news(x.get("sym").getAsString()), r.q("id", ""), r.qi("num", 20)).forEach(n -> all.add(newsItem(st, n)));
            return obj("allData", all);
        });
        s.get(I + "newsdetail", r -> {
            JsonObject n = st.newsById(r.q("id", ""));
            return n == null ? fail(-1, "no such news") : ok(detail(st, n.get("title"), n.get("content"), n.get("time"), n.get("source"), "news-" + r.q("id", "")));
        });
        s.post(I + "portfolionewslist", r -> {
            // the news of the stocks asked for, each once, newest first, 20 a page from the offset in next
            List<JsonObject> found = new ArrayList<>();
            JsonElement items = r.body.isJsonObject() ? r.body.getAsJsonObject().get("data") : null;
            for (JsonElement e : items != null && items.isJsonArray() ? items.getAsJsonArray() : new JsonArray()) {
                JsonObject x = st.stock(str(e.getAsJsonObject(), "100"), str(e.getAsJsonObject(), "0"));
                if (x != null) st.news(x.get("sym").getAsString()).forEach(n -> { if (!found.contains(n)) found.add(n); });
            }
            List<JsonObject> sorted = after(found, "", found.size());
            String next = r.body.isJsonObject() ? str(r.body.getAsJsonObject(), "next") : "";
            int from = next.matches("\\d+") ? Math.min(sorted.size(), Integer.parseInt(next)) : 0, to = Math.min(sorted.size(), from + 20);
            JsonArray data = new JsonArray();
            for (JsonObject n : sorted.subList(from, to)) {
                JsonObject item = newsItem(st, n);
                JsonArray stocks = new JsonArray();
                for (JsonElement sym : n.getAsJsonArray("sym")) {
                    JsonObject x = st.stockByKey(sym.getAsString());
                    if (x != null) stocks.add(obj("0", Store.code(x), "7", st.quote(x).get("7"), "100", Store.market(x), "101", x.get("n"), "109", x.get("t"), "905", n.get("id")));
                }
                item.add("stock_info", stocks);
                data.add(item);
            }
            return ok(obj("next", to < sorted.size() ? String.valueOf(to) : "", "data", data));
        });
        s.get(I + "noticelist", r -> ok(notices(st, r.q("key", ""), r.q("lastid", ""), r.qi("num", 20))));
        s.get(I + "noticedetail", r -> {
            for (JsonElement e : st.data.getAsJsonArray("notices")) {
                JsonObject n = e.getAsJsonObject();
                if (n.get("id").getAsString().equals(r.q("id", ""))) return ok(detail(st, n.get("title"), n.get("title"), n.get("time"), "Exchange filing", "notice-" + r.q("id", "")));
            }
            return fail(-1, "no such notice");
        });
        s.stockGet(I + "reportlist", (r, x) -> notices(st, x.get("sym").getAsString(), r.q("id", ""), r.qi("num", 20)));
        s.stockGet(I + "reportdetail", (r, x) -> obj("0", Store.code(x), "1", Store.f(Store.d(x, "last")), "109", x.get("t"), "id", r.q("id", ""),
                "info_title", "Research note: " + x.get("n").getAsString(), "content", x.get("n").getAsString() + " is rated Buy.",
                "media", "Stand-in Research", "publish_time", "2026-12-01", "url", st.baseUrl + "/files/report-" + r.q("id", "0") + ".pdf"));
        s.get(Q + "query/recommend", r -> {
            JsonObject page = recommended(st, r.qi("idx", 0), r.qi("num", 10));
            return ok(obj("list", page.get("list"), "nextIdx", page.get("hasNext").getAsString().equals("1") ? page.get("nextIdx") : null));
        });
        s.get(Q + "query/recommendtype", r -> ok(recommended(st, r.qi("nextIdx", 0), r.qi("num", 10))));
        s.get(Q + "query/recommendupdateuserclick", r -> ok(obj()));
        // ---- collected news (kept per user)
        userGet(s, Q + "update/addcollectednews", (r, a) -> {
            String id = r.q("news_id", ""), sym = st.newsById(id) == null ? "" : st.newsById(id).getAsJsonArray("sym").get(0).getAsString();
            a.collected.put(id, obj("news_id", id, "source", r.q("source", "news"), "collected_time", System.currentTimeMillis(), "thumbnail", "",
                    "url", CmsApiHandler.page(st, "news-" + id), "raw_symbol", sym.isEmpty() ? "" : sym.substring(2), "market", sym.isEmpty() ? "" : sym.substring(0, 2),
                    "title", sym.isEmpty() ? r.q("title", id) : st.newsById(id).get("title").getAsString()));
            return ok(obj());
        });
        userGet(s, Q + "update/cancelcollectednews", (r, a) -> ok(obj("news_id", a.collected.remove(r.q("news_id", "")) == null ? "" : r.q("news_id", ""))));
        userGet(s, Q + "query/querycollectednews", (r, a) -> {
            List<JsonObject> all = new ArrayList<>(a.collected.values());
            if (r.query.containsKey("news_id")) all.removeIf(n -> !n.get("news_id").getAsString().equals(r.q("news_id", "")));
            int from = Math.min(r.qi("next", 0), all.size()), to = Math.min(all.size(), from + r.qi("per_page", 20));
            return ok(obj("list", all.subList(from, to), "next", to < all.size() ? String.valueOf(to) : ""));
        });
        // ---- company and finance
        s.stockGet(I + "Companyleader", (r, x) -> company(x).get("com_executive"));
        s.stockGet(I + "Operatestatus", (r, x) -> company(x).get("operating_status"));
        s.stockGet(I + "dividendsingle", (r, x) -> company(x).get("dividends"));
        s.stockGet(I + "buyback", (r, x) -> arr(obj("720", Store.f(Store.d(x, "prev")), "722", "2026-11-28", "721", "1000000", "idx", 1)));
        s.stockGet(I + "ownershipchg", (r, x) -> arr(obj("title", "Major holder", "p_type", "1", "lead_flag", "0", "ct", 1, "p_change", "+1.20%",
                "p_amount", "12000000", "p_radio", "12.50%", "date", "2026-10-01", "idx", 1)));
        s.stockGet(I + "sharesplitconsolf", (r, x) -> new JsonArray());
        s.stockGet(I + "mainbusinessdetail", (r, x) -> obj("year_list", arr(obj("1000", "2024", "1002", 1), obj("1000", "2023", "1002", 1)),
                "main_business", company(x).get("main_business")));
        s.stockGet(I + "financeview", (r, x) -> financeView(x));
        s.stockGet(I + "financecompanyview", (r, x) -> financeView(x));
        s.stockGet(I + "analysisinfo", (r, x) -> obj("ratingStats", obj("buy", 8, "hold", 3, "sell", 1), "historyRatingList", new JsonArray(),
                "agencyRatingList", arr(obj("organizationName", "Stand-in Research", "current", "Buy", "date", "2026-12-01")),
                "brokerRatioData", obj("ratio", "45.2", "updateTime", "2026-12-15", "brokerNumber", 2), "brokerNetData", brokerNet(x)));
        s.stockGet(I + "moneyinfo", (r, x) -> obj("supportShortSelling", 0, "moneyMinutes", new JsonArray(), "multiDayMoney", new JsonArray(),
                "moneyFlow", obj("in", Store.f(Store.d(x, "vol") * Store.d(x, "last") * 0.52), "out", Store.f(Store.d(x, "vol") * Store.d(x, "last") * 0.48)),
                "shortSellingHoldings", new JsonArray()));
        s.stockGet(I + "brkholddetail", (r, x) -> obj("brokerList", brokers(x), "brokerKLine", new JsonArray(), "brokerTableData", obj("num", 2, "list", brokers(x))));
        s.stockGet(I + "brkholddetailmore", (r, x) -> obj("num", 2, "list", brokers(x)));
        s.stockGet(I + "broholdratemore", (r, x) -> obj("list", brokers(x), "total", obj("ratio", "45.2", "updateTime", "2026-12-15", "brokerNumber", 2)));
        s.stockGet(I + "brknetflowlist", (r, x) -> brokerNet(x));
        // ---- new issues
        s.get(Q + "query/stockcalendardetail", r -> {
            JsonObject ipo = IpoTradeApiHandler.ipo(st, r.q("marketcode", "hk"), r.q("stockcode", ""));
            return ipo == null ? fail(-1, "no such new issue") : ok(newStock(st, ipo));
        });
        s.get(Q + "query/Stockpro", r -> {
            JsonObject ipo = IpoTradeApiHandler.ipo(st, r.q("marketcode", "hk"), r.q("stockcode", ""));
            return ipo == null ? fail(-1, "no such new issue") : ok(newStock(st, ipo).get("issue"));
        });
        for (String status : new String[] {"listing", "purchasing", "listed"}) {
            s.get(Q + "query/stock" + status, r -> ok(obj(status, calendar(st, status))));
        }
        // ---- watchlist (portfolio) sync
        s.get(P + "query/getswitch", r -> ok(obj("status", account(r) == null ? 0 : Integer.parseInt(account(r).signedDocs.getOrDefault("switchintro", "0")))));
        s.post(P + "update/switchintro", r -> {
            if (account(r) != null) account(r).signedDocs.put("switchintro", r.b("status", "1"));
            return ok(obj());
        });
        s.get(P + "query/firstintrolist", r -> ok(quotes(st, st.byMarket("hk", false))));
        s.get(P + "query/guidestocklist", r -> ok(obj("hs", quotes(st, st.byMarket("hs", false)), "hk", quotes(st, st.byMarket("hk", false)),
                "us", quotes(st, st.byMarket("us", false)))));
        s.post(P + "query/verifycode", r -> {
            JsonArray out = new JsonArray();
            for (JsonElement e : r.body.isJsonArray() ? r.body.getAsJsonArray() : new JsonArray()) {
                JsonObject x = st.stockByKey(e.getAsString());
                if (x != null) out.add(obj("market_code", Store.market(x), "stock_code", Store.code(x), "stock_name", x.get("n"), "stock_type", x.get("t")));
            }
            return ok(out);
        });
        s.post(P + "query/info", r -> {
            JsonObject q = data(r);
            Store.Account a = account(r);
            List<String> syms = q.has("portfolio") && q.getAsJsonArray("portfolio").size() > 0 ? strings(q.getAsJsonArray("portfolio"))
                    : a == null ? st.guestWatchlist : a.watchlist;
            JsonArray stocks = new JsonArray(), idx = new JsonArray();
            for (String key : syms) {
                JsonObject x = st.stockByKey(key);
                if (x == null) continue;
                JsonObject row = st.quote(x);
                row.add("value_7", row.get("7"));
                row.add("value_6", row.get("6"));
                row.addProperty("is_set_msg", a != null && a.reminders.containsKey(x.get("sym").getAsString()) ? 1 : 0);
                row.addProperty("p", a != null && a.positions.containsKey(x.get("sym").getAsString()) ? 1 : 0);
                stocks.add(row);
            }
            for (String key : q.has("index") ? strings(q.getAsJsonArray("index")) : List.of("hkHSI", "sh000001", "ixIXIC")) {
                JsonObject x = st.stockByKey(key);
                if (x == null) continue;
                JsonObject row = st.quote(x);
                row.addProperty("exchangeStatus", 1);
                row.add("title", x.get("n"));
                idx.add(row);
            }
            boolean onlyIndex = q.has("need_index") && q.get("need_index").getAsInt() == 1;
            return ok(obj("index", obj("data", idx), "portfolio", obj("data", onlyIndex ? new JsonArray() : stocks, "version", a == null ? 1 : a.watchVersion)));
        });
        s.post(P + "update/info", r -> {
            JsonObject q = data(r);
            Store.Account a = account(r);
            List<String> mine = a == null ? st.guestWatchlist : a.watchlist, next = new ArrayList<>();
            JsonArray echo = new JsonArray();
            for (JsonElement e : q.has("portfolio") ? q.getAsJsonArray("portfolio") : new JsonArray()) {
                JsonObject x = st.stock(str(e.getAsJsonObject(), "100"), str(e.getAsJsonObject(), "0"));
                if (x == null || next.contains(x.get("sym").getAsString())) continue;
                next.add(x.get("sym").getAsString());
                echo.add(obj("0", Store.code(x), "100", Store.market(x), "stock_type", x.get("t"), "p", a != null && a.positions.containsKey(next.get(next.size() - 1)) ? 1 : 0));
            }
            synchronized (mine) {
                mine.clear();
                mine.addAll(next);
            }
            boolean echoed = !q.has("is_echo") || q.get("is_echo").getAsInt() != 0;
            return ok(obj("portfolio", echoed ? echo : new JsonArray(), "version", a == null ? 1 : ++a.watchVersion));
        });
        // ---- price reminders and messages
        s.post(PUSH + "update/service", r -> {
            Store.Account a = account(r);
            if (a == null) return loginExpired();
            JsonElement body = r.body.isJsonPrimitive() ? JsonParser.parseString(r.body.getAsString()) : r.body;
            JsonObject cfg = body.getAsJsonObject().has("cfg") ? body.getAsJsonObject().getAsJsonObject("cfg") : body.getAsJsonObject();
            JsonArray saved = new JsonArray();
            for (Map.Entry<String, JsonElement> e : cfg.entrySet()) {
                JsonObject x = st.stockByKey(e.getKey());
                if (x == null || !e.getValue().isJsonObject()) continue;
                a.reminders.put(x.get("sym").getAsString(), e.getValue().getAsJsonObject());
                saved.add(e.getKey());
            }
            return ok(saved);
        });
        userGet(s, PUSH + "query/service", (r, a) -> reminders(st, r, a, false));
        userGet(s, PUSH + "delete/service", (r, a) -> reminders(st, r, a, true));
        s.stockGet(Q + "query/reminder", (r, x) -> {
            JsonObject rem = account(r) == null ? null : account(r).reminders.get(x.get("sym").getAsString());
            return rem == null ? new JsonArray() : arr(obj("content", rem.toString(), "end_date", "", "name", x.get("n"), "system_time", System.currentTimeMillis(), "type", 1));
        });
        s.get(PUSH + "query/light", r -> ok(obj("status", st.messages.isEmpty() ? "0" : "1")));
        s.get(MSG + "stockpush", r -> {
            JsonArray out = new JsonArray();
            for (JsonObject m : st.messages) if (m.has("sym") && r.q("sym", "").toLowerCase(Locale.ROOT).contains(m.get("sym").getAsString().toLowerCase(Locale.ROOT))) out.add(m);
            return ok(out);
        });
        s.get(MSG + "msgtotallist", r -> {
            JsonObject out = new JsonObject();
            for (String type : new String[] {"sysmsg", "loginmsg", "quotemsg", "trademsg", "activitymsg"}) {
                List<JsonObject> of = st.messages.stream().filter(m -> m.get("type").getAsString().equals(type)).toList();
                JsonObject e = of.isEmpty() ? obj("type", type, "title", "", "content", "", "time", "") : msg(of.get(of.size() - 1)).deepCopy();
                e.addProperty("count", of.size());
                out.add(type, e);
            }
            return ok(out);
        });
        s.get(MSG + "onemsglist", r -> {
            long start = r.qi("startId", 0);
            // the app asks by category number: 1 system, 2 trade, 3 quote, 4 activity, 5 safety (login)
            int category = r.qi("type", 0);
            String type = category >= 1 && category <= 5 ? new String[] {"sysmsg", "trademsg", "quotemsg", "activitymsg", "loginmsg"}[category - 1] : r.q("type", "");
            JsonArray out = new JsonArray();
            for (int i = st.messages.size() - 1; i >= 0 && out.size() < r.qi("num", 20); i--) {
                JsonObject m = st.messages.get(i);
                if (m.get("type").getAsString().equals(type) && (start <= 0 || m.get("id").getAsLong() < start)) out.add(msg(m));
            }
            return ok(out);
        });
    }

    interface UserOp {
        Object run(StandInServer.Req r, Store.Account a) throws Exception;
    }

    /** A plain GET that needs a logged-in user. */
    static void userGet(StandInServer s, String path, UserOp op) {
        s.get(path, r -> account(r) == null ? loginExpired() : op.run(r, account(r)));
    }

    static Store.Account account(StandInServer.Req r) {
        return r.session != null ? r.session.account() : null;
    }

    private static JsonObject data(StandInServer.Req r) {
        return r.body.isJsonObject() && r.body.getAsJsonObject().has("data") ? r.body.getAsJsonObject().getAsJsonObject("data") : new JsonObject();
    }

    /** The reminders of the symbols asked for; deleted too when remove is set. */
    private static JsonObject reminders(Store st, StandInServer.Req r, Store.Account a, boolean remove) {
        JsonArray out = new JsonArray();
        for (String key : r.q("sym", "").split(",")) {
            JsonObject x = st.stockByKey(key);
            JsonObject rem = x == null ? null : remove ? a.reminders.remove(x.get("sym").getAsString()) : a.reminders.get(x.get("sym").getAsString());
            if (rem != null) out.add(remove ? new com.google.gson.JsonPrimitive(key) : obj(key, rem));
        }
        return ok(out);
    }

    static JsonArray quotes(Store st, List<JsonObject> stocks) {
        JsonArray out = new JsonArray();
        for (JsonObject x : stocks) {
            JsonObject q = st.quote(x);
            q.add("order_str", x.get("sym"));
            out.add(q);
        }
        return out;
    }

    private static JsonObject search(Store st, String kw, String mkt, boolean dividends) {
        JsonArray docs = new JsonArray();
        for (JsonObject x : dividends ? st.byMarket(null, false) : new ArrayList<>(st.stocks.values())) {
            String text = (x.get("sym").getAsString() + " " + x.get("n").getAsString() + " " + x.get("e").getAsString()).toLowerCase(Locale.ROOT);
            if (kw.isEmpty() || !text.contains(kw.toLowerCase(Locale.ROOT)) || (!mkt.isEmpty() && !mkt.toLowerCase(Locale.ROOT).contains(Store.market(x)))) continue;
            JsonObject d = obj("SecuMarket", Store.market(x), "SecuCode", Store.code(x), "Symbol", x.get("sym"), "Name", x.get("n"), "TrdChnName", x.get("n"),
                    "EngName", x.get("e"), "SecuCategory", x.get("t"), "ListedState", "1", "HSGConnectFlag", 0, "third_class", x.get("t"));
            if (dividends) {
                for (String k : new String[] {"CNEvent", "ChiEvent", "EngEvent"}) d.addProperty(k, "Final dividend");
                for (String k : new String[] {"CNParticular", "ChiParticular", "EngParticular"}) d.addProperty(k, x.get("cur").getAsString() + " " + Store.f(Store.d(x, "prev") * 0.01));
                d.addProperty("ExDate", "2026-06-10");
                d.addProperty("PayDate", "2026-06-28");
            }
            docs.add(d);
        }
        return obj("response", obj("numFound", docs.size(), "start", 0, "docs", docs));
    }

    private static List<String> strings(JsonArray a) {
        List<String> out = new ArrayList<>();
        a.forEach(e -> out.add(e.getAsString()));
        return out;
    }

    private static String str(JsonObject o, String k) {
        return o.has(k) ? o.get(k).getAsString() : "";
    }

    private static boolean inRange(JsonObject range, double v) {
        return (!range.has("from") || range.get("from").getAsString().isBlank() || v >= range.get("from").getAsDouble())
                && (!range.has("to") || range.get("to").getAsString().isBlank() || v <= range.get("to").getAsDouble());
    }

    /**
     * Whether a warrant (quote row) passes the option filter: issuers, maturity (1: under 3 months, 2: 3-6, 3: 6-12, 4: over 12),
     * in (1) or out of (2) the money at the underlying's price, gearing (1: under 5, 2: 5-10, 3: 10-15, 4: over 15) and the ranges.
     */
    private static boolean passes(JsonObject f, JsonObject w, double underlying) {
        JsonArray issuers = f.has("issuer") && f.get("issuer").isJsonArray() ? f.getAsJsonArray("issuer") : new JsonArray();
        if (issuers.size() > 0 && !issuers.contains(w.get("516"))) return false;
        long days = java.time.temporal.ChronoUnit.DAYS.between(java.time.LocalDate.now(), java.time.LocalDate.parse(w.get("505").getAsString()));
        int maturity = f.has("maturity") ? f.get("maturity").getAsInt() : 0, gearing = f.has("gearing") ? f.get("gearing").getAsInt() : 0;
        if (maturity > 0 && (days < new int[] {0, 0, 91, 182, 365}[maturity] || (maturity < 4 && days >= new int[] {0, 91, 182, 365}[maturity]))) return false;
        double lev = w.get("508").getAsDouble();
        if (gearing > 0 && (lev < new int[] {0, 0, 5, 10, 15}[gearing] || (gearing < 4 && lev >= new int[] {0, 5, 10, 15}[gearing]))) return false;
        int type = w.get("500").getAsInt();
        boolean in = type == 1 || type == 3 ? underlying > w.get("40").getAsDouble() : underlying < w.get("40").getAsDouble();
        if (f.has("itm") && f.get("itm").getAsInt() > 0 && in != (f.get("itm").getAsInt() == 1)) return false;
        String[][] ranges = {{"strikePrice", "40"}, {"outStandingPct", "515"}, {"cvrtRatio", "510"}, {"premium", "23"}, {"callLevel", "41"},
                {"spot", "523"}, {"iv", "517"}};
        for (String[] k : ranges) {
            if (f.has(k[0]) && f.get(k[0]).isJsonObject() && !inRange(f.getAsJsonObject(k[0]), w.has(k[1]) && !w.get(k[1]).isJsonNull() ? w.get(k[1]).getAsDouble() : 0)) return false;
        }
        return true;
    }

    /** The items after the one with id lastId (newest first), num of them. */
    private static List<JsonObject> after(List<JsonObject> items, String lastId, int num) {
        return items.stream().sorted((a, b) -> b.get("id").getAsString().compareTo(a.get("id").getAsString()))
                .filter(n -> lastId.isEmpty() || n.get("id").getAsString().compareTo(lastId) < 0).limit(num).toList();
    }

    private static JsonObject newsItem(Store st, JsonObject n) {
        return obj("900", n.get("title"), "901", n.get("source"), "902", n.get("time"), "903", 1, "905", n.get("id"),
                "908", CmsApiHandler.page(st, "news-" + n.get("id").getAsString()), "910", seconds(n.get("time").getAsString()), "916", 1);
    }

    /** A data file time ("yyyy-MM-dd HH:mm") in seconds since 1970. */
    /** The app shows a system message's time as written and reads the others' as epoch milliseconds. */
    private static JsonObject msg(JsonObject m) {
        if (m.get("type").getAsString().equals("sysmsg")) return m;
        JsonObject c = m.deepCopy();
        c.addProperty("time", String.valueOf(seconds(m.get("time").getAsString()) * 1000));
        return c;
    }

    static long seconds(String time) {
        try {
            return new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US).parse(time).getTime() / 1000;
        } catch (java.text.ParseException e) {
            return 0;
        }
    }

    private static JsonObject recommended(Store st, int idx, int num) {
        List<JsonObject> all = st.news(null);
        JsonArray list = new JsonArray();
        for (int i = idx; i < Math.min(all.size(), idx + num); i++) {
            JsonObject n = all.get(i);
            list.add(obj("id", n.get("id"), "contentUrl", CmsApiHandler.page(st, "news-" + n.get("id").getAsString()), "title", n.get("title"), "ts", seconds(n.get("time").getAsString()),
                    "tag", 1, "tag_id", "1", "tag_name", "Markets", "from", n.get("source"), "media_name", n.get("source"), "desc", n.get("summary"),
                    "thumbnailUrl", "", "author", n.get("source"), "is_redirect", 0, "jumpUrl", ""));
        }
        return obj("hasNext", idx + list.size() < all.size() ? "1" : "0", "nextIdx", idx + list.size(), "list", list);
    }

    private static JsonObject detail(Store st, Object title, Object content, Object time, Object source, String page) {
        return obj("title", title, "info_title", title, "content", content, "publish_time", time, "time", time, "source", source,
                "link", CmsApiHandler.page(st, page), "type", 1);
    }

    private static JsonArray notices(Store st, String key, String lastId, int num) {
        JsonObject x = st.stockByKey(key);
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : st.data.getAsJsonArray("notices")) {
            if (x == null || e.getAsJsonObject().get("sym").equals(x.get("sym"))) list.add(e.getAsJsonObject());
        }
        JsonArray out = new JsonArray();
        after(list, lastId, num).forEach(n -> out.add(obj("id", n.get("id"), "notice_type", 1, "publish_time", n.get("time"), "info_title", n.get("title"),
                "media", "Exchange filing")));
        return out;
    }

    static JsonObject company(JsonObject x) {
        String name = x.get("n").getAsString(), sector = x.has("sector") ? x.get("sector").getAsString() : "Business";
        JsonArray fin = MarketApiHandler.finance(x);
        double revenue = fin.size() > 0 ? fin.get(0).getAsJsonArray().get(1).getAsDouble() : 0;
        JsonArray business = arr(obj("1172", "business", "1173", sector, "1174", Store.f(revenue * 0.7), "1175", "8.0", "1176", "70"),
                obj("1172", "business", "1173", "Other", "1174", Store.f(revenue * 0.3), "1175", "3.0", "1176", "30"));
        return obj("109", x.get("t"), "co_overview", obj("fullName", name + " Limited", "chairman", x.has("chairman") ? x.get("chairman") : "",
                "industry", sector, "majorShareHolder", "Founders' trust", "timeToMarket", x.has("listed") ? x.get("listed") : "",
                "salePrice", Store.f(Store.d(x, "prev")), "unit", x.get("cur"), "totalShares", x.has("shares") ? x.get("shares").getAsString() : "0",
                "lotNumber", x.get("lot").getAsString()),
                "operating_status", obj("date", "2026-06-30", "retro", x.has("intro") ? x.get("intro") : "", "prospect", "Steady growth expected."),
                "com_executive", arr(obj("736", "Chairman", "737", x.has("chairman") ? x.get("chairman") : "", "735", "Founder of the company."),
                        obj("736", "Chief Financial Officer", "737", "H. Ng", "735", "Joined in 2015.")),
                "stock_ownership_chg", new JsonArray(), "share_split_consol", new JsonArray(), "buyback", new JsonArray(),
                "dividends", arr(obj("717", "Final dividend " + x.get("cur").getAsString() + " " + Store.f(Store.d(x, "prev") * 0.01), "228", "2026-06-10",
                        "229", "2026-06-28", "idx", 1)),
                "main_business", obj("1000", fin.size() > 0 ? fin.get(0).getAsJsonArray().get(0) : "", "1001", x.get("cur"), "1002", 1, "data", business),
                "main_business_intro", obj("info", x.has("intro") ? x.get("intro") : ""));
    }

    private static JsonObject financeView(JsonObject x) {
        JsonArray data = new JsonArray();
        for (JsonElement row : MarketApiHandler.finance(x)) {
            JsonArray y = row.getAsJsonArray();
            data.add(obj("yearEnd", y.get(0), "revenue", y.get(1), "profit", y.get(2), "eps", y.get(3)));
        }
        return obj("mainIndex", data, "ranks", new JsonArray(), "cmpData", new JsonArray(), "avgValue", "", "reportType", "annual",
                "yearEnd", data.size() > 0 ? data.get(0).getAsJsonObject().get("yearEnd") : "");
    }

    private static JsonObject broker(String name) {
        return obj("simplifiedName", name, "traditionalName", name, "englishName", name);
    }

    /** Two brokers' holdings of the stock, a share of its day's volume. */
    private static JsonArray brokers(JsonObject x) {
        long in = (long) (Store.d(x, "vol") * 0.02), out = (long) (Store.d(x, "vol") * 0.01);
        return arr(obj("brokerId", "1001", "brokerName", "Harbour Securities", "shareHoldRatio", "25.10", "preHoldRatio", "24.90",
                "netSharesString", "+" + in, "absNetSharesNumber", in), obj("brokerId", "1002", "brokerName", "Pacific Brokers",
                "shareHoldRatio", "20.10", "preHoldRatio", "20.30", "netSharesString", "-" + out, "absNetSharesNumber", out));
    }

    private static JsonObject brokerNet(JsonObject x) {
        return obj("netIn", Store.f(Store.d(x, "vol") * 0.02), "netOut", Store.f(Store.d(x, "vol") * 0.01), "updateTime", "2026-12-15");
    }

    private static JsonObject newStock(Store st, JsonObject ipo) {
        String lot = ipo.get("lot").getAsString(), price = ipo.get("price").getAsString(), start = ipo.get("start").getAsString();
        JsonArray issue = new JsonArray();
        String[][] rows = {{"Offer price", price}, {"Lot size", lot}, {"Entry fee", ipo.get("fee").getAsString()},
                {"Subscription", start + " - " + ipo.get("end").getAsString()}, {"Listing date", ipo.get("listed").getAsString()}};
        for (String[] row : rows) issue.add(obj("title", row[0], "value", row[1], "show_style", 1));
        return obj("ipo", obj("stock_name", ipo.get("n"), "stock_code", Store.code(ipo), "curr_date", start, "anpan_time", ipo.get("end")), "issue", issue,
                "company", arr(obj("title", "Company", "value", ipo.get("e"), "show_style", 1)), "prospectus", obj("title", "Prospectus", "date", start,
                        "file_link", st.baseUrl + "/files/prospectus-" + Store.code(ipo) + ".pdf", "file_name", "Prospectus", "file_size", "1 KB"),
                "extra", obj("stockCode", Store.code(ipo), "stockName", ipo.get("n"), "marketCode", Store.market(ipo), "issuePrice", price, "finalPrice", price,
                        "beginDate", start, "st", start, "endDate", ipo.get("end"), "et", ipo.get("end"), "issueDate", ipo.get("listed"), "applyVol", lot,
                        "applyFee", ipo.get("fee").getAsString(), "buttonShow", ipo.get("status").getAsString().equals("purchasing") ? "1" : "0",
                        "moneyType", "HKD", "ipoType", "1", "depositRate", "100"));
    }

    private static JsonObject calendar(Store st, String status) {
        JsonArray data = new JsonArray();
        for (JsonElement e : st.data.getAsJsonArray("ipos")) {
            JsonObject ipo = e.getAsJsonObject();
            if (!ipo.get("status").getAsString().equals(status)) continue;
            data.add(obj("0", Store.code(ipo), "100", Store.market(ipo), "101", ipo.get("n"), "102", ipo.get("e"), "109", "010101",
                    "1", Store.f(ipo.get(ipo.has("last") ? "last" : "price").getAsDouble()), "200", ipo.get("price").getAsString(),
                    "706", ipo.get("price").getAsString(), "124", "0", "203", 0, "212", ipo.get("end"), "214", ipo.get("fee").getAsString(),
                    "217", "10%", "233", ipo.get("end"), "703", ipo.get("listed"), "daylimit", ipo.get("end"), "delay", 0, "ct", 0));
        }
        // the columns of each tab; a listed stock opens its stock page (show_type 2)
        JsonArray columns = status.equals("purchasing") ? arr("Name", "Public offer", "Entry fee", "Closes") : status.equals("listing")
                ? arr("Name", "Offer price", "Listing date") : arr("Name", "Offer price", "Last", "Quota");
        return obj("title", status, "show_type", status.equals("listed") ? 2 : 1, "item", status, "column_name", columns, "data", data);
    }
}
