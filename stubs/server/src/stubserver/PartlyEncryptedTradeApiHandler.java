// Stand-in for the broker's backend: the trade API (client type 4). Requests are {"data": b64 cipher of
// the JSON} and answers {"code","msg","data": b64 cipher of {"uin","funcID","data": ...}}, ciphered with
// the session's trade key and the identity as IV. Orders fill against the data file's prices.
package stubserver;

import static stubserver.StandInServer.arr;
import static stubserver.StandInServer.obj;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

final class PartlyEncryptedTradeApiHandler {
    static final int REFUSED = 900009001, NO_ORDER = 900009002;
    static final Map<String, Double> TO_HKD = Map.of("HKD", 1.0, "USD", 7.8, "CNY", 1.08);

    interface Op {
        Object run(Store.Account a, JsonObject req) throws Exception;
    }

    interface OrderOp {
        Object run(Store.Account a, Store.Order o, JsonObject req) throws Exception;
    }

    /** A refusal: answered as a plain envelope with its code and no data. */
    record Refusal(int code, String msg) {
    }

    static void register(StandInServer s) {
        Store st = s.store;
        op(s, "query/clnaccchannellimit", (a, q) -> { // the account's day limit, less what today's live and filled orders take of it
            double used = a.orders.stream().filter(o -> o.date.equals(Store.now("yyyyMMdd")) && !o.status.equals("cancelled"))
                    .mapToDouble(o -> (o.filled > 0 ? o.fillPrice * o.filled : o.price * o.vol) * TO_HKD.getOrDefault(o.currency, 1.0)).sum();
            return obj("channelLimit", Store.f(Math.max(0, Double.parseDouble(a.s("channellimit")) - used)));
        });
        op(s, "query/clnaccdoclist", (a, q) -> {
            JsonArray docs = new JsonArray();
            for (String d : new String[] {"shtiaokuan", "shziliao", "sztiaokuan", "szziliao", "consent", "innovation", "derivatives"}) {
                docs.add(obj("docTypeCode", d, "docTypeName", d, "received", a.signedDocs.containsKey(d) ? "Y" : "N"));
            }
            return obj("ClnAccDoc", docs);
        });
        op(s, "modify/clnaccdoc", (a, q) -> {
            a.signedDocs.put(str(q, "docTypeCode"), "Y");
            return obj("upd_result", "1");
        });
        op(s, "query/bcaninfo", (a, q) -> obj("BCANCID", arr(obj("firstMiddleName", a.nickname, "localeName", a.nickname, "idNo", a.s("idno"),
                "idType", "1", "idIssueCountryNumericCode", "344")), "clnType", "I", "typeIdentDoc", "1",
                "consentInd", a.signedDocs.getOrDefault("bcan", "0"), "status", a.signedDocs.getOrDefault("bcan", "0")));
        op(s, "modify/bcaninfo", (a, q) -> {
            a.signedDocs.put("bcan", q.has("status") ? str(q, "status") : "1");
            return obj("set_result", "1");
        });
        op(s, "validate/ordercreate", (a, q) -> {
            JsonObject x = st.stock(str(q, "marketCode"), str(q, "stockCode"));
            String why = st.check(a, x, (int) num(q, "bidAsk"), num(q, "orderPrice"), num(q, "orderVol"), isMarket(q), null);
            if (why != null) return new Refusal(REFUSED, why);
            JsonObject c = charges(a, x.get("cur").getAsString(), (isMarket(q) ? Store.d(x, "last") : num(q, "orderPrice")) * num(q, "orderVol"));
            c.add("txnFees", arr(obj("name", "commission", "value", c.get("totalCharges"))));
            c.add("warning", obj("outOfSpread", "0", "mktClose", "0", "duplicateOrder", "0", "symbolSuspend", "0"));
            c.addProperty("expiryDate", str(q, "expiryDate"));
            return c;
        });
        op(s, "create/order", (a, q) -> {
            JsonObject x = st.stock(str(q, "marketCode"), str(q, "stockCode"));
            int side = (int) num(q, "bidAsk");
            String why = st.check(a, x, side, num(q, "orderPrice"), num(q, "orderVol"), isMarket(q), null);
            return why != null ? new Refusal(REFUSED, why) : obj("orderID", st.place(a, x, side, num(q, "orderPrice"), num(q, "orderVol"), isMarket(q)).id);
        });
        orderOp(s, "validate/ordermodify", (a, o, q) -> {
            String why = st.check(a, st.stocks.get(o.sym), o.side, num(q, "orderPrice"), num(q, "orderVol"), false, o);
            if (why != null) return new Refusal(REFUSED, why);
            JsonObject c = charges(a, o.currency, num(q, "orderPrice") * num(q, "orderVol"));
            c.add("txnFees", obj("commission", obj("name", "commission", "value", c.get("totalCharges"))));
            return c;
        });
        orderOp(s, "modify/order", (a, o, q) -> done(o, st.modify(a, o, num(q, "orderPrice"), num(q, "orderVol"))));
        orderOp(s, "cancel/order", (a, o, q) -> done(o, st.cancel(o)));
        orderOp(s, "query/trytomodifyorder", (a, o, q) -> obj("modifiable", o.open() ? "1" : "0"));
        orderOp(s, "query/trytocancelorder", (a, o, q) -> obj("cancellable", o.open() ? "1" : "0"));
        op(s, "query/todayorderen/", (a, q) -> {
            JsonArray out = new JsonArray();
            filter(st, a, q).stream().filter(o -> o.date.equals(Store.now("yyyyMMdd"))).forEach(o -> out.add(order(st, o)));
            return out;
        });
        op(s, "query/historyorderpage", (a, q) -> {
            String from = str(q, "startDate").replaceAll("\\D", ""), to = str(q, "endDate").replaceAll("\\D", "");
            Map<String, JsonArray> byDate = new LinkedHashMap<>();
            for (Store.Order o : filter(st, a, q)) {
                if (o.date.compareTo(from) >= 0 && (to.isEmpty() || o.date.compareTo(to) <= 0)) byDate.computeIfAbsent(o.date, d -> new JsonArray()).add(order(st, o));
            }
            JsonArray dates = new JsonArray();
            byDate.forEach((d, list) -> dates.add(obj("orderDate", d, "data", list)));
            return obj("hasNextOrder", "0", "positionStr", "", "orderDateList", dates);
        });
        op(s, "query/tradeorderpage", (a, q) -> {
            List<Store.Order> done = filter(st, a, q).stream().filter(o -> o.filled > 0).toList();
            int start = (int) num(q, "positionStr"), end = Math.min(done.size(), start + (num(q, "requestNum") > 0 ? (int) num(q, "requestNum") : 20));
            JsonArray list = new JsonArray();
            for (int i = start; i < end; i++) list.add(order(st, done.get(i)));
            return obj("positionStr", end < done.size() ? String.valueOf(end) : "", "hasNextOrder", end < done.size() ? "1" : "0",
                    "totalNum", done.size(), "tradeOrderList", list);
        });
        for (String op : new String[] {"query/todayorderdetail", "query/historyorderdetail"}) {
            orderOp(s, op, (a, o, q) -> {
                JsonArray tx = arr(obj("action", "1", "actionName", "Placed", "actionDate", o.date, "actionTime", o.time, "price", Store.f(o.price), "vol", num0(o.vol)));
                if (!o.open()) {
                    tx.add(obj("action", o.filled > 0 ? "2" : "3", "actionName", status(o), "actionDate", o.date, "actionTime", o.time,
                            "price", Store.f(o.filled > 0 ? o.fillPrice : o.price), "vol", num0(o.filled > 0 ? o.filled : o.vol)));
                }
                return obj("detail", order(st, o), "transaction", tx);
            });
        }
        op(s, "query/fullpositionandfund", (a, q) -> {
            List<JsonObject> groups = markets(st, a, str(q, "marketCode"));
            double[] t = new double[4]; // value, cost, profit, today of all the groups, in HKD
            for (JsonObject g : groups) {
                double r = TO_HKD.get(g.get("moneyType").getAsString());
                String[] k = {"totalValue", "totalAvBuyCost", "totalProfit", "todayProfitAndLoss"};
                for (int i = 0; i < 4; i++) t[i] += g.get(k[i]).getAsDouble() * r;
            }
            JsonArray totals = new JsonArray(), today = new JsonArray();
            for (String cur : new String[] {"HKD", "USD", "CNY"}) { // the header shows the account in the money chosen, 0 when nothing is held
                double r = TO_HKD.get(cur);
                totals.add(obj("moneyType", cur, "totalMarketValue", Store.f(t[0] / r), "totalProfit", Store.f(t[2] / r),
                        "totalProfitRatio", pct(t[2], t[1]), "totalavBuyPrices", Store.f(t[1] / r)));
                today.add(obj("moneyType", cur, "todayProfitAndLoss", Store.f(t[3] / r)));
            }
            return obj("totalGroup", totals, "moneyGroup", money(st, a), "mvMonitorGroup", monitor(st, a), "marketPositionGroup", groups,
                    "todayProfitAndLossGroup", today, "positionSuspendFlag", "0", "todayProfitAndLossFlag", todayReset());
        });
        op(s, "query/positionsummary", (a, q) -> obj("exchangeRate", obj("CNY", rate("CNY"), "HKD", rate("HKD"), "USD", rate("USD")),
                "foreignStock", obj("moneyType", "HKD", "totalValue", "0"), "marketPositionGroup", markets(st, a, "")));
        op(s, "query/funddetail", (a, q) -> obj("mvMonitorGroup", monitor(st, a), "moneyGroup", money(st, a)));
        op(s, "query/assetvalue", (a, q) -> {
            double total = 0;
            for (JsonObject m : markets(st, a, "")) total += m.get("totalValue").getAsDouble() * TO_HKD.get(m.get("moneyType").getAsString());
            return obj("totalMarketValue", Store.f(total), "investmentPower", Store.f(st.availableCash(a, "HKD")), "mvMonitorGroup", monitor(st, a),
                    "exchangeRate", obj("CNY", rate("CNY"), "USD", rate("USD")));
        });
        op(s, "query/marginratioinfo", (a, q) -> obj("mvMonitorGroup", monitor(st, a)));
        op(s, "query/bidinfo", (a, q) -> {
            JsonObject x = st.stock(str(q, "marketCode"), str(q, "stockCode"));
            if (x == null) return new Refusal(REFUSED, "unknown stock");
            String cur = x.get("cur").getAsString(), lot = x.get("lot").getAsString(), cash = Store.f(st.availableCash(a, cur));
            double price = num(q, "orderPrice") > 0 ? num(q, "orderPrice") : Store.d(x, "last");
            // the app works out what cash buys from enableBalance; enableVol is what it may sell (its sell check and "max to sell")
            double vol = st.availableVol(a, x.get("sym").getAsString());
            return obj("enableBalance", cash, "unifiedEnableBalance", cash, "singleEnableBalance", cash, "cashBalance", Store.f(a.cash.getOrDefault(cur, 0.0)),
                    "enableVol", num0(Math.max(0, vol)), "bidUnit", lot, "askUnit", lot, "moneyType", cur, "orderProps", orderProps(x), "marketable", "1",
                    "oddLotable", "0", "expiryDateList", new JsonArray(), "totalOrderBalance", price * num(q, "orderVol"));
        });
        op(s, "query/marginstockinfo", (a, q) -> {
            JsonObject x = st.stock(str(q, "marketCode"), str(q, "stockCode"));
            if (x == null) return new Refusal(REFUSED, "unknown stock");
            JsonObject p = position(st, a, x.get("sym").getAsString());
            return obj("stockCode", Store.code(x), "stockName", x.get("n"), "marketCode", Store.market(x), "marketValue", p.get("marketValue"),
                    "curVol", p.get("curVol"), "enableVol", p.get("enableVol"), "lastPrice", p.get("lastPrice"), "avBuyPrice", p.get("avBuyPrice"),
                    "curProfit", p.get("curProfit"), "curProfitRatio", p.get("curProfitRatio"), "marginValue", "0", "marginPtg", "0",
                    "todayProfitAndLoss", p.get("todayProfitAndLoss"), "todayProfitAndLossFlag", todayReset());
        });
        op(s, "query/applyipo", (a, q) -> {
            JsonObject ipo = IpoTradeApiHandler.ipo(st, str(q, "marketCode"), str(q, "stockCode"));
            return ipo == null ? new Refusal(REFUSED, "no such new issue") : IpoTradeApiHandler.subscribeInfo(st, a, ipo);
        });
    }

    /** A call about one of the user's orders (orderID or orderId). */
    static void orderOp(StandInServer s, String op, OrderOp f) {
        op(s, op, (a, q) -> {
            Store.Order o = s.store.order(a, q.has("orderID") ? str(q, "orderID") : str(q, "orderId"));
            return o == null ? new Refusal(NO_ORDER, "no such order") : f.run(a, o, q);
        });
    }

    static void op(StandInServer s, String op, Op f) {
        s.on("POST", "/common/v1/trade/user/" + op, StandInServer.PARTLY, r -> {
            if (r.session == null) return StandInServer.loginExpired();
            byte[] key = Crypto.hex(r.session.tradeKey());
            String data = r.b("data", "").trim(); // plain JSON when the app's plain-request flag is on
            JsonObject req = JsonParser.parseString(data.startsWith("{") ? data
                    : new String(Crypto.decrypt(data, key, s.store.identity()), StandardCharsets.UTF_8)).getAsJsonObject();
            Object out = f.run(r.session.account(), req);
            if (out instanceof Refusal no) return StandInServer.fail(no.code, no.msg);
            String sealed = obj("uin", r.session.account().uin, "funcID", op, "data", out).toString();
            return StandInServer.ok(Crypto.encrypt(sealed.getBytes(StandardCharsets.UTF_8), key, s.store.identity()));
        });
    }

    private static Object done(Store.Order o, String refusal) {
        return refusal != null ? new Refusal(REFUSED, refusal) : obj("orderID", o.id);
    }

    /** The app's order types (one letter each): at-auction "d" and market "w" take no price; nor does an order whose price the app leaves blank. */
    private static boolean isMarket(JsonObject q) {
        return str(q, "orderProp").matches("d|w") || num(q, "orderPrice") <= 0;
    }

    /** "1" while today's profit is reset: on an HK weekday before the 09:30 open; a weekend keeps the last trading day's. */
    private static String todayReset() {
        int min = MarketInfoApiHandler.minute("Asia/Hong_Kong");
        return min >= 0 && min < 570 ? "1" : "0";
    }

    /** Order types a market offers, first the default: HK enhanced/special limit, at-auction (limit); else limit, market. */
    private static String orderProps(JsonObject x) {
        return Store.market(x).equals("hk") ? "ejgd" : Store.market(x).equals("us") ? "0w" : "0";
    }

    /** What an order of this amount costs: a commission of 0.25%, at least 50. */
    private static JsonObject charges(Store.Account a, String currency, double amount) {
        double fee = Math.max(50, Math.round(amount * 0.25) / 100.0);
        return obj("settAccNo", a.s("acctid"), "moneyType", currency, "totalCharges", Store.f(fee), "totalOrderBalance", Store.f(amount + fee),
                "nextDay", "0", "posPrompt", "");
    }

    /** The user's orders, newest first, of the market, stock and status asked for. */
    private static List<Store.Order> filter(Store st, Store.Account a, JsonObject q) {
        String m = str(q, "marketCode").toLowerCase(Locale.US), c = str(q, "stockCode"), status = str(q, "orderStatus");
        JsonObject x = c.isEmpty() ? null : st.stock(m, c);
        List<Store.Order> all = new ArrayList<>(a.orders);
        Collections.reverse(all);
        return all.stream().filter(o -> (m.isEmpty() || m.equals("all") || o.sym.startsWith(m))
                && (c.isEmpty() || (x != null && o.sym.equals(x.get("sym").getAsString())))
                && (status.isEmpty() || status.equals("0") || status.equalsIgnoreCase(o.status))).toList();
    }

    static String status(Store.Order o) {
        return o.status.equals("filled") ? "Filled" : o.status.equals("cancelled") ? "Cancelled" : "Queued";
    }

    static JsonObject order(Store st, Store.Order o) {
        JsonObject s = st.stocks.get(o.sym);
        String open = o.open() ? "1" : "0", m = o.sym.substring(0, 2), done = o.filled > 0 ? o.date : "";
        return obj("orderID", o.id, "marketCode", m, "mktId", m, "exchangeType", m, "stockCode", o.sym.substring(2), "stockName", s.get("n"),
                "stockType", s.get("t"), "moneyType", o.currency, "bidAsk", o.side, "orderPrice", Store.f(o.price), "orderVol", num0(o.vol),
                "orderProp", o.sym.startsWith("hk") ? (o.market ? "d" : "e") : o.market ? "w" : "0", "orderTerm", "0", "expiryDate", o.date, "orderDate", o.date, "entrustDate", o.date,
                "initDate", o.date, "orderTime", o.time, "statusName", status(o), "action", o.status, "channelId", "IWEB",
                "businessPrice", Store.f(o.fillPrice), "businessVol", num0(o.filled), "businessBalance", Store.f(o.fillPrice * o.filled),
                "businessDate", done, "businessTime", done.isEmpty() ? "" : o.time, "modifiable", open, "cancellable", open, "oddLot", "0",
                "outstdQty", num0(o.vol - o.filled), "positionStr", o.id, "isToday", o.date.equals(Store.now("yyyyMMdd")) ? 1 : 0);
    }

    static JsonObject position(Store st, Store.Account a, String sym) {
        JsonObject s = st.stocks.get(sym);
        double[] p = a.positions.getOrDefault(sym, new double[] {0, 0});
        double last = Store.d(s, "last"), prev = Store.d(s, "prev"), profit = p[0] * (last - p[1]);
        return obj("marketCode", Store.market(s), "stockCode", Store.code(s), "stockName", s.get("n"), "stockType", s.get("t"), "moneyType", s.get("cur"),
                "marketValue", Store.f(p[0] * last), "curVol", num0(p[0]), "enableVol", num0(st.availableVol(a, sym)), "lastPrice", Store.f(last),
                "preClose", Store.f(prev), "preClosePrice", Store.f(prev), "avBuyPrice", Store.f(p[1]), "orgAvBuyPrice", Store.f(p[1]),
                "curProfit", Store.f(profit), "curProfitRatio", pct(profit, p[0] * p[1]), "stockStatus", "0", "suspendDays", "0",
                "todayProfitAndLoss", Store.f(p[0] * (last - prev)));
    }

    /** Positions grouped by market (all when market is empty), each group with its totals. */
    static List<JsonObject> markets(Store st, Store.Account a, String market) {
        Map<String, double[]> sums = new LinkedHashMap<>(); // value, cost, profit, today
        Map<String, JsonObject> groups = new LinkedHashMap<>();
        for (String sym : a.positions.keySet()) {
            JsonObject s = st.stocks.get(sym), p = position(st, a, sym);
            String m = Store.market(s);
            if (!market.isEmpty() && !market.equalsIgnoreCase(m)) continue;
            groups.computeIfAbsent(m, k -> obj("marketCode", k, "moneyType", s.get("cur"), "position", new JsonArray())).getAsJsonArray("position").add(p);
            double[] t = sums.computeIfAbsent(m, k -> new double[4]);
            t[0] += p.get("marketValue").getAsDouble();
            t[1] += p.get("curVol").getAsDouble() * p.get("avBuyPrice").getAsDouble();
            t[2] += p.get("curProfit").getAsDouble();
            t[3] += p.get("todayProfitAndLoss").getAsDouble();
        }
        groups.forEach((m, g) -> {
            double[] t = sums.get(m);
            for (String[] kv : new String[][] {{"totalValue", Store.f(t[0])}, {"totalCapital", Store.f(t[0])}, {"totalAvBuyCost", Store.f(t[1])},
                    {"totalProfit", Store.f(t[2])}, {"positionProfit", Store.f(t[2])}, {"totalProfitRatio", pct(t[2], t[1])},
                    {"positionProfitRatio", pct(t[2], t[1])}, {"todayProfitAndLoss", Store.f(t[3])}, {"totalMarginValue", "0"}}) {
                g.addProperty(kv[0], kv[1]);
            }
        });
        return List.copyOf(groups.values());
    }

    static JsonArray money(Store st, Store.Account a) {
        JsonArray out = new JsonArray();
        a.cash.forEach((cur, cash) -> {
            String free = Store.f(st.availableCash(a, cur));
            out.add(obj("moneyType", cur, "accountBalance", Store.f(cash), "netBalance", Store.f(cash), "availableAmount", free, "enableBalance", free,
                    "investmentPower", free, "bankAvailableAmount", Store.f(Math.max(0, st.availableCash(a, cur))), "totalMarginValue", "0", "loanLimit", "0", "interestPayable", "0",
                    "interestReceived", "0", "uncomeBalance", "0"));
        });
        return out;
    }

    /** The margin ratio: what the account owes (cash below zero) over what its positions are worth, in HKD. */
    static JsonObject monitor(Store st, Store.Account a) {
        double owed = 0, worth = 0;
        for (Map.Entry<String, Double> c : a.cash.entrySet()) owed -= Math.min(0, c.getValue()) * TO_HKD.getOrDefault(c.getKey(), 1.0);
        for (Map.Entry<String, double[]> p : a.positions.entrySet()) {
            JsonObject x = st.stocks.get(p.getKey());
            worth += p.getValue()[0] * Store.d(x, "last") * TO_HKD.getOrDefault(x.get("cur").getAsString(), 1.0);
        }
        return obj("marginRatio", String.format(Locale.US, "%.4f", worth == 0 ? 0 : owed / worth), "mrgRatioWarn", "0.8", "mrgRatioCall", "0.9",
                "mrgRatioSell", "1.0");
    }

    /** What one of the money is worth in HKD, as the answers give it. */
    static String rate(String cur) {
        return String.format(Locale.US, "%.2f", TO_HKD.get(cur));
    }

    static String pct(double part, double whole) {
        return String.format(Locale.US, "%.2f", whole == 0 ? 0 : part * 100 / whole);
    }

    static String num0(double v) {
        return v == Math.rint(v) ? String.valueOf((long) v) : String.valueOf(v);
    }

    static String str(JsonObject q, String k) {
        return q.has(k) && !q.get(k).isJsonNull() ? q.get(k).getAsString() : "";
    }

    static double num(JsonObject q, String k) {
        try {
            return Double.parseDouble(str(q, k).trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
