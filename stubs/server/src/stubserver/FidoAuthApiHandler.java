// Stand-in for the broker's backend: biometric status and authentication, device push tokens
// (client type 3: login key when logged in, else the header digest).
package stubserver;

import static stubserver.StandInServer.obj;
import static stubserver.StandInServer.ok;

final class FidoAuthApiHandler {
    static void register(StandInServer s) {
        Store st = s.store;
        s.on("GET", "/v1/*/users/{uin}/biometrics/status", StandInServer.LOGIN_OR_DIGEST, r -> {
            Store.Account a = st.accountByUin(r.vars.get("uin"));
            return ok(obj("biostatus", a == null ? 0 : a.bioStatus, "bioreset", 0));
        });
        s.on("POST", "/v1/*/users/devices", StandInServer.LOGIN_OR_DIGEST,
                r -> ok(obj("uin", r.b("uin", ""), "deviceToken", r.b("deviceToken", ""), "action", r.b("action", "1"))));
        s.on("POST", "/v1/*/users/biometrics/reg/delete", StandInServer.LOGIN_OR_DIGEST, r -> {
            if (r.session != null) r.session.account().bioStatus = 0;
            return ok(obj("statusCode", 1200, "description", "deregistered", "uafRequest", UserFidoApiHandler.uafRequest("Dereg", st)));
        });
        s.on("POST", "/v1/*/users/biometrics/auth/send", StandInServer.LOGIN_OR_DIGEST,
                r -> ok(obj("statusCode", 1200, "description", "OK")));
        s.on("POST", "/v1/*/users/biometrics/auth/receive", StandInServer.LOGIN_OR_DIGEST,
                r -> ok(obj("statusCode", 1200, "description", "OK", "uafRequest", UserFidoApiHandler.uafRequest("Auth", st))));
    }
}
