// Stand-in for the broker's backend: the trade API (client type 4). Requests are {"data": b64 cipher of
// the JSON} and answers {"code","msg","data": b64 cipher of {"uin","funcID","data": ...}}, ciphered with
// the session's trade key and the identity as IV. Orders fill against the data file's prices.
package stubserver;

import static stubserver.StandInServer.fail;
import static stubserver.StandInServer.loginExpired;
import static stubserver.StandInServer.obj;
import static stubserver.StandInServer.ok;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class PartlyEncryptedTradeApiHandler {
    static final int REFUSED = 900009001, NO_ORDER = 900009002;
    static final Map<String, Double> TO_HKD = Map.of("HKD", 1.0, "USD", 7.8, "CNY", 1.08);
    static final String[] DOCS = {"shtiaokuan", "shziliao", "sztiaokuan", "szziliao", "consent", "innovation", "derivatives"};

    interface Op {
        Object run(Store.Account a, JsonObject req) throws Exception;
    }

    /** A refusal: answered as a plain envelope with its code and no data. */
    static final class Refusal {
        final int code;
        final String msg;

        Refusal(int code, String msg) {
            this.code = code;
            this.msg = msg;
        }
    }

    static void register(StandInServer s) {
        Store st = s.store;
        op(s, "query/clnaccchannellimit", (a, q) -> obj("transactionLimit", "500000"));
        op(s, "query/clnaccdoclist", (a, q) -> {
            JsonArray docs = new JsonArray();
            for (String d : DOCS) docs.add(obj("docTypeCode", d, "docTypeName", d, "received", a.signedDocs.containsKey(d) ? "Y" : "N"));
            return obj("ClnAccDoc", docs);
        });
        op(s, "modify/clnaccdoc", (a, q) -> {
            a.signedDocs.put(str(q, "docTypeCode", ""), "Y");
            return obj("upd_result", "1");
        });
        op(s, "query/bcaninfo", (a, q) -> obj("BCANCID", StandInServer.arr(obj("firstMiddleName", a.nickname, "idNo", "A123456(7)", "idType", "1",
                "idIssueCountryNumericCode", "344", "localeName", a.nickname)), "clnType", "I", "typeIdentDoc", "1",
                "consentInd", a.signedDocs.getOrDefault("bcan", "0"), "status", a.signedDocs.getOrDefault("bcan", "0")));
        op(s, "modify/bcaninfo", (a, q) -> {
            a.signedDocs.put("bcan", str(q, "status", "1"));
            return obj("set_result", "1");
        });
        op(s, "validate/ordercreate", (a, q) -> {
            JsonObject stock = st.stock(str(q, "marketCode", ""), str(q, "stockCode", ""));
            Refusal why = check(st, a, stock, q, null);
            if (why != null) return why;
            double amount = price(stock, q) * num(q, "orderVol");
            return obj("settAccNo", a.def.get("acctid").getAsString(), "moneyType", stock.get("cur"), "totalCharges", Store.f(fee(amount)),
                    "totalOrderBalance", Store.f(amount + fee(amount)), "marketCode", Store.market(stock),
                    "txnFees", List.of(obj("name", "commission", "value", Store.f(fee(amount)))),
                    "warning", obj("outOfSpread", "0", "outSprLv", "0", "mktClose", "0", "duplicateOrder", "0", "symbolSuspend", "0"),
                    "nextDay", "0", "posPrompt", "", "expiryDate", str(q, "expiryDate", ""));
        });
        op(s, "create/order", (a, q) -> {
            JsonObject stock = st.stock(str(q, "marketCode", ""), str(q, "stockCode", ""));
            Refusal why = check(st, a, stock, q, null);
            if (why != null) return why;
            Store.Order o = st.place(a, stock, (int) num(q, "bidAsk"), num(q, "orderPrice"), num(q, "orderVol"), isMarket(q));
            return obj("orderID", o.id);
        });
        orderOp(s, "validate/ordermodify", (a, o, q) -> {
            String why = st.check(a, st.stocks.get(o.sym), o.side, num(q, "orderPrice"), num(q, "orderVol"), false, o);
            double amount = num(q, "orderPrice") * num(q, "orderVol");
            return why != null ? new Refusal(REFUSED, why) : obj("settAccNo", a.def.get("acctid").getAsString(), "moneyType", o.currency,
                    "totalCharges", Store.f(fee(amount)), "totalOrderBalance", Store.f(amount + fee(amount)), "marketCode", o.sym.substring(0, 2),
                    "txnFees", obj("commission", obj("name", "commission", "value", Store.f(fee(amount)))));
        });
        orderOp(s, "modify/order", (a, o, q) -> {
            String why = st.modify(a, o, num(q, "orderPrice"), num(q, "orderVol"));
            return why != null ? new Refusal(REFUSED, why) : obj("orderID", o.id);
        });
        orderOp(s, "query/trytomodifyorder", (a, o, q) -> obj("modifiable", o.open() ? "1" : "0"));
        orderOp(s, "query/trytocancelorder", (a, o, q) -> obj("cancellable", o.open() ? "1" : "0"));
        orderOp(s, "cancel/order", (a, o, q) -> {
            String why = st.cancel(o);
            return why != null ? new Refusal(REFUSED, why) : obj("orderID", o.id);
        });
        op(s, "query/todayorderen/", (a, q) -> {
            JsonArray out = new JsonArray();
            for (Store.Order o : filter(st, a, q)) if (o.date.equals(today())) out.add(order(st, o));
            return out;
        });
        op(s, "query/historyorderpage", (a, q) -> {
            String from = digits(str(q, "startDate", "")), to = digits(str(q, "endDate", ""));
            Map<String, JsonArray> byDate = new LinkedHashMap<>();
            for (Store.Order o : filter(st, a, q)) {
                if ((from.isEmpty() || o.date.compareTo(from) >= 0) && (to.isEmpty() || o.date.compareTo(to) <= 0)) {
                    byDate.computeIfAbsent(o.date, d -> new JsonArray()).add(order(st, o));
                }
            }
            JsonArray dates = new JsonArray();
            byDate.forEach((d, list) -> dates.add(obj("orderDate", d, "data", list)));
            return obj("hasNextOrder", "0", "positionStr", "", "orderDateList", dates);
        });
        op(s, "query/tradeorderpage", (a, q) -> {
            List<Store.Order> done = new ArrayList<>();
            for (Store.Order o : filter(st, a, q)) if (o.filled > 0) done.add(o);
            int start = (int) num(q, "positionStr"), n = Math.max(1, (int) (num(q, "requestNum") == 0 ? 20 : num(q, "requestNum")));
            JsonArray list = new JsonArray();
            for (int i = start; i < Math.min(done.size(), start + n); i++) list.add(order(st, done.get(i)));
            boolean more = start + n < done.size();
            return obj("positionStr", more ? String.valueOf(start + n) : "", "hasNextOrder", more ? "1" : "0", "totalNum", done.size(),
                    "tradeOrderList", list);
        });
        for (String op : new String[] {"query/todayorderdetail", "query/historyorderdetail"}) {
            orderOp(s, op, (a, o, q) -> {
                JsonArray tx = StandInServer.arr(obj("action", "1", "actionName", "Placed", "actionDate", o.date, "actionTime", o.time,
                        "price", Store.f(o.price), "vol", num0(o.vol)));
                if (!o.open()) {
                    tx.add(obj("action", o.filled > 0 ? "2" : "3", "actionName", status(o), "actionDate", o.date, "actionTime", o.time,
                            "price", Store.f(o.filled > 0 ? o.fillPrice : o.price), "vol", num0(o.filled > 0 ? o.filled : o.vol)));
                }
                return obj("detail", order(st, o), "transaction", tx);
            });
        }
        op(s, "query/fullpositionandfund", (a, q) -> positionAndFund(st, a, str(q, "marketCode", "")));
        op(s, "query/positionsummary", (a, q) -> {
            JsonArray groups = new JsonArray();
            for (JsonObject m : markets(st, a, "")) {
                groups.add(obj("marketCode", m.get("marketCode"), "moneyType", m.get("moneyType"), "totalAvBuyCost", m.get("totalAvBuyCost"),
                        "totalMarginValue", "0", "totalProfit", m.get("totalProfit"), "totalProfitRatio", m.get("totalProfitRatio"),
                        "totalValue", m.get("totalValue")));
            }
            return obj("exchangeRate", rates(), "foreignStock", obj("moneyType", "HKD", "totalValue", "0"), "marketPositionGroup", groups);
        });
        op(s, "query/funddetail", (a, q) -> obj("mvMonitorGroup", monitor(), "moneyGroup", money(st, a)));
        op(s, "query/assetvalue", (a, q) -> {
            double total = 0;
            for (JsonObject m : markets(st, a, "")) total += m.get("totalValue").getAsDouble() * TO_HKD.get(m.get("moneyType").getAsString());
            for (Map.Entry<String, Double> c : a.cash.entrySet()) total += c.getValue() * TO_HKD.getOrDefault(c.getKey(), 1.0);
            return obj("totalMarketValue", Store.f(total), "investmentPower", Store.f(st.availableCash(a, "HKD")), "mvMonitorGroup", monitor(),
                    "exchangeRate", obj("CNY", "1.08", "USD", "7.80"));
        });
        op(s, "query/marginratioinfo", (a, q) -> obj("mvMonitorGroup", obj("marginRatio", "0", "marginRatioWarn", "0.8",
                "marginRatioCall", "0.9", "marginRatioSell", "1.0")));
        op(s, "query/bidinfo", (a, q) -> {
            JsonObject stock = st.stock(str(q, "marketCode", ""), str(q, "stockCode", ""));
            if (stock == null) return new Refusal(REFUSED, "unknown stock");
            String cur = stock.get("cur").getAsString(), sym = stock.get("sym").getAsString();
            double lot = stock.get("lot").getAsDouble(), price = num(q, "orderPrice") > 0 ? num(q, "orderPrice") : Store.d(stock, "last");
            double cash = st.availableCash(a, cur);
            double vol = (int) num(q, "bidAsk") == 1 ? st.availableVol(a, sym) : Math.floor(cash / price / lot) * lot;
            return obj("enableBalance", Store.f(cash), "unifiedEnableBalance", Store.f(cash), "singleEnableBalance", Store.f(cash),
                    "cashBalance", Store.f(a.cash.getOrDefault(cur, 0.0)), "enableVol", num0(Math.max(0, vol)), "bidUnit", num0(lot),
                    "askUnit", num0(lot), "moneyType", cur, "orderProps", "ELO,AO", "marketable", "1", "oddLotable", "0",
                    "expiryDateList", new JsonArray(), "totalOrderBalance", price * num(q, "orderVol"));
        });
        op(s, "query/marginstockinfo", (a, q) -> {
            JsonObject stock = st.stock(str(q, "marketCode", ""), str(q, "stockCode", ""));
            if (stock == null) return new Refusal(REFUSED, "unknown stock");
            JsonObject p = position(st, a, stock.get("sym").getAsString());
            return obj("stockCode", Store.code(stock), "stockName", stock.get("n"), "marketCode", Store.market(stock),
                    "marketValue", p.get("marketValue"), "holdingAmount", p.get("curVol"), "availableAmount", p.get("enableVol"),
                    "currentPrice", p.get("lastPrice"), "costPrice", p.get("avBuyPrice"), "positionProfitLoss", p.get("curProfit"),
                    "positionProfitLossRatio", p.get("curProfitRatio"), "marginValue", "0", "marginRatio", "0",
                    "todayProfitAndLoss", p.get("todayProfitAndLoss"), "todayProfitAndLossFlag", "1");
        });
        op(s, "query/applyipo", (a, q) -> {
            JsonObject ipo = IpoTradeApiHandler.ipo(st, str(q, "marketCode", ""), str(q, "stockCode", ""));
            if (ipo == null) return new Refusal(REFUSED, "no such new issue");
            return IpoTradeApiHandler.subscribeInfo(st, a, ipo);
        });
    }

    interface OrderOp {
        Object run(Store.Account a, Store.Order o, JsonObject req) throws Exception;
    }

    /** A call about one of the user's orders (orderID or orderId). */
    static void orderOp(StandInServer s, String op, OrderOp f) {
        op(s, op, (a, q) -> {
            Store.Order o = s.store.order(a, str(q, "orderID", str(q, "orderId", "")));
            return o == null ? new Refusal(NO_ORDER, "no such order") : f.run(a, o, q);
        });
    }

    static void op(StandInServer s, String op, Op f) {
        s.on("POST", "/common/v1/trade/user/" + op, StandInServer.PARTLY, r -> {
            if (r.session == null) return loginExpired();
            String key = r.session.tradeKey();
            JsonObject req = open(r.b("data", ""), key, s.store);
            Object out = f.run(r.session.account(), req);
            if (out instanceof Refusal) return fail(((Refusal) out).code, ((Refusal) out).msg);
            JsonObject wrapped = obj("uin", r.session.account().uin, "funcID", op, "data", out);
            return ok(seal(wrapped.toString(), key, s.store));
        });
    }

    /** The request's data: ciphered JSON, or plain JSON when the app sends it unciphered. */
    static JsonObject open(String data, String tradeKey, Store st) throws GeneralSecurityException {
        String text = data.trim();
        if (!text.startsWith("{")) text = new String(Crypto.decrypt(text, Crypto.hex(tradeKey), st.identity()), StandardCharsets.UTF_8);
        return JsonParser.parseString(text).getAsJsonObject();
    }

    static String seal(String json, String tradeKey, Store st) throws GeneralSecurityException {
        return Crypto.encrypt(json.getBytes(StandardCharsets.UTF_8), Crypto.hex(tradeKey), st.identity());
    }

    private static Refusal check(Store st, Store.Account a, JsonObject stock, JsonObject q, Store.Order replacing) {
        String why = st.check(a, stock, (int) num(q, "bidAsk"), num(q, "orderPrice"), num(q, "orderVol"), isMarket(q), replacing);
        return why == null ? null : new Refusal(REFUSED, why);
    }

    private static boolean isMarket(JsonObject q) {
        String prop = str(q, "orderProp", "").toUpperCase();
        return prop.equals("AO") || prop.equals("MO") || prop.equals("MKT");
    }

    private static double price(JsonObject stock, JsonObject q) {
        return isMarket(q) || num(q, "orderPrice") <= 0 ? Store.d(stock, "last") : num(q, "orderPrice");
    }

    private static double fee(double amount) {
        return Math.max(50, Math.round(amount * 0.0025 * 100) / 100.0);
    }

    private static List<Store.Order> filter(Store st, Store.Account a, JsonObject q) {
        String m = str(q, "marketCode", ""), c = str(q, "stockCode", ""), status = str(q, "orderStatus", "");
        JsonObject stock = c.isEmpty() ? null : st.stock(m, c);
        List<Store.Order> out = new ArrayList<>();
        for (int i = a.orders.size() - 1; i >= 0; i--) {
            Store.Order o = a.orders.get(i);
            if (!m.isEmpty() && !m.equalsIgnoreCase("all") && !o.sym.startsWith(m.toLowerCase())) continue;
            if (!c.isEmpty() && (stock == null || !o.sym.equals(stock.get("sym").getAsString()))) continue;
            if (!status.isEmpty() && !status.equals("0") && !status.equalsIgnoreCase(o.status)) continue;
            out.add(o);
        }
        return out;
    }

    static String status(Store.Order o) {
        switch (o.status) {
            case "filled": return "Filled";
            case "cancelled": return "Cancelled";
            default: return "Queued";
        }
    }

    static JsonObject order(Store st, Store.Order o) {
        JsonObject s = st.stocks.get(o.sym);
        String open = o.open() ? "1" : "0", m = o.sym.substring(0, 2), done = o.filled > 0 ? o.date : "";
        return obj("orderID", o.id, "marketCode", m, "mktId", m, "exchangeType", m, "stockCode", o.sym.substring(2), "stockName", s.get("n"),
                "stockType", s.get("t"), "moneyType", o.currency, "bidAsk", o.side, "orderPrice", Store.f(o.price), "orderVol", num0(o.vol),
                "orderProp", o.market ? "AO" : "ELO", "orderTerm", "0", "expiryDate", o.date, "orderDate", o.date, "entrustDate", o.date,
                "initDate", o.date, "orderTime", o.time, "statusName", status(o), "action", o.status, "channelId", "1",
                "businessPrice", Store.f(o.fillPrice), "businessVol", num0(o.filled), "businessBalance", Store.f(o.fillPrice * o.filled),
                "businessDate", done, "businessTime", done.isEmpty() ? "" : o.time, "modifiable", open, "cancellable", open, "oddLot", "0",
                "outstdQty", num0(o.vol - o.filled), "positionStr", o.id, "isToday", o.date.equals(today()) ? 1 : 0);
    }

    static JsonObject position(Store st, Store.Account a, String sym) {
        JsonObject s = st.stocks.get(sym);
        double[] p = a.positions.getOrDefault(sym, new double[] {0, 0});
        double last = Store.d(s, "last"), prev = Store.d(s, "prev");
        double value = p[0] * last, profit = p[0] * (last - p[1]);
        return obj("marketCode", Store.market(s), "stockCode", Store.code(s), "stockName", s.get("n"), "stockType", s.get("t"),
                "moneyType", s.get("cur"), "marketValue", Store.f(value), "curVol", num0(p[0]), "enableVol", num0(st.availableVol(a, sym)),
                "lastPrice", Store.f(last), "preClose", Store.f(prev), "preClosePrice", Store.f(prev), "avBuyPrice", Store.f(p[1]),
                "orgAvBuyPrice", Store.f(p[1]), "curProfit", Store.f(profit), "curProfitRatio", pct(profit, p[0] * p[1]),
                "stockStatus", "0", "suspendDays", "0", "todayProfitAndLoss", Store.f(p[0] * (last - prev)));
    }

    /** Positions grouped by market, each group with its totals. */
    static List<JsonObject> markets(Store st, Store.Account a, String market) {
        Map<String, JsonObject> groups = new LinkedHashMap<>();
        for (String sym : a.positions.keySet()) {
            JsonObject s = st.stocks.get(sym);
            if (s == null || (!market.isEmpty() && !market.equalsIgnoreCase(Store.market(s)))) continue;
            JsonObject p = position(st, a, sym);
            JsonObject g = groups.computeIfAbsent(Store.market(s), m -> obj("marketCode", m, "moneyType", s.get("cur"), "position", new JsonArray(),
                    "totalValue", 0.0, "totalAvBuyCost", 0.0, "totalProfit", 0.0, "todayProfitAndLoss", 0.0));
            g.getAsJsonArray("position").add(p);
            add(g, "totalValue", p.get("marketValue").getAsDouble());
            add(g, "totalAvBuyCost", p.get("curVol").getAsDouble() * p.get("avBuyPrice").getAsDouble());
            add(g, "totalProfit", p.get("curProfit").getAsDouble());
            add(g, "todayProfitAndLoss", p.get("todayProfitAndLoss").getAsDouble());
        }
        List<JsonObject> out = new ArrayList<>(groups.values());
        for (JsonObject g : out) {
            double cost = g.get("totalAvBuyCost").getAsDouble(), profit = g.get("totalProfit").getAsDouble();
            for (String k : new String[] {"totalValue", "totalAvBuyCost", "totalProfit", "todayProfitAndLoss"}) g.addProperty(k, Store.f(g.get(k).getAsDouble()));
            g.addProperty("totalProfitRatio", pct(profit, cost));
            g.addProperty("totalCapital", g.get("totalValue").getAsString());
            g.addProperty("positionProfit", g.get("totalProfit").getAsString());
            g.addProperty("positionProfitRatio", pct(profit, cost));
            g.addProperty("totalMarginValue", "0");
        }
        return out;
    }

    static JsonObject positionAndFund(Store st, Store.Account a, String market) {
        List<JsonObject> groups = markets(st, a, market);
        JsonArray totals = new JsonArray(), today = new JsonArray();
        for (JsonObject g : groups) {
            totals.add(obj("moneyType", g.get("moneyType"), "totalMarketValue", g.get("totalValue"), "totalProfit", g.get("totalProfit"),
                    "totalProfitRatio", g.get("totalProfitRatio"), "totalavBuyPrices", g.get("totalAvBuyCost")));
            today.add(obj("moneyType", g.get("moneyType"), "todayProfitAndLoss", g.get("todayProfitAndLoss")));
        }
        return obj("totalGroup", totals, "moneyGroup", money(st, a), "mvMonitorGroup", monitor(), "marketPositionGroup", groups,
                "todayProfitAndLossGroup", today, "positionSuspendFlag", "0", "todayProfitAndLossFlag", "1");
    }

    static JsonArray money(Store st, Store.Account a) {
        JsonArray out = new JsonArray();
        for (Map.Entry<String, Double> c : a.cash.entrySet()) {
            String free = Store.f(st.availableCash(a, c.getKey()));
            out.add(obj("moneyType", c.getKey(), "accountBalance", Store.f(c.getValue()), "availableAmount", free, "enableBalance", free,
                    "bankAvailableAmount", "0", "investmentPower", free, "totalMarginValue", "0", "loanLimit", "0", "interestPayable", "0",
                    "interestReceived", "0", "netBalance", Store.f(c.getValue()), "uncomeBalance", "0"));
        }
        return out;
    }

    static JsonObject monitor() {
        return obj("marginRatio", "0", "mrgRatioWarn", "0.8", "mrgRatioCall", "0.9", "mrgRatioSell", "1.0");
    }

    static JsonObject rates() {
        return obj("CNY", "1.08", "HKD", "1.00", "USD", "7.80");
    }

    private static void add(JsonObject o, String k, double v) {
        o.addProperty(k, o.get(k).getAsDouble() + v);
    }

    static String pct(double part, double whole) {
        return String.format(java.util.Locale.US, "%.2f", whole == 0 ? 0 : part * 100 / whole);
    }

    static String num0(double v) {
        return v == Math.rint(v) ? String.valueOf((long) v) : String.valueOf(v);
    }

    static String str(JsonObject q, String k, String def) {
        return q.has(k) && !q.get(k).isJsonNull() ? q.get(k).getAsString() : def;
    }

    static double num(JsonObject q, String k) {
        try {
            return Double.parseDouble(str(q, k, "0").trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static String digits(String s) {
        return s.replaceAll("\\D", "");
    }

    static String today() {
        return new java.text.SimpleDateFormat("yyyyMMdd", java.util.Locale.US).format(new java.util.Date());
    }
}
