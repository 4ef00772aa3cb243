// Stand-in for the broker's backend: settlement accounts and streaming-quote applications (client type 2,
// bodies ciphered with the trade key).
package stubserver;

import static stubserver.StandInServer.fail;
import static stubserver.StandInServer.loginExpired;
import static stubserver.StandInServer.obj;
import static stubserver.StandInServer.ok;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

final class SettlementAccountApiHandler {
    static void register(StandInServer s) {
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
            String no = r.b("settleAcctNo", "");
            if (no.isEmpty()) return fail(400, "settlement account missing");
            a.settleAccts.removeIf(x -> x.get("settleacct").getAsString().equals(no));
            a.settleAccts.add(obj("settleacct", no, "type", r.b("settleAcctType", "HKD"), "bound", r.b("investAcctNo", "")));
            return ok(obj());
        });
        s.on("POST", "/v1/*/users/{uin}/quotes/stream", StandInServer.TRADE_KEY, r -> {
            Store.Account a = UserFidoApiHandler.own(r);
            if (a == null) return loginExpired();
            String acct = r.b("settleacct", "");
            boolean apply = "1".equals(r.b("type", "1"));
            a.streamApplications.removeIf(x -> x.get("settleacct").getAsString().equals(acct));
            if (apply) {
                String today = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());
                a.streamApplications.add(obj("source", 1, "servicename", "Streaming quotes", "settleacct", acct,
                        "paymentcycle", "monthly", "payamount", "120.00", "status", 1, "firstdate", today,
                        "startdate", today, "enddate", "", "paydate", today));
            }
            return ok(obj());
        });
        s.on("GET", "/v1/*/users/{uin}/settleacct", StandInServer.TRADE_KEY, r -> {
            Store.Account a = UserFidoApiHandler.own(r);
            if (a == null) return loginExpired();
            JsonArray out = new JsonArray();
            for (JsonObject x : a.settleAccts) {
                if (!x.has("bound") || !x.get("bound").getAsString().equals(r.q("investacct", ""))) {
                    out.add(obj("settleacctno", x.get("settleacct").getAsString(), "type", x.get("type").getAsString()));
                }
            }
            return ok(obj("settleaccts", out));
        });
    }
}
