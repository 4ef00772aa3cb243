// Stand-in for the broker's backend: password check, login and logout (the login API, client type 0).
// The app's "pdata" carries its login token (LE64 ts | salt | token, RSA with the key of the asset
// rsa_public_key_*.pem); the token is the secure keyboard's RSA cipher of the password's key codes. The
// auths are opened with that token and the salt issued; the last 32 bytes are the login and trade keys.
package stubserver;

import static stubserver.StandInServer.fail;
import static stubserver.StandInServer.obj;
import static stubserver.StandInServer.ok;

import com.google.gson.JsonElement;
import com.microsoft.Encrypt;
import com.microsoft.decodeSoftKeyBoardRule;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Base64;

final class LoginApiHandler {
    static final int WRONG_PASSWORD = 900001325, CODE_WRONG = 7006;

    static void register(StandInServer s) {
        Store st = s.store;
        s.post("/v1/*/services/pwd/validate", r -> {
            Store.Account a = st.accounts.get(r.b("loginname", ""));
            Store.Login l = a == null ? null : st.logins.get(a.loginName);
            if (l == null || l.salt == null) return fail(WRONG_PASSWORD, "wrong login name or password");
            JsonElement c = r.body.getAsJsonObject().get("captcha");
            if (l.failures >= 3 && (l.captchaText == null || c == null || !c.toString().contains("\"input\":\"" + l.captchaText + "\""))) {
                return fail(CODE_WRONG, "wrong captcha");
            }
            if (keys(st, a, l, r.b("pdata", ""), Integer.parseInt(a.uin), r.b("auth", "")) == null) {
                l.failures++;
                return obj("code", WRONG_PASSWORD, "msg", "wrong login name or password", "data", obj("type", 0, "error_times", String.valueOf(l.failures)));
            }
            l.failures = 0;
            return ok(obj("type", 1, "value", a.s("mobile"), "error_times", "0"));
        });
        s.post("/v1/*/services/login", r -> {
            Store.Account a = st.accounts.get(r.b("loginname", ""));
            Store.Login l = a == null ? null : st.logins.get(a.loginName);
            if (l == null || l.salt == null) return fail(WRONG_PASSWORD, "wrong login name or password");
            if (!l.smsOk) return fail(CODE_WRONG, "verification code not checked");
            String pdata = r.b("pdata", "");
            int uin = Integer.parseInt(r.b("uin", "0"));
            String loginKey = keys(st, a, l, pdata, uin, r.b("auth", "")), tradeKey = keys(st, a, l, pdata, uin, r.b("auth2", ""));
            if (loginKey == null || tradeKey == null) {
                l.failures++;
                return fail(WRONG_PASSWORD, "wrong login name or password");
            }
            s.endSessionsOf(a, r);
            Store.Session ses = st.openSession(a, loginKey, tradeKey);
            String lastLoginTime = a.loginTime; // the login before this one (blank on the first: the app then shows no time)
            a.loginTime = ses.loginTime();
            st.logins.remove(a.loginName);
            r.setCookie("uin", a.uin);
            r.setCookie("session", ses.session());
            r.setCookie("trade_session", ses.tradeSession());
            return ok(obj("uin", a.uin, "session", ses.session(), "trade_session", ses.tradeSession(), "status", "1", "lastlogintime", lastLoginTime));
        });
        s.post("/v1/*/services/logout", r -> {
            Store.Session ses = r.session != null ? r.session : st.sessions.get(r.b("trade_session", r.b("session", "")));
            if (ses == null) return fail(7012, "not logged in");
            st.closeSession(ses);
            return ok(obj("logintime", ses.loginTime(), "logouttime", Store.now("yyyy-MM-dd HH:mm:ss")));
        });
    }

    /**
     * The key an auth carries when it was made from the account's password: the token is read from pdata
     * (or, without pdata, taken to be the password itself) and must stand for the password. Null otherwise.
     */
    static String keys(Store st, Store.Account a, Store.Login l, String pdata, int uin, String auth) {
        String token = a.s("password");
        try {
            if (!pdata.isEmpty()) {
                byte[] p = Crypto.rsaDecrypt(Base64.getMimeDecoder().decode(pdata), Crypto.privateKey(st.keyFile("pdataKey")));
                if (p.length < 24 || !Arrays.equals(Arrays.copyOfRange(p, 8, 24), Crypto.hex(l.salt))) return null;
                token = new String(p, 24, p.length - 24, StandardCharsets.UTF_8);
            }
            if (!token.equals(a.s("password")) && !a.s("password").equals(keyboardText(st, token))) return null;
        } catch (Exception e) {
            return null;
        }
        return Crypto.openAuth(auth, token, Crypto.hex(l.salt), st.identity(), uin, 0, Integer.parseInt(a.uin));
    }

    /** The text a secure-keyboard token stands for: its RSA cipher opened, the key codes decoded by the keyboard's rule. */
    static String keyboardText(Store st, String token) throws Exception {
        String codes = new String(Crypto.rsaDecrypt(Base64.getMimeDecoder().decode(token), Crypto.privateKey(st.keyFile("keyboardKey"))), StandardCharsets.UTF_8);
        String rule = st.keyFile("keyboardIni").lines().filter(x -> x.startsWith("rule=")).findFirst().orElse("rule=").substring(5).trim();
        decodeSoftKeyBoardRule decoder = new decodeSoftKeyBoardRule();
        decoder.setKeys(Encrypt.getKeys());
        decoder.initRules(rule);
        return decoder.decodeByRule(codes);
    }
}
