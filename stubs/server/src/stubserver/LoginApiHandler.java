// Stand-in for the broker's backend: password check, login and logout (the login API, client type 0).
// The password is checked by opening the app's "auth" with the account's password and the salt issued.
package stubserver;

import static stubserver.StandInServer.fail;
import static stubserver.StandInServer.obj;
import static stubserver.StandInServer.ok;

import com.google.gson.JsonObject;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

final class LoginApiHandler {
    static final int WRONG_PASSWORD = 900003032, SMS_NOT_VERIFIED = 900005865, NO_ACCOUNT = 900001001;

    static void register(StandInServer s) {
        Store st = s.store;
        s.on("POST", "/v1/*/services/pwd/validate", StandInServer.PLAIN, r -> {
            Store.Account a = st.accounts.get(r.b("loginname", ""));
            Store.Login l = a == null ? null : st.logins.get(a.loginName);
            if (a == null || l == null || l.salt == null) return fail(NO_ACCOUNT, "wrong login name or password");
            if (l.failures >= 3) {
                JsonObject c = r.body.getAsJsonObject().getAsJsonObject("captcha");
                String input = c == null || !c.has("input") ? "" : c.get("input").getAsString();
                if (l.captchaText == null || !l.captchaText.equals(input)) return fail(900008293, "wrong captcha");
            }
            String key = Crypto.openAuth(r.b("auth", ""), a.s("password"), Crypto.hex(l.salt), st.identity(), 0, Integer.parseInt(a.uin));
            if (key == null) {
                l.failures++;
                JsonObject out = fail(WRONG_PASSWORD, "wrong login name or password");
                out.add("data", obj("type", 0, "value", "", "error_times", String.valueOf(l.failures)));
                return out;
            }
            l.failures = 0;
            return ok(obj("type", 1, "value", a.s("mobile"), "error_times", "0"));
        });
        s.on("POST", "/v1/*/services/login", StandInServer.PLAIN, r -> {
            Store.Account a = st.accounts.get(r.b("loginname", ""));
            Store.Login l = a == null ? null : st.logins.get(a.loginName);
            if (a == null || l == null || l.salt == null) return fail(NO_ACCOUNT, "wrong login name or password");
            if (!l.smsOk) return fail(SMS_NOT_VERIFIED, "verification code not checked");
            int uin = Integer.parseInt(r.b("uin", "0"));
            byte[] salt = Crypto.hex(l.salt);
            String loginKey = Crypto.openAuth(r.b("auth", ""), a.s("password"), salt, st.identity(), uin, 0, Integer.parseInt(a.uin));
            String tradeKey = Crypto.openAuth(r.b("auth2", ""), a.s("password"), salt, st.identity(), uin, 0, Integer.parseInt(a.uin));
            if (loginKey == null || tradeKey == null) {
                l.failures++;
                return fail(WRONG_PASSWORD, "wrong login name or password");
            }
            Store.Session ses = st.openSession(a, loginKey, tradeKey);
            st.logins.remove(a.loginName);
            r.setCookie("uin", a.uin);
            r.setCookie("session", ses.session());
            r.setCookie("trade_session", ses.tradeSession());
            return ok(obj("uin", a.uin, "session", ses.session(), "trade_session", ses.tradeSession(), "status", "1",
                    "lastlogintime", ses.loginTime()));
        });
        s.on("POST", "/v1/*/services/logout", StandInServer.PLAIN, r -> {
            Store.Session ses = r.session != null ? r.session : st.sessions.get(r.b("trade_session", r.b("session", "")));
            if (ses == null) return fail(7012, "not logged in");
            st.closeSession(ses);
            String now = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
            return ok(obj("logintime", ses.loginTime(), "logouttime", now));
        });
    }
}
