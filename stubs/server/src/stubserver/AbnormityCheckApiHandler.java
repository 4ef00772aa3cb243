// Stand-in for the broker's backend: the account abnormity check (client type 3).
package stubserver;

import static stubserver.StandInServer.obj;
import static stubserver.StandInServer.ok;

final class AbnormityCheckApiHandler {
    static void register(StandInServer s) {
        s.on("POST", "/v1/*/services/abnormity/check", StandInServer.LOGIN_OR_DIGEST, r -> {
            Store.Account a = s.store.accountByUin(r.b("uin", ""));
            return a == null ? StandInServer.fail(NOT_FOUND, "no such user") : ok(obj("uin", a.uin, "abnormal", 0));
        });
    }

    static final int NOT_FOUND = 900001001;
}
