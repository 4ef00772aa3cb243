// Stand-in for the broker's backend: IPO subscription (client type 6, body ciphered with the trade key).
// An application (actionIn 2; 1 only prices it) takes from the account's cash what it does not borrow: a cash one (type 0) its amount,
// a margin one (type 1) its deposit, the amount less the loan it asks (loanAmount, or depositRate % of the amount when that is 0).
package stubserver;

import static stubserver.PartlyEncryptedTradeApiHandler.num0;
import static stubserver.StandInServer.arr;
import static stubserver.StandInServer.obj;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.time.LocalDate;
import java.time.temporal.ChronoUnit;
import java.util.Locale;

final class IpoTradeApiHandler {
    static void register(StandInServer s) {
        Store st = s.store;
        s.on("POST", "/common/v1/cash/user/create/newipo", StandInServer.TRADE_KEY_6, r -> {
            if (r.session == null) return StandInServer.loginExpired();
            Store.Account a = r.session.account();
            JsonObject q = r.body.getAsJsonObject().has("data") ? r.body.getAsJsonObject().getAsJsonObject("data") : r.body.getAsJsonObject();
            JsonObject ipo = ipo(st, PartlyEncryptedTradeApiHandler.str(q, "marketCode"), PartlyEncryptedTradeApiHandler.str(q, "stockCode"));
            double qty = PartlyEncryptedTradeApiHandler.num(q, "quantityApply"), amount = ipo == null ? 0 : qty * amountPerShare(ipo);
            boolean margin = PartlyEncryptedTradeApiHandler.str(q, "type").equals("1");
            double asked = PartlyEncryptedTradeApiHandler.num(q, "loanAmount"), loan = !margin ? 0 : asked > 0 ? asked : amount * PartlyEncryptedTradeApiHandler.num(q, "depositRate") / 100;
            JsonObject terms = ipo == null ? null : ipo.getAsJsonObject("margin");
            String why = ipo == null || !ipo.get("status").getAsString().equals("purchasing") ? "not open for subscription"
                    : qty <= 0 || qty % ipo.get("lot").getAsDouble() != 0 ? "quantity must be a whole number of lots of " + ipo.get("lot")
                    : margin && (loan < d(terms, "min") || loan > Math.min(d(terms, "max"), amount * d(terms, "ratio") / 100)) ? "loan out of the issue's margin limits"
                    : amount - loan > st.availableCash(a, "HKD") ? "insufficient funds"
                    : a.ipoApplications.stream().anyMatch(x -> x.get("stockCode").getAsString().equals(Store.code(ipo))) ? "already applied for this issue" : null;
            if (why != null) return StandInServer.fail(PartlyEncryptedTradeApiHandler.REFUSED, why);
            boolean submit = PartlyEncryptedTradeApiHandler.str(q, "actionIn").equals("2"); // "1" asks what it would cost, "2" applies
            // the loan's interest: the fixed amount of a quantity the issue offers one for, else its rate over the loan days
            double fixed = !margin ? 0 : fixedInterest(terms, qty), rate = !margin || fixed > 0 ? 0 : d(terms, "rate");
            double interest = fixed > 0 ? fixed : margin ? loan * rate / 100 * d(terms, "days") / 365 : 0;
            JsonObject app = obj("applyAmount", Store.f(amount), "depositAmount", Store.f(amount - loan), "totalAmount", Store.f(amount + interest), "applyFee", "0",
                    "interestAmount", Store.f(interest), "interestRate", num0(rate), "loanAmount", Store.f(loan), "isTrade", submit ? "1" : "0", "moneyType", "HKD",
                    "quantityApply", num0(qty), "refNum", submit ? st.nextId() : "", "stockCode", Store.code(ipo), "time", Store.now("yyyyMMddHHmmss"), "disclaimGem", "0");
            if (submit) {
                a.cash.merge("HKD", loan - amount, Double::sum);
                a.ipoApplications.add(app);
            }
            return StandInServer.ok(obj("uin", a.uin, "funcID", "newipo", "data", app));
        });
    }

    /** The offer price with the 1.0077% of levies and brokerage an application pays. */
    static double amountPerShare(JsonObject ipo) {
        return ipo.get("price").getAsDouble() * 1.010077;
    }

    private static double d(JsonObject o, String k) {
        return o.get(k).getAsDouble();
    }

    /** The fixed interest of a margin application for qty shares, 0 where the issue offers none for that quantity. */
    private static double fixedInterest(JsonObject terms, double qty) {
        for (JsonElement e : terms.getAsJsonArray("fixed")) if (e.getAsJsonArray().get(0).getAsDouble() == qty) return e.getAsJsonArray().get(1).getAsDouble();
        return 0;
    }

    static JsonObject ipo(Store st, String market, String code) {
        for (JsonElement e : st.data.getAsJsonArray("ipos")) {
            JsonObject o = e.getAsJsonObject();
            if (!code.isEmpty() && o.get("sym").getAsString().equalsIgnoreCase(market + code)) return o;
        }
        return null;
    }

    /** What the subscription page shows: terms, the lots one may apply for and whether the account (none before login) has applied. */
    static JsonObject subscribeInfo(Store st, Store.Account a, JsonObject ipo) {
        JsonObject terms = ipo.getAsJsonObject("margin");
        double lot = ipo.get("lot").getAsDouble(), loan = d(terms, "ratio"); // the most of an application a margin loan pays (depositRate, %)
        JsonArray fixed = new JsonArray(); // the quantities a margin loan may take at a fixed interest (the app's "Fixed amount")
        for (JsonElement e : terms.getAsJsonArray("fixed")) fixed.add(obj("fromAmount", num0(e.getAsJsonArray().get(0).getAsDouble()),
                "toAmount", num0(e.getAsJsonArray().get(0).getAsDouble()), "interestAmount", Store.f(e.getAsJsonArray().get(1).getAsDouble()), "interestRate", "0"));
        JsonArray numbers = new JsonArray();
        // each number of shares: its cost, and the cash a margin application puts down when the loan pays the most it may
        for (int k = 1; k <= 5; k++) numbers.add(obj("applyVol", num0(lot * k), "applyAmount", Store.f(lot * k * amountPerShare(ipo)),
                "minumumCash", String.format(Locale.US, "%.2f", lot * k * amountPerShare(ipo) * (100 - loan) / 100)));
        boolean applied = a != null && a.ipoApplications.stream().anyMatch(x -> x.get("stockCode").getAsString().equals(Store.code(ipo)));
        String price = Store.f(ipo.get("price").getAsDouble()), end = ipo.get("end").getAsString();
        long daysLeft = ChronoUnit.DAYS.between(LocalDate.now(), LocalDate.parse(end));
        // the page's button: 0 open (days left), 1 open its last day, 3 applied, 2 closed (the data's status says whether it is open)
        String button = !ipo.get("status").getAsString().equals("purchasing") ? "2" : applied ? "3" : daysLeft <= 0 ? "1" : "0";
        return obj("marketCode", Store.market(ipo), "stockCode", Store.code(ipo), "stockName", ipo.get("n"), "issuePrice", price + "-" + price, "finalPrice", price,
                "moneyType", "HKD", "ipoType", "1", "issueDate", ipo.get("start"), "beginDate", ipo.get("start"), "endDate", end, "allotmentDate", ipo.get("listed"),
                "depositDate", end, "depositRate", num0(loan), "applyStatus", applied ? "1" : "0", "ready", "1", "buttonShow", button, "diffDate", String.valueOf(daysLeft),
                "applyFee", ipo.get("fee").getAsString(), "enableBalance", Store.f(a == null ? 0 : st.availableCash(a, "HKD")), "number", arr(numbers),
                "interests", arr(fixed), "minAmountSF", Store.f(d(terms, "min")), "maxAmountSF", Store.f(d(terms, "max")), "loanDays", num0(d(terms, "days")),
                "globalOfferQty", String.format(Locale.US, "%,d", ipo.get("globalOffer").getAsLong()), "hkOfferQty", String.format(Locale.US, "%,d", ipo.get("hkOffer").getAsLong()),
                "clientInfos", a == null ? new JsonArray() : arr(obj("accId", a.s("acctid"), "custId", a.s("clientid"),
                        "investAccNo", a.s("acctid"), "name", a.nickname, "email", a.s("email"), "notifyNo", a.s("mobile"), "branch", "001",
                        "connectedParty", "N", "staffInd", "N")));
    }
}
