// Stand-in for the broker's backend: settlement accounts and streaming-quote applications (client type 2,
// bodies ciphered with the trade key). A settlement account is bound to the investment account named in its
// "bound" (the data file's settleaccts to the account's own); the data file's bankaccts start unbound.
// Currencies go by the app's type codes; an application made in the app has source 3 and status 1
// (effective), 2 once cancelled (pending to the month's end), 3 when it failed.
package stubserver;

import static stubserver.StandInServer.fail;
import static stubserver.StandInServer.loginExpired;
import static stubserver.StandInServer.obj;
import static stubserver.StandInServer.ok;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import java.time.LocalDate;
import java.util.List;

final class SettlementAccountApiHandler {
    static final List<String> CURRENCY_CODES = List.of("", "CNY", "HKD", "USD");
    static final double MONTHLY_FEE = 120;
    /** Codes the app has words for: an invalid account, an instruction not carried out. */
    static final int INVALID_ACCOUNT = 900003751, NOT_EXECUTED = 900004556;

    static void register(StandInServer s) {
        for (Store.Account a : s.store.accounts.values()) {
            if (a.def.has("bankaccts")) a.def.getAsJsonArray("bankaccts").forEach(x -> a.settleAccts.add(unbound(x.getAsJsonObject().deepCopy())));
            if (a.def.has("streaming")) a.def.getAsJsonArray("streaming").forEach(x -> a.streamApplications.add(x.getAsJsonObject().deepCopy()));
        }
        s.on("GET", "/v1/*/users/{uin}/quotes/stream", StandInServer.TRADE_KEY, r -> {
            Store.Account a = UserFidoApiHandler.own(r);
            if (a == null) return loginExpired();
            JsonArray info = new JsonArray();
            a.streamApplications.forEach(info::add);
            return ok(obj("info", info));
        });
        s.on("POST", "/v1/*/users/{uin}/settleacct", StandInServer.TRADE_KEY, r -> {
            Store.Account a = UserFidoApiHandler.own(r);
            if (a == null) return loginExpired();
            String no = r.b("settleacctno", ""), invest = r.b("investacctno", "");
            JsonObject x = a.settleAccts.stream().filter(y -> y.get("settleacct").getAsString().equals(no)).findFirst().orElse(null);
            if (x == null) return fail(INVALID_ACCOUNT, "no such settlement account");
            if (!invest.equals(a.s("acctid"))) return fail(INVALID_ACCOUNT, "no such investment account");
            if (!code(x).equals(r.b("settleaccttype", ""))) return fail(400, "the settlement account is in another currency");
            x.addProperty("bound", invest);
            return ok(obj());
        });
        s.on("POST", "/v1/*/users/{uin}/quotes/stream", StandInServer.TRADE_KEY, r -> {
            Store.Account a = UserFidoApiHandler.own(r);
            if (a == null) return loginExpired();
            String acct = r.b("settleacct", "");
            LocalDate today = LocalDate.now(), nextPay = today.withDayOfMonth(1).plusMonths(1);
            if ("1".equals(r.b("type", ""))) {
                if (inUse(a)) return fail(NOT_EXECUTED, "the streaming service is in use");
                if (bound(a).stream().noneMatch(x -> x.get("settleacct").getAsString().equals(acct))) return fail(INVALID_ACCOUNT, "no such payment account");
                a.streamApplications.add(obj("source", 3, "servicename", "Streaming quotes", "settleacct", acct,
                        "paymentcycle", "Monthly", "payamount", String.format("%.2f", MONTHLY_FEE), "status", 1, "firstdate", today.toString(),
                        "startdate", today.toString(), "enddate", nextPay.minusDays(1).toString(), "paydate", nextPay.toString()));
                return ok(obj());
            }
            JsonObject x = a.streamApplications.stream().filter(y -> y.get("settleacct").getAsString().equals(acct)
                    && y.get("status").getAsInt() == 1 && y.get("source").getAsInt() == 3).findFirst().orElse(null);
            if (x == null) return fail(NOT_EXECUTED, "no application to cancel");
            x.addProperty("status", 2);
            x.addProperty("enddate", nextPay.minusDays(1).toString());
            return ok(obj());
        });
        s.on("GET", "/v1/*/users/{uin}/settleacct", StandInServer.TRADE_KEY, r -> {
            Store.Account a = UserFidoApiHandler.own(r);
            if (a == null) return loginExpired();
            JsonArray out = new JsonArray();
            for (JsonObject x : a.settleAccts) {
                if (!boundTo(a, x).equals(r.q("investacct", ""))) out.add(obj("settleacctno", x.get("settleacct").getAsString(), "type", code(x)));
            }
            return ok(obj("settleaccts", out));
        });
    }

    static JsonObject unbound(JsonObject settleAcct) {
        settleAcct.addProperty("bound", "");
        return settleAcct;
    }

    /** The investment account a settlement account is bound to ("" for none). */
    static String boundTo(Store.Account a, JsonObject x) {
        return x.has("bound") ? x.get("bound").getAsString() : a.s("acctid");
    }

    static List<JsonObject> bound(Store.Account a) {
        return a.settleAccts.stream().filter(x -> boundTo(a, x).equals(a.s("acctid"))).toList();
    }

    static String code(JsonObject settleAcct) {
        return String.valueOf(CURRENCY_CODES.indexOf(settleAcct.get("type").getAsString()));
    }

    /** An application effective or pending cancellation holds the service. */
    static boolean inUse(Store.Account a) {
        return a.streamApplications.stream().anyMatch(x -> x.get("status").getAsInt() != 3);
    }

    /** The first month's fee: the monthly fee for the days left in this month. */
    static String firstMonthFee() {
        LocalDate today = LocalDate.now();
        return String.format("%.2f", MONTHLY_FEE * (today.lengthOfMonth() - today.getDayOfMonth() + 1) / today.lengthOfMonth());
    }
}
