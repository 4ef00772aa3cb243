// Stand-in for the broker's backend: the captcha and SMS steps of the login exchange (client type 7,
// bodies ciphered with the header digest key).
package stubserver;

import static stubserver.StandInServer.fail;
import static stubserver.StandInServer.obj;
import static stubserver.StandInServer.ok;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Base64;
import java.util.Random;
import javax.imageio.ImageIO;

final class CaptchaSmsApiHandler {
    private static final Random RND = new Random();
    /** Seven-segment masks of the digits 0-9 (segments a..g as bits 0..6). */
    private static final int[] SEGMENTS = {0x3f, 0x06, 0x5b, 0x4f, 0x66, 0x6d, 0x7d, 0x07, 0x7f, 0x6f};

    static void register(StandInServer s) {
        Store st = s.store;
        s.on("POST", "/v1/*/services/captcha/check", StandInServer.DIGEST, r -> {
            Store.Login l = st.logins.computeIfAbsent(r.b("loginname", ""), k -> new Store.Login());
            // one salt till the login uses it: the app checks again whenever the name field loses focus
            if (l.salt == null) l.salt = Crypto.hex(Crypto.random(16));
            return ok(obj("salt", l.salt, "needcaptcha", l.failures >= 3 ? "1" : "0"));
        });
        s.on("POST", "/v1/*/services/captcha", StandInServer.DIGEST, r -> {
            Store.Login l = st.logins.computeIfAbsent(r.b("loginname", ""), k -> new Store.Login());
            l.captchaText = String.format("%04d", RND.nextInt(10000));
            l.captchaKey = st.nextId();
            return ok(obj("key", l.captchaKey, "png", Base64.getEncoder().encodeToString(png(l.captchaText))));
        });
        s.on("POST", "/v1/*/services/sms", StandInServer.DIGEST, r -> {
            Store.Account a = st.accounts.get(r.b("loginname", ""));
            if (a == null) return fail(900001001, "no such account");
            Store.Login l = st.logins.computeIfAbsent(a.loginName, k -> new Store.Login());
            l.smsSent = true;
            l.smsOk = false;
            return ok(obj("number", a.s("mobile")));
        });
        s.on("POST", "/v1/*/services/sms/validate", StandInServer.DIGEST, r -> {
            Store.Account a = st.accounts.get(r.b("loginname", ""));
            Store.Login l = a == null ? null : st.logins.get(a.loginName);
            String code = r.b("verificationCode", r.b("smsCode", ""));
            if (l == null || !l.smsSent || !a.s("sms").equals(code)) return fail(LoginApiHandler.CODE_WRONG, "wrong verification code");
            l.smsOk = true;
            return ok(obj());
        });
    }

    /** A small PNG of the captcha digits drawn as seven-segment figures. */
    static byte[] png(String digits) throws IOException {
        BufferedImage img = new BufferedImage(20 * digits.length() + 8, 32, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < img.getWidth(); x++) for (int y = 0; y < img.getHeight(); y++) img.setRGB(x, y, 0xffffff);
        int[][] seg = {{2, 0, 10, 2}, {12, 2, 2, 11}, {12, 15, 2, 11}, {2, 26, 10, 2}, {0, 15, 2, 11}, {0, 2, 2, 11}, {2, 13, 10, 2}};
        for (int i = 0; i < digits.length(); i++) {
            int mask = SEGMENTS[digits.charAt(i) - '0'];
            for (int k = 0; k < 7; k++) {
                if ((mask & (1 << k)) == 0) continue;
                for (int x = 0; x < seg[k][2]; x++) for (int y = 0; y < seg[k][3]; y++) img.setRGB(6 + i * 20 + seg[k][0] + x, 2 + seg[k][1] + y, 0x203060);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }
}
