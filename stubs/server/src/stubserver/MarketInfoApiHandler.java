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
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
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
        s.get(Q + "query/marketinfobatch", r -> ok(arr(marketState("hk", "Asia/Hong_Kong", 570, 720, 780, 960),
                marketState("am", "America/New_York", 570, 960, 960, 960), marketState("sh", "Asia/Shanghai", 570, 690, 780, 900))));
        s.get(Q + "query/stockhot", r -> {
            JsonArray all = MarketApiHandler.rank(st.byMarket(null, false).stream().map(st::quote).toList(), 8, 1), out = new JsonArray();
            if (r.q("period", "d").equals("w")) {
                // the week's hot list: volume and change over the last five days
                List<JsonObject> week = new ArrayList<>();
                for (JsonElement e : all) {
                    JsonObject q = e.getAsJsonObject();
                    JsonArray k = st.kline(st.stock(q.get("100").getAsString(), q.get("0").getAsString()), 6, 0);
                    // six daily bars: the oldest gives the close a week ago, the five after it the volume
                    JsonObject from = k.get(0).getAsJsonObject();
                    long vol = 0;
                    for (JsonElement bar : k) {
                        if (bar.getAsJsonObject().get("44").getAsString().compareTo(from.get("44").getAsString()) < 0) from = bar.getAsJsonObject();
                        vol += bar.getAsJsonObject().get("8").getAsLong();
                    }
                    vol -= from.get("8").getAsLong();
                    double change = (q.get("1").getAsDouble() / from.get("1").getAsDouble() - 1) * 100;
                    q.addProperty("8", vol);
                    q.addProperty("7", Math.round(change * 100) / 100.0);
                    q.addProperty("ct", (int) Math.signum(change));
                    week.add(q);
                }
                week.sort((a, b) -> Long.compare(b.get("8").getAsLong(), a.get("8").getAsLong()));
                all = StandInServer.tree(week).getAsJsonArray();
            }
            for (int i = 0; i < Math.min(all.size(), r.qi("num", 10)); i++) out.add(all.get(i));
            return ok(out);
        });
        s.stockGet(Q + "query/kline", (r, x) -> {
            JsonArray bars = st.kline(x, Math.max(1, Math.min(250, r.qi("klinenum", 60))), r.qi("ktype", 0));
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
        s.get(Q + "query/brokename", r -> {
            JsonObject out = new JsonObject();
            st.data.getAsJsonObject("brokerNames").entrySet().forEach(e -> out.add(e.getKey(), broker(e.getValue().getAsString())));
            return ok(out);
        });
        // ratings 5 buy .. 1 sell, each with its target price; priceChange is the change of target price
        s.stockGet(Q + "query/agencyratemore", (r, x) -> ratings(st, x));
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
                // the notice's attachment (file_link): a web address, or a file of this server's (data.json's "/files/..."); none without a file
                if (n.get("id").getAsString().equals(r.q("id", ""))) return ok(obj("info_title", n.get("title"), "publish_time", n.get("time"), "content", n.get("title"),
                        "file_link", n.has("file") ? CmsApiHandler.linked(st, n.get("file")) : null));
            }
            return fail(-1, "no such notice");
        });
        // research reports: the agencies' ratings of the stock, one report each
        s.stockGet(I + "reportlist", (r, x) -> {
            JsonArray out = new JsonArray();
            after(reports(st, x), r.q("id", ""), r.qi("num", 20)).forEach(n -> out.add(obj("id", n.get("id"), "notice_type", 1, "publish_time", n.get("date"),
                    "info_title", n.get("title"), "media", n.get("organizationName"))));
            return out;
        });
        s.stockGet(I + "reportdetail", (r, x) -> {
            JsonObject n = reports(st, x).stream().filter(e -> e.get("id").getAsString().equals(r.q("id", ""))).findFirst().orElse(null);
            return n == null ? fail(-1, "no such report") : obj("0", Store.market(x), "1", Store.code(x), "109", x.get("t"), "id", n.get("id"),
                    "info_title", n.get("title"), "content", n.get("content"), "media", n.get("organizationName"), "publish_time", n.get("date"),
                    "url", st.baseUrl + "/files/report-" + n.get("id").getAsString() + ".pdf");
        });
        s.get(Q + "query/recommend", r -> {
            JsonObject page = recommended(st, null, r.qi("idx", 1) - 1, r.qi("num", 10)); // the feed counts its items from 1
            return ok(obj("list", page.get("list"), "nextIdx", page.get("hasNext").getAsString().equals("1") ? page.get("nextIdx").getAsInt() + 1 : null));
        });
        s.get(Q + "query/recommendtype", r -> ok(recommended(st, r.q("tagId", "").isEmpty() ? null : r.q("tagId", ""), r.qi("nextIdx", 0), r.qi("num", 10))));
        s.get(Q + "query/recommendupdateuserclick", r -> ok(obj()));
        // ---- collected news (kept per user)
        userGet(s, Q + "update/addcollectednews", (r, a) -> {
            String id = r.q("news_id", "");
            JsonObject news = st.newsById(id);
            String sym = news == null ? "" : news.getAsJsonArray("sym").get(0).getAsString();
            // the app sends its source as a code (1 recommended, 2 featured, 3 watchlist) and reads it back by name; the time in seconds
            String source = r.q("source", "news");
            a.collected.put(id, obj("news_id", id, "source", source.matches("[1-3]") ? List.of("recommend", "choiceness", "optional").get(source.charAt(0) - '1') : source,
                    "collected_time", System.currentTimeMillis() / 1000, "thumbnail", "",
                    "url", news == null ? "" : CmsApiHandler.newsPage(st, news), "raw_symbol", sym.isEmpty() ? "" : sym.substring(2), "market", sym.isEmpty() ? "" : sym.substring(0, 2),
                    "title", sym.isEmpty() ? r.q("title", id) : news.get("title").getAsString()));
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
        s.stockGet(I + "Companyleader", (r, x) -> company(st, x).get("com_executive"));
        s.stockGet(I + "Operatestatus", (r, x) -> company(st, x).get("operating_status"));
        s.stockGet(I + "dividendsingle", (r, x) -> company(st, x).get("dividends"));
        s.stockGet(I + "buyback", (r, x) -> page(company(st, x).getAsJsonArray("buyback"), r));
        s.stockGet(I + "ownershipchg", (r, x) -> page(company(st, x).getAsJsonArray("stock_ownership_chg"), r));
        s.stockGet(I + "sharesplitconsolf", (r, x) -> company(st, x).get("share_split_consol"));
        s.stockGet(I + "mainbusinessdetail", (r, x) -> obj("year_list", arr(obj("1000", "2024", "1002", 1), obj("1000", "2023", "1002", 1)),
                "main_business", company(st, x).get("main_business")));
        s.stockGet(I + "financeview", (r, x) -> financeView(st, x, r.qi("item", 1078)));
        s.stockGet(I + "financecompanyview", (r, x) -> financeCompare(st, x, r.qi("item", 1078), r.qi("num", 0)));
        s.stockGet(I + "analysinfo", (r, x) -> {
            JsonArray ratings = ratings(st, x);
            int[] tab = new int[6];
            double sum = 0, score = 0, max = 0, min = Double.MAX_VALUE;
            for (JsonElement e : ratings) {
                JsonObject c = e.getAsJsonObject().getAsJsonObject("current");
                double price = c.get("price").getAsDouble();
                tab[c.get("rating").getAsInt()]++;
                score += c.get("rating").getAsInt();
                sum += price;
                max = Math.max(max, price);
                min = Math.min(min, price);
            }
            JsonObject rating = obj("month", "2026-12", "average", ratings.isEmpty() ? "" : String.format(Locale.US, "%.1f", score / ratings.size()), "count", ratings.size(),
                    "ratingTab", obj("sale", tab[1], "reduceHolding", tab[2], "neutral", tab[3], "increaseHolding", tab[4], "buy", tab[5]));
            return obj("ratingStats", obj("rating", rating, "price", obj("max", Store.f(max), "min", ratings.isEmpty() ? "" : Store.f(min),
                    "average", ratings.isEmpty() ? "" : Store.f(sum / ratings.size()), "current", Store.f(Store.d(x, "last")))), "historyRatingList", arr(rating),
                    "agencyRatingList", ratings, "brokerRatioData", obj("total", brokerTotal(st, x), "list", brokers(st, x)), "brokerNetData", brokerNet(st, x, "1d"));
        });
        s.stockGet(I + "moneyinfo", (r, x) -> {
            // the day's minute line: a stretch's turnover flows in when the price rose over it, out when it fell (half each way when flat);
            // its order size (big, middle, small) goes by the size of the move against the day's largest; the net flow through the day
            JsonArray minutes = new JsonArray(), points = st.minutes(x).get(0).getAsJsonObject().getAsJsonArray("allData");
            double[] in = new double[3], out = new double[3];
            double before = Store.d(x, "prev"), largest = 0, net = 0;
            for (JsonElement e : points) {
                largest = Math.max(largest, Math.abs(e.getAsJsonObject().get("lastPrice").getAsDouble() - before));
                before = e.getAsJsonObject().get("lastPrice").getAsDouble();
            }
            before = Store.d(x, "prev");
            for (JsonElement e : points) {
                JsonObject p = e.getAsJsonObject();
                double move = p.get("lastPrice").getAsDouble() - before, amount = p.get("amount").getAsDouble(), share = move > 0 ? 1 : move < 0 ? 0 : 0.5;
                int size = largest == 0 || Math.abs(move) < largest / 3 ? 2 : Math.abs(move) < largest * 2 / 3 ? 1 : 0;
                in[size] += amount * share;
                out[size] += amount * (1 - share);
                net += amount * (2 * share - 1);
                before = p.get("lastPrice").getAsDouble();
                minutes.add(obj("time", p.get("minuteHourTime"), "flowValue", Math.round(net), "convertFlowValue", Math.round(net)));
            }
            double totalIn = in[0] + in[1] + in[2], totalOut = out[0] + out[1] + out[2], all = Math.max(1, totalIn + totalOut);
            return obj("supportShortSelling", 0, "moneyMinutes", minutes, "shortSellingHoldings", new JsonArray(), "multiDayMoney", multiDayMoney(st, x),
                    "moneyFlow", obj("tradeTime", Store.now("yyyy-MM-dd ") + MarketApiHandler.quoteTime(x),
                            "currency", x.get("cur"), "totalInflow", Math.round(totalIn), "totalOutflow", Math.round(totalOut),
                            "totalInflowRatio", ratio(totalIn / all), "totalOutflowRatio", ratio(totalOut / all), "bigInflowRatio", ratio(in[0] / all),
                            "middleInflowRatio", ratio(in[1] / all), "smallInflowRatio", ratio(in[2] / all), "bigOutflowRatio", ratio(out[0] / all),
                            "middleOutflowRatio", ratio(out[1] / all), "smallOutflowRatio", ratio(out[2] / all), "bigNetFlow", Math.round(in[0] - out[0]),
                            "middleNetFlow", Math.round(in[1] - out[1]), "smallNetFlow", Math.round(in[2] - out[2])));
        });
        s.stockGet(I + "brkholddetail", (r, x) -> obj("brokerList", brokers(st, x), "brokerKLine", obj("updateTime", "2026-12-15", "list", brokerDays(st, x, r.q("brkID", ""), true)),
                "brokerTableData", table(brokerDays(st, x, r.q("brkID", ""), false), 0)));
        s.stockGet(I + "brkholddetailmore", (r, x) -> table(brokerDays(st, x, r.q("brkID", ""), false), r.qi("idx", 0)));
        s.stockGet(I + "broholdratemore", (r, x) -> obj("list", brokers(st, x), "total", brokerTotal(st, x)));
        s.stockGet(I + "brknetflowlist", (r, x) -> brokerNet(st, x, r.q("period", "1d")));
        // ---- new issues
        s.get(Q + "query/stockcalendardetail", r -> {
            JsonObject ipo = IpoTradeApiHandler.ipo(st, r.q("marketcode", "hk"), r.q("stockcode", ""));
            return ipo == null ? fail(-1, "no such new issue") : ok(newStock(st, ipo, r.session));
        });
        s.get(Q + "query/Stockpro", r -> {
            JsonObject ipo = IpoTradeApiHandler.ipo(st, r.q("marketcode", "hk"), r.q("stockcode", ""));
            return ipo == null ? fail(-1, "no such new issue") : ok(newStock(st, ipo, null).get("issue"));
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
        // an account gets recommendations only with its switch on (2); the app takes an empty list for the switch off
        s.get(P + "query/firstintrolist", r -> ok(account(r) != null && !"2".equals(account(r).signedDocs.get("switchintro")) ? new JsonArray()
                : quotes(st, st.byMarket("hk", false))));
        s.get(P + "query/guidestocklist", r -> ok(obj("hs", quotes(st, st.byMarket("hs", false)), "hk", quotes(st, st.byMarket("hk", false)),
                "us", quotes(st, st.byMarket("us", false)))));
        s.post(P + "query/verifycode", r -> {
            JsonArray out = new JsonArray();
            for (JsonElement e : r.body.isJsonArray() ? r.body.getAsJsonArray() : new JsonArray()) {
                JsonObject x = st.stockByKey(e.getAsString());
                // the screenshot import sends bare codes (00700, AAPX, 600519)
                for (JsonObject y : st.byMarket(null, false)) if (x == null && Store.code(y).equalsIgnoreCase(e.getAsString().trim())) x = y;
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
                // the change and its rate as the list shows them (value_6, value_7 are the numbers)
                row.addProperty("6", String.format(Locale.US, "%+.3f", row.get("6").getAsDouble()));
                row.addProperty("7", String.format(Locale.US, "%+.2f%%", row.get("7").getAsDouble()));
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
                if (of.isEmpty()) continue; // a category with no messages has no latest message: its key stays out
                JsonObject e = msg(of.get(of.size() - 1)).deepCopy();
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

    /** A market's state by its own clock: open in its two sessions (minutes of the day) on weekdays. */
    private static JsonObject marketState(String market, String zone, int open, int lunch, int reopen, int close) {
        int min = minute(zone);
        String state = min < 0 ? "WEEKEND_CLOSE"
                : (min >= open && min < lunch) || (min >= reopen && min < close) ? "OPEN" : "CLOSE";
        return obj("100", market, "marketState", state);
    }

    /** The minute of the day by a market's own clock, -1 on its weekend. */
    static int minute(String zone) {
        java.time.ZonedDateTime now = java.time.ZonedDateTime.now(java.time.ZoneId.of(zone));
        return now.getDayOfWeek().getValue() > 5 ? -1 : now.getHour() * 60 + now.getMinute();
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
        for (JsonObject x : dividends ? st.byMarket(null, false).stream().filter(y -> y.has("dividends")).toList() : new ArrayList<>(st.stocks.values())) {
            String text = (x.get("sym").getAsString() + " " + x.get("n").getAsString() + " " + x.get("e").getAsString()).toLowerCase(Locale.ROOT);
            if (kw.isEmpty() || !text.contains(kw.toLowerCase(Locale.ROOT)) || (!mkt.isEmpty() && !mkt.toLowerCase(Locale.ROOT).contains(Store.market(x)))) continue;
            JsonObject d = obj("SecuMarket", Store.market(x), "SecuCode", Store.code(x), "Symbol", x.get("sym"), "Name", x.get("n"), "TrdChnName", x.get("n"),
                    "EngName", x.get("e"), "SecuCategory", x.get("t"), "ListedState", "1", "HSGConnectFlag", 0, "third_class", x.get("t"));
            if (dividends) {
                // the latest dividend
                JsonArray latest = x.getAsJsonArray("dividends").get(0).getAsJsonArray();
                for (String k : new String[] {"CNEvent", "ChiEvent", "EngEvent"}) d.add(k, latest.get(0));
                for (String k : new String[] {"CNParticular", "ChiParticular", "EngParticular"}) d.addProperty(k, x.get("cur").getAsString() + " " + Store.f(latest.get(1).getAsDouble()));
                d.add("ExDate", latest.get(2));
                d.add("PayDate", latest.get(3));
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

    /** The items after the one with id lastId (newest first by time, a report by its date; none or "0" for the first page), num of them. */
    private static List<JsonObject> after(List<JsonObject> items, String lastId, int num) {
        List<JsonObject> sorted = items.stream().sorted(Comparator.comparing((JsonObject n) -> n.get(n.has("time") ? "time" : "date").getAsString())
                .thenComparing(n -> n.get("id").getAsString()).reversed()).toList();
        int from = sorted.stream().map(n -> n.get("id").getAsString()).toList().indexOf(lastId) + 1;
        return sorted.subList(from, Math.min(sorted.size(), from + num));
    }

    private static JsonObject newsItem(Store st, JsonObject n) {
        return obj("900", n.get("title"), "901", n.get("source"), "902", n.get("time"), "903", 1, "905", n.get("id"),
                "908", CmsApiHandler.newsPage(st, n), "910", seconds(n.get("time").getAsString()), "916", 1);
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

    /** The recommended news, or those of one concept tag (tagId), num from idx: those with a page of their own, as the app opens them by their link. */
    private static JsonObject recommended(Store st, String tagId, int idx, int num) {
        List<JsonObject> all = st.news(null).stream().filter(n -> n.has("page") && (tagId == null || tagId.equals(n.get("tag_id").getAsString()))).toList();
        JsonArray list = new JsonArray();
        for (int i = idx; i < Math.min(all.size(), idx + num); i++) {
            JsonObject n = all.get(i);
            list.add(obj("id", n.get("id"), "contentUrl", CmsApiHandler.newsPage(st, n), "title", n.get("title"), "ts", seconds(n.get("time").getAsString()),
                    "tag", 1, "tag_id", n.get("tag_id"), "tag_name", n.get("tag_name"), "from", n.get("source"), "media_name", n.get("source"), "desc", n.get("summary"),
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
        after(list, lastId, num).forEach(n -> out.add(obj("id", n.get("id"), "notice_type", n.get("type"), "publish_time", n.get("time"), "info_title", n.get("title"),
                "media", "Exchange filing")));
        return out;
    }

    static JsonObject company(Store st, JsonObject x) {
        String name = x.get("n").getAsString(), sector = x.has("sector") ? x.get("sector").getAsString() : "Business";
        JsonArray fin = MarketApiHandler.finance(x);
        double revenue = fin.size() > 0 ? fin.get(0).getAsJsonArray().get(1).getAsDouble() : 0;
        JsonArray business = arr(obj("1172", "business", "1173", sector, "1174", Store.f(revenue * 0.7), "1175", "8.0", "1176", "70"),
                obj("1172", "business", "1173", "Other", "1174", Store.f(revenue * 0.3), "1175", "3.0", "1176", "30"));
        return obj("109", x.get("t"), "co_overview", obj("fullName", name + " Limited", "chairman", x.has("chairman") ? x.get("chairman") : "",
                "industry", Store.market(x).equals("hk") ? industry(st, x, sector) : arr(sector), "englishName", x.get("e"),
                "briefDesc", x.has("intro") ? x.get("intro") : "", "mainBusiness", sector, "listedDate", x.has("listed") ? x.get("listed") : "", "majorShareHolder", "Founders' trust", "timeToMarket", x.has("listed") ? x.get("listed") : "",
                "salePrice", Store.f(Store.d(x, "prev")), "unit", x.get("cur"), "totalShares", x.has("shares") ? x.get("shares").getAsString() : "0",
                "lotNumber", x.get("lot").getAsString()),
                "operating_status", obj("date", "2026-06-30", "retro", x.has("review") ? x.get("review") : x.has("intro") ? x.get("intro") : "",
                        "prospect", x.has("outlook") ? x.get("outlook") : ""),
                "com_executive", executives(x),
                "stock_ownership_chg", holders(research(st, x, "holders")), "share_split_consol", splits(research(st, x, "splits")),
                "buyback", buybacks(research(st, x, "buybacks")),
                "dividends", dividends(x),
                "main_business", obj("1000", fin.size() > 0 ? fin.get(0).getAsJsonArray().get(0) : "", "1001", x.get("cur"), "1002", 1, "data", business),
                "main_business_intro", obj("info", x.has("intro") ? x.get("intro") : ""));
    }

    /** The company's executives from the data file (position, name, background); the chairman alone where it names none. */
    private static JsonArray executives(JsonObject x) {
        JsonArray out = new JsonArray();
        if (!x.has("executives") && x.has("chairman")) out.add(obj("736", "Chairman", "737", x.get("chairman"), "735", ""));
        if (x.has("executives")) x.getAsJsonArray("executives").forEach(e -> out.add(obj("736", e.getAsJsonArray().get(0), "737", e.getAsJsonArray().get(1), "735", e.getAsJsonArray().get(2))));
        return out;
    }

    /** The stock's dividends from the data file, newest first: what and how much, ex-date, payment date. */
    static JsonArray dividends(JsonObject x) {
        JsonArray out = new JsonArray();
        for (JsonElement e : x.has("dividends") ? x.getAsJsonArray("dividends") : new JsonArray()) {
            out.add(obj("717", dividend(x, e.getAsJsonArray()), "228", e.getAsJsonArray().get(2), "229", e.getAsJsonArray().get(3), "idx", out.size() + 1));
        }
        return out;
    }

    /** A dividend row of the data file as the lists show it: what, currency and amount a share. */
    static String dividend(JsonObject x, JsonArray row) {
        return row.get(0).getAsString() + " " + x.get("cur").getAsString() + " " + Store.f(row.get(1).getAsDouble());
    }

    /** The latest annual report's main figures, and one indicator (item) over the years with its change and the stock's last prices. */
    private static JsonObject financeView(Store st, JsonObject x, int item) {
        JsonArray fin = MarketApiHandler.finance(x), points = new JsonArray(), prices = new JsonArray();
        if (fin.isEmpty()) return obj("mainIndex", null, "cmpData", null);
        JsonArray y = fin.get(0).getAsJsonArray();
        int col = item == 1085 ? 2 : item == 1079 ? 3 : 1;
        for (int i = 0; i < fin.size(); i++) {
            double v = fin.get(i).getAsJsonArray().get(col).getAsDouble(), before = i + 1 < fin.size() ? fin.get(i + 1).getAsJsonArray().get(col).getAsDouble() : 0;
            points.add(obj("yearEnd", fin.get(i).getAsJsonArray().get(0).getAsInt(), "reportType", 4, "value", v,
                    "cmpValue", before == 0 ? "" : String.format(Locale.US, "%.4f", (v - before) / Math.abs(before))));
        }
        for (JsonElement e : st.kline(x, 5, 0)) prices.add(obj("closePrice", e.getAsJsonObject().get("1"), "tradingDay", e.getAsJsonObject().get("44").getAsInt()));
        return obj("mainIndex", obj("yearEnd", y.get(0).getAsInt(), "reportType", 4, "currency", x.get("cur"), "turnOver", Store.f(y.get(1).getAsDouble()),
                "netAssetPs", "", "netProfit", Store.f(y.get(2).getAsDouble()), "cashFlowPs", "", "grossIncomeRatio", "", "basicEps", Store.f(y.get(3).getAsDouble()),
                "roeWeighted", "", "debtAssetsRatio", ""), "cmpData", obj("cmpType", 1, "financeData", points, "closePrices", prices));
    }

    private static JsonObject broker(String name) {
        return obj("simplifiedName", name, "traditionalName", name, "englishName", name);
    }

    /** The stock's sector as the market's sector list shows it: name, code (the sector's key) and mean change. */
    private static JsonArray industry(Store st, JsonObject x, String sector) {
        for (JsonElement e : MarketApiHandler.industries(st, Store.market(x), 1)) {
            JsonObject i = e.getAsJsonObject();
            if (i.get("name").getAsString().equals(sector)) return arr(obj("name", sector, "code", sector, "changeRatio", i.get("pcf"), "colorType", i.get("ct")));
        }
        return arr(obj("name", sector, "code", sector, "changeRatio", "", "colorType", 0));
    }

    /** The stock's research data of a kind (ratings, brokers, holders, buybacks, splits) from the data file. */
    static JsonArray research(Store st, JsonObject x, String kind) {
        JsonObject all = st.data.getAsJsonObject("research"), of = all.getAsJsonObject(x.get("sym").getAsString());
        return of != null && of.has(kind) ? of.getAsJsonArray(kind) : new JsonArray();
    }

    /** The rows after startId (their idx), count of them. */
    private static JsonArray page(JsonArray rows, StandInServer.Req r) {
        JsonArray out = new JsonArray();
        for (JsonElement e : rows) if (e.getAsJsonObject().get("idx").getAsLong() > r.qi("startId", 0) && out.size() < r.qi("count", 20)) out.add(e);
        return out;
    }

    private static JsonArray holders(JsonArray rows) {
        JsonArray out = new JsonArray();
        for (JsonElement e : rows) {
            JsonArray h = e.getAsJsonArray();
            double change = h.get(1).getAsDouble();
            out.add(obj("title", h.get(0), "p_type", "L", "lead_flag", "", "ct", (int) Math.signum(change),
                    "p_change", String.format(Locale.US, "%+.2f%%", change), "p_amount", h.get(2).getAsString(),
                    "p_radio", String.format(Locale.US, "%.2f%%", h.get(3).getAsDouble()), "date", h.get(4), "idx", out.size() + 1));
        }
        return out;
    }

    private static JsonArray splits(JsonArray rows) {
        JsonArray out = new JsonArray();
        rows.forEach(e -> out.add(obj("code", e.getAsJsonArray().get(0), "method", e.getAsJsonArray().get(1), "date", e.getAsJsonArray().get(2),
                "title", e.getAsJsonArray().get(3))));
        return out;
    }

    private static JsonArray buybacks(JsonArray rows) {
        JsonArray out = new JsonArray();
        rows.forEach(e -> out.add(obj("720", Store.f(e.getAsJsonArray().get(0).getAsDouble()), "721", e.getAsJsonArray().get(1).getAsString(),
                "722", e.getAsJsonArray().get(2), "idx", out.size() + 1)));
        return out;
    }

    /** The agencies' ratings (5 buy .. 1 sell) of the stock, each with its target price and the one before (ratios to the last price), from the data file. */
    private static JsonArray ratings(Store st, JsonObject x) {
        JsonArray out = new JsonArray();
        double last = Store.d(x, "last");
        for (JsonElement e : research(st, x, "ratings")) {
            JsonArray a = e.getAsJsonArray();
            int before = a.get(1).getAsInt(), now = a.get(2).getAsInt();
            double target = last * a.get(3).getAsDouble(), was = last * a.get(5).getAsDouble();
            out.add(obj("organizationName", a.get(0), "date", a.get(4), "last", obj("rating", before, "price", Store.f(was)),
                    "current", obj("rating", now, "price", Store.f(target)), "ratingChange", now > before ? "up" : now < before ? "down" : "none",
                    "priceChange", Store.f(target - was), "colorType", Integer.compare(now, before)));
        }
        return out;
    }

    /** The stock's research reports, newest first: each an agency's rating, its id the day and the rating's place in the data file. */
    private static List<JsonObject> reports(Store st, JsonObject x) {
        String[] words = {"", "Sell", "Underweight", "Neutral", "Overweight", "Buy"};
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : ratings(st, x)) {
            JsonObject a = e.getAsJsonObject(), now = a.getAsJsonObject("current"), was = a.getAsJsonObject("last");
            String who = a.get("organizationName").getAsString(), rated = x.get("n").getAsString() + " " + words[now.get("rating").getAsInt()];
            String target = x.get("cur").getAsString() + " " + now.get("price").getAsString();
            out.add(obj("id", a.get("date").getAsString().replace("-", "") + String.format(Locale.US, "%02d", out.size()), "date", a.get("date"), "organizationName", who,
                    "title", who + ": " + rated + ", target " + target, "content", who + " rates " + rated + " (before: " + words[was.get("rating").getAsInt()]
                            + ") with a target price of " + target + " (before: " + x.get("cur").getAsString() + " " + was.get("price").getAsString() + ")."));
        }
        return out;
    }

    /** A share of a whole, to four places. */
    private static double ratio(double v) {
        return Math.round(v * 10000) / 10000.0;
    }

    private static JsonArray brokers(Store st, JsonObject x) {
        return brokers(st, x, 2);
    }

    /** The brokers' holdings of the stock from the data file: share of its shares now and before (column 1 today, then column 1 + n the holding n trading days before). */
    private static JsonArray brokers(Store st, JsonObject x, int then) {
        JsonArray out = new JsonArray();
        for (JsonElement e : research(st, x, "brokers")) {
            JsonArray b = e.getAsJsonArray();
            double now = b.get(1).getAsDouble(), before = b.get(Math.min(then, b.size() - 1)).getAsDouble();
            long shares = Math.round(Store.d(x, "shares") * now / 100), net = Math.round(Store.d(x, "shares") * (now - before) / 100);
            String name = st.data.getAsJsonObject("brokerNames").get(b.get(0).getAsString()).getAsString();
            out.add(obj("brokerId", b.get(0), "brokerName", name, "ratio", now, "ratioString", String.format(Locale.US, "%.2f%%", now),
                    "shares", String.valueOf(shares), "marketValue", Store.f(shares * Store.d(x, "last")), "shareHoldRatio", String.format(Locale.US, "%.2f", now),
                    "preHoldRatio", String.format(Locale.US, "%.2f", before), "netShares", net, "netSharesString", String.format(Locale.US, "%+d", net)));
        }
        return out;
    }

    private static JsonObject brokerTotal(Store st, JsonObject x) {
        double ratio = 0;
        for (JsonElement b : brokers(st, x)) ratio += b.getAsJsonObject().get("ratio").getAsDouble();
        return obj("ratio", Store.round(ratio), "updateTime", "2026-12-15", "brokerNumber", brokers(st, x).size());
    }

    /** One broker's holding of the stock on the data file's days, newest first, each day's close from the k-line: the chart's points, or the table's rows. */
    private static JsonArray brokerDays(Store st, JsonObject x, String brokerId, boolean chart) {
        JsonArray out = new JsonArray(), days = st.data.getAsJsonArray("brokerDays"), closes = st.kline(x, days.size() + 1, 0);
        for (JsonElement e : research(st, x, "brokers")) {
            JsonArray b = e.getAsJsonArray();
            if (!b.get(0).getAsString().equals(brokerId)) continue;
            for (int i = 0; i < days.size() && i + 1 < b.size(); i++) {
                double ratio = b.get(i + 1).getAsDouble(), close = closes.get(i).getAsJsonObject().get("1").getAsDouble(), was = closes.get(i + 1).getAsJsonObject().get("1").getAsDouble();
                long shares = Math.round(Store.d(x, "shares") * ratio / 100), net = i + 2 < b.size() ? shares - Math.round(Store.d(x, "shares") * b.get(i + 2).getAsDouble() / 100) : 0;
                out.add(chart ? obj("tradeDay", days.get(i), "shareHoldRatio", ratio, "shares", shares, "netShares", net, "closePrice", close, "changeRatio", Store.round((close - was) * 100 / was))
                        : obj("idx", i + 1, "tradeDay", days.get(i), "shareHoldRatio", String.format(Locale.US, "%.2f%%", ratio), "shares", String.valueOf(shares),
                                "netShares", String.valueOf(net), "colorType", Long.signum(net)));
            }
        }
        return out;
    }

    /** A page of the table: its rows after idx, and their count (the app asks for the next page while a page holds 30). */
    private static JsonObject table(JsonArray rows, int idx) {
        JsonArray out = new JsonArray();
        for (JsonElement e : rows) if (e.getAsJsonObject().get("idx").getAsInt() > idx) out.add(e);
        return obj("num", out.size(), "list", out);
    }

    /** The stock's net large-order flow over its last 3, 5, 10 and 20 k-line days, each ranked among the stocks of its market and sector, its industry (highest first), as of its newest day's close. */
    private static JsonObject multiDayMoney(Store st, JsonObject x) {
        JsonObject out = obj("updateTime", st.kline(x, 1, 0).get(0).getAsJsonObject().get("44").getAsString() + MarketApiHandler.quoteTime(x).replace(":", ""));
        List<JsonObject> peers = new ArrayList<>(st.byMarket(Store.market(x), false));
        peers.removeIf(p -> !java.util.Objects.equals(p.get("sector"), x.get("sector")));
        Map<JsonObject, double[]> days = new HashMap<>(); // each stock's large-order flow a day, newest first, read once for the four periods
        for (JsonObject p : peers) days.put(p, bigDays(st, p));
        String[] names = {"threeDayMoney", "fiveDayMoney", "tenDayMoney", "twentyDayMoney"};
        int[] periods = {3, 5, 10, 20};
        for (int k = 0; k < periods.length; k++) {
            int n = periods[k];
            java.util.function.ToDoubleFunction<JsonObject> net = p -> Arrays.stream(days.get(p), 0, n).sum();
            peers.sort(Comparator.comparingDouble(net).reversed());
            java.util.function.Function<JsonObject, JsonObject> stock = p -> obj("stockName", p.get("n"), "stockNameEnglish", p.get("e"), "marketCode", Store.market(p),
                    "realStockCode", Store.code(p), "stockType", p.get("t"), "convertOrderValue", Math.round(net.applyAsDouble(p)));
            out.add(names[k], obj("covertOrderValue", Math.round(net.applyAsDouble(x)), "rankInfo", obj("rank", peers.indexOf(x) + 1, "total", peers.size(),
                    "highStock", stock.apply(peers.get(0)), "lowStock", stock.apply(peers.get(peers.size() - 1)))));
        }
        return out;
    }

    /**
     * The large-order flow of each of the stock's newest 20 k-line days, by the day's rule in moneyinfo with those days as its stretches:
     * a day's turnover flows in when it closed above the day before, out when below, and is a large order when its move is at least 2/3 of the 20 days' largest.
     */
    private static double[] bigDays(Store st, JsonObject x) {
        JsonArray days = st.kline(x, 21, 0);
        double[] move = new double[20], flow = new double[20];
        double largest = 0;
        for (int i = 0; i < move.length; i++) {
            move[i] = days.get(i).getAsJsonObject().get("1").getAsDouble() - days.get(i + 1).getAsJsonObject().get("1").getAsDouble();
            largest = Math.max(largest, Math.abs(move[i]));
        }
        for (int i = 0; i < flow.length; i++) if (largest > 0 && Math.abs(move[i]) >= largest * 2 / 3) flow[i] = Math.signum(move[i]) * days.get(i).getAsJsonObject().get("9").getAsDouble();
        return flow;
    }

    /** The brokers that bought (netIn) and sold (netOut) the stock over the period (1d, 5d, 10d, 20d). */
    private static JsonObject brokerNet(Store st, JsonObject x, String period) {
        JsonArray in = new JsonArray(), out = new JsonArray();
        int then = 1 + new int[] {1, 1, 5, 10, 20}[List.of("1d", "5d", "10d", "20d").indexOf(period) + 1];
        for (JsonElement b : brokers(st, x, then)) (b.getAsJsonObject().get("netShares").getAsLong() >= 0 ? in : out).add(b);
        return obj("netIn", in, "netOut", out, "updateTime", "2026-12-15");
    }

    /** The stocks of the market group ranked by one indicator of their latest year (item: 1078 revenue, 1085 profit, 1079 EPS; others unpublished). */
    private static JsonObject financeCompare(Store st, JsonObject x, int item, int reportType) {
        int col = item == 1078 ? 1 : item == 1085 ? 2 : item == 1079 ? 3 : 0;
        List<JsonObject> peers = new ArrayList<>(st.byMarket(Store.market(x), false));
        peers.removeIf(p -> MarketApiHandler.finance(p).isEmpty());
        java.util.function.ToDoubleFunction<JsonObject> value = p -> col == 0 ? 0 : MarketApiHandler.finance(p).get(0).getAsJsonArray().get(col).getAsDouble();
        peers.sort(java.util.Comparator.comparingDouble(value).reversed());
        JsonArray ranks = new JsonArray();
        double sum = 0;
        for (JsonObject p : peers) {
            sum += value.applyAsDouble(p);
            ranks.add(obj("rank", ranks.size() + 1, "cnSName", p.get("n"), "value", col == 0 ? "" : Store.f(value.applyAsDouble(p)), "symbol", p.get("sym"), "stockType", p.get("t")));
        }
        JsonArray fin = MarketApiHandler.finance(x);
        return obj("yearEnd", fin.isEmpty() ? 0 : fin.get(0).getAsJsonArray().get(0).getAsInt(), "reportType", reportType,
                "avgValue", col == 0 || peers.isEmpty() ? "" : Store.f(sum / peers.size()), "ranks", ranks);
    }

    /** The new issue's page: the timeline (its second entry the closing day), then price, lot and entry fee; the subscription terms as the account sees them. */
    private static JsonObject newStock(Store st, JsonObject ipo, Store.Session session) {
        String end = ipo.get("end").getAsString();
        JsonArray issue = new JsonArray();
        String[][] rows = {{"Subscription opens", ipo.get("start").getAsString()}, {"Subscription closes", end}, {"Listing date", ipo.get("listed").getAsString()},
                {"Offer price", ipo.get("price").getAsString()}, {"Lot size", ipo.get("lot").getAsString()}, {"Entry fee", ipo.get("fee").getAsString()}};
        for (String[] row : rows) issue.add(obj("title", row[0], "value", row[1], "show_style", 1));
        issue.get(1).getAsJsonObject().add("extra", obj("st", "090000", "et", "120000"));
        JsonObject terms = IpoTradeApiHandler.subscribeInfo(st, session == null ? null : session.account(), ipo);
        terms.add("number", terms.getAsJsonArray("number").get(0)); // one list here, where the subscription page reads a list of lists
        return obj("stock_name", ipo.get("n"), "stock_code", Store.code(ipo), "curr_date", Store.now("yyyy-MM-dd"), "anpan_time", end, "issue", issue,
                "company", arr(obj("title", "Company", "value", ipo.get("e"), "show_style", 1)), "prospectus", obj("title", "Prospectus", "date", ipo.get("start"),
                        "file_link", st.baseUrl + "/files/prospectus-" + Store.code(ipo) + ".pdf", "file_name", "Prospectus", "file_size", "1 KB"),
                "ipo", terms);
    }

    private static JsonObject calendar(Store st, String status) {
        JsonArray data = new JsonArray();
        for (JsonElement e : st.data.getAsJsonArray("ipos")) {
            JsonObject ipo = e.getAsJsonObject();
            if (!ipo.get("status").getAsString().equals(status)) continue;
            // the grey market: its last price and change from the offer price once it has traded, else "--" (the cell's blank)
            JsonObject grey = ipo.getAsJsonObject("grey");
            double change = grey == null ? 0 : grey.get("last").getAsDouble() / ipo.get("price").getAsDouble() * 100 - 100;
            data.add(obj("anpan", grey == null ? obj("1", "--", "7", "--", "ct", 0) : obj("1", Store.f(grey.get("last").getAsDouble()),
                    "7", String.format(Locale.US, "%+.2f%%", change), "ct", (int) Math.signum(change)),
                    "0", Store.code(ipo), "100", Store.market(ipo), "101", ipo.get("n"), "102", ipo.get("e"), "109", "010101",
                    "1", Store.f(ipo.get(ipo.has("last") ? "last" : "price").getAsDouble()), "200", ipo.get("price").getAsString(),
                    "706", ipo.get("price").getAsString(), "124", "0", "203", 0, "212", ipo.get("end"), "214", ipo.get("fee").getAsString(),
                    "217", "10%", "233", grey == null ? ipo.get("end") : grey.get("date"), "703", ipo.get("listed"), "daylimit", ipo.get("end"), "delay", 0, "ct", 0));
        }
        // the columns of each tab; a listed stock opens its stock page (show_type 2)
        JsonArray columns = status.equals("purchasing") ? arr("Name", "Public offer", "Entry fee", "Closes") : status.equals("listing")
                ? arr("Name", "Offer price", "Listing date") : arr("Name", "Offer price", "Last", "Quota");
        return obj("title", status, "show_type", status.equals("listed") ? 2 : 1, "item", status, "column_name", columns, "data", data);
    }
}
