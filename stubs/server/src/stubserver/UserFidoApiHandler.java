// Stand-in for the broker's backend: the user profile, broker accounts and biometric registration
// (client type 1, bodies ciphered with the login key).
package stubserver;

import static stubserver.StandInServer.loginExpired;
import static stubserver.StandInServer.obj;
import static stubserver.StandInServer.ok;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import java.util.List;

final class UserFidoApiHandler {
    static void register(StandInServer s) {
        Store st = s.store;
        s.on("POST", "/v1/*/users/biometrics/device/support", StandInServer.LOGIN_KEY,
                r -> ok(obj("statusCode", 1200, "description", "OK", "uafRequest", List.of(obj("uafRequest", uafRequest("Reg", st))))));
        // The body is never read: any call with a session sets the account's biometric status to
        // registered at once. A FIDO UAF server would check the authenticator's registration
        // response against the challenge it issued. Here the random challenge from uafRequest is
        // not kept, so it cannot be checked.
        s.on("POST", "/v1/*/users/biometrics/reg/send", StandInServer.LOGIN_KEY, r -> {
            if (r.session == null) return loginExpired();
            r.session.account().bioStatus = 1;
            return ok(obj("statusCode", 1200, "description", "registered"));
        });
        s.on("POST", "/v1/*/users/biometrics/reg/receive", StandInServer.LOGIN_KEY,
                r -> ok(obj("statusCode", 1200, "description", "OK", "uafRequest", uafRequest("Reg", st))));
        s.on("POST", "/v1/*/users/{uin}/profile", StandInServer.LOGIN_KEY, r -> {
            Store.Account a = own(r);
            if (a == null) return loginExpired();
            a.nickname = r.b("nickname", a.nickname);
            String oid = r.b("avataroid", "");
            if (!oid.isEmpty()) a.avatar = st.baseUrl + "/files/avatar/" + oid + ".png";
            return ok("success");
        });
        s.on("GET", "/v1/*/users/{uin}/profile", StandInServer.LOGIN_KEY, r -> {
            Store.Account a = own(r);
            if (a == null) return loginExpired();
            // the account is active (accountstatus 1) once a settlement account is bound to it
            return ok(obj("nickname", a.nickname, "avatar", a.avatar, "mobile", a.s("mobile"), "email", a.s("email"),
                    "avatartimestamp", 0, "accountstatus", SettlementAccountApiHandler.bound(a).isEmpty() ? 0 : 1, "hklev", SettlementAccountApiHandler.inUse(a) ? 1 : 0, "alev", 1, "nsqreportstatus", 0,
                    "stream", obj("firstamount", SettlementAccountApiHandler.firstMonthFee(), "amount", String.format("%.2f", SettlementAccountApiHandler.MONTHLY_FEE)),
                    "biostatus", a.bioStatus, "bioreset", 0, "logintype", 1));
        });
        s.on("GET", "/v1/*/users/{uin}/accounts/broker25", StandInServer.LOGIN_KEY, r -> {
            Store.Account a = own(r);
            if (a == null) return loginExpired();
            JsonArray subs = new JsonArray();
            for (JsonObject sa : SettlementAccountApiHandler.bound(a)) {
                subs.add(obj("subacctid", sa.get("settleacct").getAsString(), "subaccount", sa.get("settleacct").getAsString(),
                        "subaccounttype", SettlementAccountApiHandler.code(sa), "maxexposure", "0", "status", 1));
            }
            JsonObject acct = obj("acctid", a.def.get("acctid"), "acctname", a.s("acctid"), "accttype", 1, "identitytype", "1",
                    "status", 1, "subaccounts", subs);
            JsonObject client = obj("clientid", a.def.get("clientid"), "description", "securities", "clientname", a.nickname,
                    "roletype", "1", "status", 1, "type", 1, "chinesename", a.nickname, "englishname", a.nickname,
                    "createtime", "2020-01-01", "pi", "0", "risklevel", "3", "accounts", List.of(acct));
            return ok(obj("clients", List.of(client)));
        });
    }

    /** The session's account when the path names its own uin. */
    static Store.Account own(StandInServer.Req r) {
        if (r.session == null) return null;
        String uin = r.vars.getOrDefault("uin", r.session.account().uin);
        return uin.equals(r.session.account().uin) ? r.session.account() : null;
    }

    static String uafRequest(String op, Store st) {
        return "[{\"header\":{\"upv\":{\"major\":1,\"minor\":0},\"op\":\"" + op + "\",\"appID\":\"" + st.baseUrl
                + "/facets\",\"serverData\":\"" + st.nextId() + "\"},\"challenge\":\"" + Crypto.hex(Crypto.random(16))
                + "\",\"policy\":{\"accepted\":[[{\"aaid\":[\"004A#01AD\"]}],[{\"aaid\":[\"004A#01A0\"]}]]}}]";
    }
}
