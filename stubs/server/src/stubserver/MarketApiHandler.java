// Stand-in for the broker's backend: the cached market calls (MarketApi, client type 0): stock and
// index detail, market boards, ranks, margin list, dividends, options, finance, rights, technical data.
package stubserver;

import static stubserver.StandInServer.arr;
import static stubserver.StandInServer.obj;
import static stubserver.StandInServer.ok;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

final class MarketApiHandler {
    private static final String Q = "/app/v1/quote/user/query/", I = "/app/v1/information/user/query/";

    static void register(StandInServer s) {
        Store st = s.store;
        s.on("POST", "/app/v2/information/user/query/technicaldata", StandInServer.PLAIN, r -> {
            JsonObject w = st.stock(r.q("marketcode", ""), r.q("stockcode", ""));
            if (w == null) return StandInServer.fail(-1, "no such stock");
            boolean warrant = w.has("underlying");
            return ok(obj("technicalData", warrant ? obj("leverageRatio", w.get("gearing"), "premium", w.get("premium"), "delta", w.get("delta"),
                    "breakEvenPoint", Store.f(w.get("strike").getAsDouble() + Store.d(w, "last") * w.get("ratio").getAsDouble()),
                    "moneyness", "", "outstanding", "", "outstandingRatio", "", "effectiveGearing", w.get("gearing")) : obj(),
                    "ma", obj("ma5", Store.f(avg(st, w, 5)), "ma10", Store.f(avg(st, w, 10)), "ma20", Store.f(avg(st, w, 20)))));
        });
        s.stockGet("/app/v2/information/user/query/rights", (r, x) -> {
            // the stock's dividends by fiscal year and its buy-backs, from the data file
            JsonArray dividends = new JsonArray(), rights = new JsonArray();
            if (x.has("dividends")) x.getAsJsonArray("dividends").forEach(e -> dividends.add(obj("fiscalYear", e.getAsJsonArray().get(4),
                    "allocationPlan", MarketInfoApiHandler.dividend(x, e.getAsJsonArray()))));
            for (JsonElement e : MarketInfoApiHandler.research(st, x, "buybacks")) {
                rights.add(obj("averagePrice", Store.f(e.getAsJsonArray().get(0).getAsDouble()), "amount", e.getAsJsonArray().get(1).getAsString(), "date", e.getAsJsonArray().get(2)));
            }
            return obj("dividends", dividends, "rights", rights);
        });
        s.stockGet(I + "companyintro", (r, x) -> MarketInfoApiHandler.company(st, x));
        s.stockGet(Q + "stockdetail", (r, x) -> detail(st, x, r));
        s.stockGet(I + "financedetail", (r, x) -> {
            // rows of the statement asked for (item), a column per year of the annual reports (date 0 all, 4 annual)
            boolean income = r.q("item", "income").equals("income"), ratio = r.q("item", "").equals("ratio");
            JsonArray left = new JsonArray(), right = new JsonArray();
            if (!(income || ratio) || !r.q("date", "0").matches("0|4")) return obj("leftTitle", left, "rightData", right);
            left.add(obj("title", "Year", "highlight", 0, "level", 1));
            for (String t : income ? new String[] {"Revenue", "Net profit", "EPS"} : new String[] {"Net margin"}) left.add(obj("title", t, "highlight", 0, "level", 3));
            for (JsonElement row : finance(x)) {
                JsonArray y = row.getAsJsonArray(), cells = arr(obj("value", y.get(0).getAsString()));
                double[] v = income ? new double[] {y.get(1).getAsDouble(), y.get(2).getAsDouble(), y.get(3).getAsDouble()}
                        : new double[] {y.get(2).getAsDouble() * 100 / y.get(1).getAsDouble()};
                for (double d : v) cells.add(obj("value", ratio ? String.format(Locale.US, "%.2f%%", d) : amount(d),
                        "current", Store.f(d), "color", 0));
                right.add(obj("index", obj("nowFlag", y.get(0).getAsString(), "nextFlag", String.valueOf(y.get(0).getAsInt() - 1)), "data", cells));
            }
            return obj("leftTitle", left, "rightData", right);
        });
        for (String p : new String[] {"finance", "financeus"}) {
            // the latest annual report: its income statement and its ratios, each opening its own table (item)
            s.stockGet(I + p, (r, x) -> {
                if (finance(x).isEmpty()) return new JsonArray();
                JsonArray y = finance(x).get(0).getAsJsonArray();
                String year = y.get(0).getAsString() + " annual";
                return arr(obj("item", "income", "titles", arr("Income statement", year), "data", arr(obj("title", "Revenue", "desc", "", "value", amount(y.get(1).getAsDouble())),
                        obj("title", "Net profit", "desc", "", "value", amount(y.get(2).getAsDouble())), obj("title", "EPS", "desc", "", "value", Store.f(y.get(3).getAsDouble())))),
                        obj("item", "ratio", "titles", arr("Financial ratios", year), "data", arr(obj("title", "Net margin", "desc", "",
                                "value", String.format(Locale.US, "%.2f%%", y.get(2).getAsDouble() * 100 / y.get(1).getAsDouble())))));
            });
        }
        s.stockGet(Q + "optionlist", (r, x) -> obj("allData", warrants(st, x.get("sym").getAsString(), r.q("op_type", ""))));
        s.get(Q + "stockrank", r -> ok(rank(st, r.q("marketid", "hk"), r.q("sector", ""), r.qi("sort_field", 7), r.qi("reverse", 1))));
        s.get(Q + "stockahrank", r -> ok(ahRank(st, r.q("list", ""), r.qi("sort_field", 23), r.qi("reverse", 1))));
        // the CN board tabs send their board as index (rank_main, rank_zx, rank_cy, rank_kc), the header's as hs_type
        s.get(Q + "quotes", r -> ok(board(st, r.q("marketid", r.q("marketId", "hk")), r.q("index", "").startsWith("rank_") ? r.q("index", "") : r.q("hs_type", ""))));
        s.get(Q + "marketopen", r -> ok(board(st, r.q("marketId", "hk"), "")));
        s.get(Q + "marginlist", r -> {
            // the market's stocks that take margin, each with its margin ratio from the data file
            JsonArray out = new JsonArray();
            for (JsonElement e : rank(st, r.q("marketId", "hk"), r.qi("sort_field", 7), r.qi("reverse", 1))) {
                JsonObject q = e.getAsJsonObject(), x = st.stock(q.get("100").getAsString(), q.get("0").getAsString());
                if (!x.has("margin")) continue;
                q.addProperty("227", x.get("margin").getAsString());
                out.add(q);
            }
            return ok(out);
        });
        s.get(Q + "dividendlist", r -> {
            // the latest dividend of each of the market's stocks that pay one, from the data file
            JsonArray list = new JsonArray();
            List<JsonObject> stocks = st.byMarket(r.q("marketid", "hk"), false).stream().filter(x -> x.has("dividends")).toList();
            for (int i = r.qi("idx", 0); i < stocks.size(); i++) {
                JsonObject q = st.quote(stocks.get(i));
                JsonArray latest = stocks.get(i).getAsJsonArray("dividends").get(0).getAsJsonArray();
                String what = latest.get(0).getAsString(), pay = stocks.get(i).get("cur").getAsString() + " " + Store.f(latest.get(1).getAsDouble());
                list.add(obj("0", q.get("0"), "100", q.get("100"), "101", q.get("101"), "102", q.get("102"), "109", q.get("109"), "220", latest.get(2),
                        "221", latest.get(3), "idx", i + 1, "716", what, "742", what, "743", what, "717", pay, "740", pay, "741", pay));
            }
            return ok(obj("num", list.size(), "dividend", list));
        });
        s.get(Q + "industryconceptrank", r -> ok(industries(st, r.q("marketid", "hk"), r.qi("reverse", 1))));
        s.get(Q + "oneconceptindustryrank", r -> {
            JsonArray rank = new JsonArray();
            for (JsonElement e : rank(st, r.q("marketid", "hk"), 7, r.qi("reverse", 1))) {
                JsonObject x = st.stock(e.getAsJsonObject().get("100").getAsString(), e.getAsJsonObject().get("0").getAsString());
                if (x.has("sector") && x.get("sector").getAsString().equalsIgnoreCase(r.q("sector", ""))) rank.add(e);
            }
            return ok(obj("rank", rank));
        });
        s.stockGet(Q + "indexdetail", (r, x) -> {
            List<JsonObject> cons = new ArrayList<>();
            if (x.has("constituents")) x.getAsJsonArray("constituents").forEach(c -> cons.add(st.quote(st.stocks.get(c.getAsString()))));
            // the constituents by rise, fall and volume; the one asked for (constituents=0|1|2) in focus
            JsonArray info = arr(obj("title", "Gainers", "data", rank(cons, 7, 1)), obj("title", "Losers", "data", rank(cons, 7, 0)),
                    obj("title", "Volume", "data", rank(cons, 8, 1)));
            JsonObject q = st.quote(x);
            return obj("title", title(x), "price", q, "datagrid", grid(q), "prevClosePrice", Store.f(Store.d(x, "prev")), "delay", 0, "optionFlag", 0,
                    "date_day_jys", Store.now("yyyy/MM/dd"), "date_time_jys", quoteTime(x),
                    "hasConstituents", cons.size() > 0 ? 1 : 0, "constituents", obj("focus", Math.max(0, Math.min(2, r.qi("constituents", 0))), "info", info), "current_graph_tab_index", r.qi("graph_tab_index", 0),
                    "graph_tab_data", graph(st, x, r));
        });
    }

    static JsonObject detail(Store st, JsonObject x, StandInServer.Req r) {
        JsonObject q = st.quote(x), book = EventSourceApiHandler.book(x);
        JsonArray grid = grid(q);
        grid.add(obj("k", "Lot", "v", x.get("lot").getAsString()));
        JsonObject d = obj("marketcode", Store.market(x), "stockcode", Store.code(x), "title", title(x), "price", q, "datagrid", grid,
                "tab", tabs(x),
                "bid", levels(book.getAsJsonArray("119")), "ask", levels(book.getAsJsonArray("120")), "bidper", book.get("117"),
                "askper", book.get("118"), "delay", 0, "current_graph_tab_index", r.qi("graph_tab_index", 0), "graph_tab_data", graph(st, x, r),
                "trade_detail", arr(obj("t", "16:00:00", "p", q.get("1"), "m", "1000", "98", "B", "ct", 0)), "205", 0, "207", 0, "208", 0,
                "227", x.has("margin") ? x.get("margin").getAsString() : null, "39", x.has("listed") ? x.get("listed").getAsString() : "",
                "date_day_jys", Store.now("yyyy/MM/dd"), "date_time_jys", quoteTime(x));
        for (String k : new String[] {"2", "3", "4", "5", "8", "9"}) d.add(k, q.get(k));
        return d;
    }

    /** The exchange's time of the quote: the close of the stock's last session today (where its minute line ends), as HH:mm:ss. */
    static String quoteTime(JsonObject x) {
        int[] sessions = Store.sessions(x.get("sym").getAsString());
        int close = sessions[sessions.length - 1];
        return String.format(Locale.US, "%02d:%02d:00", close / 60, close % 60);
    }

    /** The figures of the day under a quote's price, on a stock's page and an index's. */
    static JsonArray grid(JsonObject q) {
        JsonArray grid = new JsonArray();
        String[][] rows = {{"Open", "3"}, {"High", "4"}, {"Low", "5"}, {"Prev close", "2"}, {"Volume", "8"}, {"Turnover", "9"}};
        for (String[] row : rows) grid.add(obj("k", row[0], "v", q.get(row[1])));
        return grid;
    }

    /** The tabs of a stock's page: news and notices everywhere; research reports, capital flow and analysis on HK stocks, rights on A shares; company and finance; a warrant's technical data. */
    static JsonArray tabs(JsonObject x) {
        String g = Store.group(Store.market(x));
        if (x.has("underlying")) return arr(obj("key", "news", "title", "News"), obj("key", "technicaldata", "title", "Technical data"));
        JsonArray out = arr(obj("key", "news", "title", "News"), obj("key", "notice", "title", "Notices"));
        if (g.equals("hk")) out.addAll(arr(obj("key", "report", "title", "Reports"), obj("key", "money", "title", "Capital flow"), obj("key", "analys", "title", "Analysis")));
        if (g.equals("hs")) out.add(obj("key", "rights", "title", "Rights"));
        out.addAll(arr(obj("key", "companyintro", "title", "Company"), obj("key", "finance", "title", "Finance")));
        return out;
    }

    /** A page title as the app cuts it: the name, then the code in brackets. */
    static String title(JsonObject x) {
        return x.get("n").getAsString() + "(" + Store.code(x) + ")";
    }

    static JsonArray levels(JsonArray book) {
        JsonArray out = new JsonArray();
        for (JsonElement e : book) {
            JsonObject l = e.getAsJsonObject();
            out.add(obj("t", l.get("title"), "p", l.get("p"), "m", l.get("m"), "n", "1", "ct", 0));
        }
        return out;
    }

    /** The chart of the asked tab: the day's minutes (tab 0), five days' (tab 1), or k-lines of klinenum bars (daily, weekly, monthly). */
    static JsonArray graph(Store st, JsonObject x, StandInServer.Req r) {
        int tab = r.qi("graph_tab_index", 0);
        return tab <= 1 ? st.minutes(x, tab == 0 ? 1 : 5) : arr(obj("allData", st.kline(x, Math.max(1, Math.min(250, r.qi("klinenum", 60))), Math.min(tab - 2, 2))));
    }

    static JsonArray rank(Store st, String market, int field, int reverse) {
        return rank(st, market, "", field, reverse);
    }

    /** The stocks of a market (hgt, sgt: Shanghai, Shenzhen) in a sector of the rank lists, sorted by a quote field. */
    static JsonArray rank(Store st, String market, String sector, int field, int reverse) {
        List<JsonObject> quotes = new ArrayList<>();
        for (JsonObject x : listed(st, market, sector)) quotes.add(st.quote(x));
        return rank(quotes, field, reverse);
    }

    static JsonArray rank(List<JsonObject> quotes, int field, int reverse) {
        quotes = new ArrayList<>(quotes);
        String key = String.valueOf(field <= 0 ? 7 : field);
        Comparator<JsonObject> by = Comparator.comparingDouble(q -> q.has(key) ? q.get(key).getAsDouble() : 0);
        quotes.sort(reverse == 1 ? by.reversed() : by);
        for (JsonObject q : quotes) {
            // the shown value of the sort field, and the colour of the change
            q.addProperty("sv", !q.has(key) ? "--" : "7".equals(key) ? String.format(Locale.US, "%+.2f%%", q.get(key).getAsDouble()) : q.get(key).getAsString());
            q.addProperty("ct", (int) Math.signum(q.get("6").getAsDouble()));
        }
        return StandInServer.tree(quotes).getAsJsonArray();
    }

    /** The sectors of a market, best first (reverse 1) or worst first: name, mean change (pcf) and the sector's best stock (lead_stock). */
    static JsonArray industries(Store st, String market, int reverse) {
        Map<String, List<JsonObject>> bySector = new LinkedHashMap<>();
        for (JsonElement e : rank(st, market, 7, 1)) {
            JsonObject q = e.getAsJsonObject(), x = st.stock(q.get("100").getAsString(), q.get("0").getAsString());
            bySector.computeIfAbsent(x != null && x.has("sector") ? x.get("sector").getAsString() : "Other", k -> new ArrayList<>()).add(q);
        }
        List<JsonObject> out = new ArrayList<>();
        bySector.forEach((sector, qs) -> {
            double mean = qs.stream().mapToDouble(q -> q.get("7").getAsDouble()).average().orElse(0);
            out.add(obj("name", sector, "sector", sector, "pcf", String.format(Locale.US, "%+.2f%%", mean), "7", String.format(Locale.US, "%.2f", mean),
                    "lead_stock", qs.get(0), "delay", 0, "ct", (int) Math.signum(mean)));
        });
        Comparator<JsonObject> by = Comparator.comparingDouble(o -> o.get("7").getAsDouble());
        out.sort(reverse == 1 ? by.reversed() : by);
        return StandInServer.tree(out).getAsJsonArray();
    }

    /** The market page: its indices and ranks; a CN page of one board (rank_main...), a Stock Connect page (hgt, sgt) with its quota and A+H shares. */
    static JsonObject board(Store st, String market, String hsBoard) {
        boolean connect = market.equals("hgt") || market.equals("sgt");
        List<JsonObject> indices = connect ? listed(st, market, "", true) : st.byMarket(market, true);
        JsonArray idx = new JsonArray();
        indices.forEach(i -> idx.add(st.quote(i)));
        // show_type 1: hot industries (a grid of sectors), 2: a stock list under its title, 4: A+H shares
        JsonArray rank = connect ? new JsonArray() : arr(obj("title", "Hot industries", "show_type", 1, "list_type", "1", "reverse", 1, "data", industries(st, market, 1), "delay", 0));
        String south = market.equals("hgt") ? "ggtsh" : "ggtsz", sector = connect ? market : hsBoard.isEmpty() ? "default_sector" : hsBoard;
        rank.add(obj("title", connect ? "Northbound top gainers" : "Top gainers", "sector", sector, "sort_field", 7, "reverse", 1, "show_type", 2, "data", rank(st, market, sector, 7, 1), "delay", 0));
        rank.add(obj("title", connect ? "Southbound top gainers" : "Top losers", "sector", connect ? south : sector, "sort_field", 7, "reverse", connect ? 1 : -1, "show_type", 2,
                "data", connect ? rank(st, market, south, 7, 1) : rank(st, market, sector, 7, -1), "delay", 0));
        JsonObject page = obj("index", obj("data", idx, "focus_index", 0), "rank", rank, "minute", indices.isEmpty() ? new JsonArray() : st.minutes(indices.get(0)),
                "delay", 0, "ipolist", new JsonArray(), "stock_dividend_title", "Dividends", "new_canlendar_title", "New listings", "margin_title", "Margin");
        if (connect) {
            rank.add(obj("title", "A+H shares", "sector", market, "sort_field", 23, "reverse", 1, "show_type", 4, "data", ahRank(st, market.equals("hgt") ? "sh0" : "sz0", 23, 1),
                    "delay_hk", 0, "delay_hs", 0));
            JsonObject quota = st.data.getAsJsonObject("connect");
            JsonArray links = new JsonArray();
            for (JsonElement e : quota.getAsJsonArray(market)) {
                JsonObject q = e.getAsJsonObject();
                double left = Store.d(q, "initial") - Store.d(q, "used");
                links.add(obj("name", q.get("name"), "leftAmount", left, "initialAmount", Store.d(q, "initial"),
                        "leftAmountText", String.format(Locale.US, "%.2f bn", left / 1e9)));
            }
            page.add("price_limit", obj("title", quota.get("title"), "data", links));
        }
        return page;
    }

    /**
     * The stocks (or indices) of a market in a rank list's sector: hgt / sgt the Shanghai / Shenzhen stocks, ggtsh / ggtsz the
     * Hong Kong ones, a CN board (rank_main, rank_zx, rank_cy, rank_kc) by its code, gem Hong Kong's 08 codes; others all.
     */
    static List<JsonObject> listed(Store st, String market, String sector) {
        return listed(st, market, sector, false);
    }

    static List<JsonObject> listed(Store st, String market, String sector, boolean indices) {
        String m = sector.matches("hgt|sgt") ? sector : sector.matches("ggtsh|ggtsz") ? "hk" : market;
        String exchange = m.equals("hgt") ? "sh" : m.equals("sgt") ? "sz" : null;
        return st.byMarket(exchange != null ? "hs" : m, indices).stream().filter(x -> (exchange == null || Store.market(x).equals(exchange))
                && (!sector.startsWith("rank_") || board(x).equals(sector)) && (!sector.equals("gem") || Store.code(x).startsWith("08"))
                && (!sector.equals("main") || !Store.code(x).startsWith("08"))).toList();
    }

    /** The CN board of a stock by its code: 688 STAR (rank_kc), 300 ChiNext (rank_cy), 002 SME (rank_zx), else main. */
    static String board(JsonObject x) {
        String code = Store.code(x);
        return code.startsWith("688") ? "rank_kc" : code.startsWith("300") ? "rank_cy" : code.startsWith("002") ? "rank_zx" : "rank_main";
    }

    /**
     * A+H shares by list (sh0, sh1, sz0...: the A share's exchange, then 0 the H side, 1 the A side; empty for all), sorted by the
     * change (7) of that side or by the premium of the A share over the H share (any other field).
     */
    static JsonArray ahRank(Store st, String list, int field, int reverse) {
        double rate = Store.d(st.data.getAsJsonObject("connect"), "cnyhkd");
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject a : st.byMarket("hs", false)) {
            JsonObject h = a.has("h") ? st.stocks.get(a.get("h").getAsString()) : null;
            if (h == null || (list.length() >= 2 && !Store.market(a).equals(list.substring(0, 2)))) continue;
            JsonObject qa = st.quote(a), qh = st.quote(h);
            double premium = (Store.d(a, "last") * rate / Store.d(h, "last") - 1) * 100;
            rows.add(obj("0", Store.code(a), "100", Store.market(a), "101", a.get("n"), "102", a.get("e"), "109", a.get("t"), "23", String.format(Locale.US, "%+.2f%%", premium),
                    "premium", premium, "hk", obj("1", qh.get("1"), "7", qh.get("7").getAsString() + "%", "ct", (int) Math.signum(qh.get("6").getAsDouble())),
                    "hs", obj("1", qa.get("1"), "7", qa.get("7").getAsString() + "%", "ct", (int) Math.signum(qa.get("6").getAsDouble())), "delay_hk", 0, "delay_hs", 0));
        }
        String side = list.endsWith("1") ? "hs" : "hk";
        Comparator<JsonObject> by = Comparator.comparingDouble(o -> field == 7 ? Double.parseDouble(o.getAsJsonObject(side).get("7").getAsString().replace("%", "")) : o.get("premium").getAsDouble());
        rows.sort(reverse == 1 ? by.reversed() : by);
        return StandInServer.tree(rows).getAsJsonArray();
    }

    /** An amount as the finance pages show it: billions as "609.00B". */
    static String amount(double d) {
        return Math.abs(d) >= 1e9 ? String.format(Locale.US, "%.2fB", d / 1e9) : Store.f(d);
    }

    static JsonArray finance(JsonObject x) {
        return x.has("finance") ? x.getAsJsonArray("finance") : new JsonArray();
    }

    /** Warrants on an underlying (all when null) of a type (call 1, put 2; all when empty or 0), as quote rows. */
    static JsonArray warrants(Store st, String underlying, String type) {
        JsonArray out = new JsonArray();
        for (JsonElement e : st.data.getAsJsonArray("warrants")) {
            JsonObject w = e.getAsJsonObject();
            if ((underlying != null && !w.get("underlying").getAsString().equals(underlying))
                    || (!type.isEmpty() && !type.equals("0") && !w.get("type").getAsString().equals(type))) continue;
            JsonObject q = st.quote(w);
            String[][] keys = {{"500", "type"}, {"505", "maturity"}, {"506", "delta"}, {"507", "gearing"}, {"508", "gearing"}, {"510", "ratio"},
                    {"516", "issuer"}, {"517", "iv"}, {"211", "premium"}, {"23", "premium"}, {"40", "strike"}, {"41", "callLevel"}, {"underlying", "underlying"}};
            for (String[] kv : keys) q.add(kv[0], w.get(kv[1]));
            out.add(q);
        }
        return out;
    }

    private static double avg(Store st, JsonObject x, int n) {
        double sum = 0;
        for (JsonElement e : st.kline(x, n, 0)) sum += e.getAsJsonObject().get("1").getAsDouble();
        return sum / n;
    }
}
