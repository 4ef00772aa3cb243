// Stand-in for the broker's backend: IPO subscription (client type 6, body ciphered with the trade key).
// An application holds its amount from the account's cash.
package stubserver;

import static stubserver.StandInServer.fail;
import static stubserver.StandInServer.loginExpired;
import static stubserver.StandInServer.obj;
import static stubserver.StandInServer.ok;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

final class IpoTradeApiHandler {
    static void register(StandInServer s) {
        Store st = s.store;
        s.on("POST", "/common/v1/cash/user/create/newipo", StandInServer.TRADE_KEY_6, r -> {
            if (r.session == null) return loginExpired();
            Store.Account a = r.session.account();
            JsonObject q = r.body.isJsonObject() && r.body.getAsJsonObject().has("data") ? r.body.getAsJsonObject().getAsJsonObject("data")
                    : r.body.getAsJsonObject();
            JsonObject ipo = ipo(st, PartlyEncryptedTradeApiHandler.str(q, "marketCode", ""), PartlyEncryptedTradeApiHandler.str(q, "stockCode", ""));
            if (ipo == null || !"purchasing".equals(ipo.get("status").getAsString())) return fail(900009001, "not open for subscription");
            double qty = PartlyEncryptedTradeApiHandler.num(q, "quantityApply"), lot = ipo.get("lot").getAsDouble();
            if (qty <= 0 || qty % lot != 0) return fail(900009001, "quantity must be a whole number of lots of " + (int) lot);
            double amount = qty * ipo.get("price").getAsDouble() * 1.010077;
            if (amount > st.availableCash(a, "HKD")) return fail(900009001, "insufficient funds");
            a.cash.merge("HKD", -amount, Double::sum);
            String ref = st.nextId(), now = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
            JsonObject app = obj("applyAmount", Store.f(amount), "applyFee", "0", "depositAmount", Store.f(amount), "interestAmount", "0",
                    "interestRate", "0", "isTrade", "1", "loanAmount", "0", "moneyType", "HKD", "quantityApply",
                    PartlyEncryptedTradeApiHandler.num0(qty), "refNum", ref, "stockCode", Store.code(ipo), "time", now,
                    "totalAmount", Store.f(amount), "disclaimGem", "0");
            a.ipoApplications.add(app);
            return ok(obj("uin", a.uin, "funcID", "newipo", "data", app));
        });
    }

    static JsonObject ipo(Store st, String market, String code) {
        for (JsonElement e : st.data.getAsJsonArray("ipos")) {
            JsonObject o = e.getAsJsonObject();
            String sym = o.get("sym").getAsString();
            if (sym.equalsIgnoreCase(market + code) || (sym.startsWith(market.toLowerCase()) && sym.endsWith(code) && !code.isEmpty())) return o;
        }
        return null;
    }

    /** What the subscription page shows: terms, the lots one may apply for and what the account has applied. */
    static JsonObject subscribeInfo(Store st, Store.Account a, JsonObject ipo) {
        double price = ipo.get("price").getAsDouble(), lot = ipo.get("lot").getAsDouble();
        JsonArray numbers = new JsonArray();
        for (int k = 1; k <= 5; k++) {
            numbers.add(obj("applyVol", PartlyEncryptedTradeApiHandler.num0(lot * k), "applyAmount", Store.f(lot * k * price * 1.010077)));
        }
        boolean applied = a.ipoApplications.stream().anyMatch(x -> x.get("stockCode").getAsString().equals(Store.code(ipo)));
        return obj("marketCode", Store.market(ipo), "stockCode", Store.code(ipo), "stockName", ipo.get("n"), "issuePrice", Store.f(price),
                "finalPrice", Store.f(price), "moneyType", "HKD", "ipoType", "1", "issueDate", ipo.get("start"), "endDate", ipo.get("end"),
                "allotmentDate", ipo.get("listed"), "depositDate", ipo.get("end"), "depositRate", "100", "diffDate", "0",
                "applyStatus", applied ? "1" : "0", "buttonShow", "purchasing".equals(ipo.get("status").getAsString()) ? "1" : "0",
                "enableBalance", Store.f(st.availableCash(a, "HKD")), "globalOfferQty", "100000000", "hkOfferQty", "10000000",
                "loanDays", "0", "maxAmountSF", "0", "minAmountSF", "0", "ready", "1", "number", List.of(numbers), "interests", new JsonArray(),
                "clientInfos", List.of(obj("accId", a.def.get("acctid").getAsString(), "branch", "001", "connectedParty", "N",
                        "custId", a.def.get("clientid").getAsString(), "email", a.s("email"), "investAccNo", a.def.get("acctid").getAsString(),
                        "name", a.nickname, "notifyNo", a.s("mobile"), "segmentCode", "1", "staffInd", "N")));
    }
}
