package stubserver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.microsoft.Encrypt;
import com.microsoft.RSA;
import java.net.CookieManager;
import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.KeyFactory;
import java.security.spec.X509EncodedKeySpec;
import java.util.Base64;
import java.util.UUID;
import java.util.stream.Collectors;
import javax.crypto.Cipher;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/** The stand-in server driven over HTTP the way the app's network layer and login talk to it. */
public class StandInServerTest {
    private static final byte[] ZERO_IV = new byte[16];
    private static final String INI = "src/main/assets/data_live.ini", NAME = "{\"logintype\":1,\"loginname\":\"85261234567\"";
    private StandInServer server;
    private HttpClient http;
    private String tradeKey, loginKey;

    @Before
    public void start() throws Exception {
        server = new StandInServer(0).start();
        http = HttpClient.newBuilder().cookieHandler(new CookieManager()).build();
    }

    @After
    public void stop() {
        server.stop();
    }

    @Test
    public void cipherRoundTripMatchesTheAppsOutput() throws Exception {
        // made by the app's EncryptionHelper.encrypt(identity, "0", salt, "Test1234", ts): nonce and auth
        String auth = "2d2d8f5141238ec210b0e8463beada873324dd5bc55f26ff459ae10619017d0b56dd73f7b6de689ec9bc73a659cb5126"
                + "47638485926446874a41d5517c8e7d5235cc45873e42ff93ee2f013ad7ac8e7874b87063862a151bca3c3bf6ae6e2e0f";
        assertEquals("7b08c60e8525d7d14ece9bfb59d0746116bd1642dfe6b55606e6946e2ea50e36",
                Crypto.openAuth(auth, "Test1234", Crypto.hex("0102030405060708090a0b0c0d0e0f10"), ZERO_IV, 0));
        // made by the app's CryptoUtils.encryptBase64 and EncryptionHelper.encryptPayload with key 00..1f
        byte[] key = new byte[32];
        for (int i = 0; i < 32; i++) key[i] = (byte) i;
        assertEquals("{\"loginname\":\"85261234567\"}", new String(Crypto.decrypt("nskl+WsvCBbhozgOvs9Nn1syl8ZSWh8nYoacHMFWP3Y", key, ZERO_IV)));
        assertEquals("{\"orderID\":\"1\"}", new String(Crypto.decrypt("F+Fu6koaNfVzsJYNkJWJqg", key, ZERO_IV)));
        // a digest-keyed call (type 7) and, after the login exchange, a login-keyed one (type 1)
        assertEquals(32, digestCall("/v1/ab/services/captcha/check", NAME + "}").getAsJsonObject("data").get("salt").getAsString().length());
        assertEquals(0, login("Test1234").get("code").getAsInt());
        JsonObject profile = cipherCall("/v1/ab/users/100001/profile", null, Crypto.hex(loginKey), "0:x", "d", "1");
        assertEquals("Test User", profile.getAsJsonObject("data").get("nickname").getAsString());
    }

    @Test
    public void wrongPasswordIsRefused() throws Exception {
        assertEquals(LoginApiHandler.WRONG_PASSWORD, login("Wrong999").get("code").getAsInt());
        assertTrue(server.store.sessions.isEmpty());
    }

    @Test
    public void limitOrderFillsAtTheLastPriceAndChangesThePosition() throws Exception {
        login("Test1234");
        String id = trade("create/order", "{\"marketCode\":\"hk\",\"stockCode\":\"00005\",\"bidAsk\":0,\"orderPrice\":\"70\",\"orderVol\":\"800\","
                + "\"orderProp\":\"ELO\"}").get("orderID").getAsString();
        JsonObject detail = trade("query/todayorderdetail", "{\"orderId\":\"" + id + "\",\"marketCode\":\"hk\"}").getAsJsonObject("detail");
        assertEquals("Filled", detail.get("statusName").getAsString());
        assertEquals("66.550", detail.get("businessPrice").getAsString());
        JsonObject hk = trade("query/fullpositionandfund", "{\"marketCode\":\"hk\"}").getAsJsonArray("marketPositionGroup").get(0).getAsJsonObject();
        boolean held = false;
        for (JsonElement p : hk.getAsJsonArray("position")) held |= p.toString().contains("\"stockCode\":\"00005\",") && p.toString().contains("\"curVol\":\"800\"");
        assertTrue(held);
        assertEquals(1000000 - 800 * 66.55, server.store.accounts.get("85261234567").cash.get("HKD"), 1e-6);
    }

    @Test
    public void openOrderCanBeCancelledOnce() throws Exception {
        login("Test1234");
        String id = trade("create/order", "{\"marketCode\":\"hk\",\"stockCode\":\"00700\",\"bidAsk\":0,\"orderPrice\":\"300\",\"orderVol\":\"100\"}")
                .get("orderID").getAsString();
        assertEquals("1", trade("query/trytocancelorder", "{\"orderID\":\"" + id + "\"}").get("cancellable").getAsString());
        assertEquals(id, trade("cancel/order", "{\"marketCode\":\"hk\",\"orderID\":\"" + id + "\"}").get("orderID").getAsString());
        assertEquals("cancelled", server.store.accounts.get("85261234567").orders.get(0).status);
        assertEquals(PartlyEncryptedTradeApiHandler.REFUSED, sealedTrade("cancel/order", "{\"orderID\":\"" + id + "\"}").get("code").getAsInt());
        assertEquals(1000000.0, server.store.availableCash(server.store.accounts.get("85261234567"), "HKD"), 1e-6);
    }

    /**
     * The login exchange as the app runs it: the secure keyboard's token of the password, then for the
     * password check and the login each a salt, the token in pdata and the auths made from the token.
     */
    private JsonObject login(String password) throws Exception {
        Encrypt.initEncrypt(INI);
        Encrypt.initDefaultRules(INI);
        StringBuilder codes = new StringBuilder();
        for (int i = 0; i < password.length(); i++) codes.append(Encrypt.getMapping(i % 10 + 1, password.substring(i, i + 1)));
        String token = RSA.encrypt(codes.toString(), Encrypt.getRsaCipher(), Encrypt.getRsaKeyLen());
        JsonObject check = plain("/v1/ab/services/pwd/validate", NAME + authFields(token, false) + "}");
        if (check.get("code").getAsInt() != 0) return check;
        digestCall("/v1/ab/services/sms", NAME + ",\"smstype\":1,\"expire\":100}");
        digestCall("/v1/ab/services/sms/validate", NAME + ",\"smstype\":1,\"verificationCode\":\"123456\"}");
        return plain("/v1/ab/services/login", NAME + ",\"uin\":0,\"btype\":0" + authFields(token, true) + "}");
    }

    /** A new salt, then pdata = RSA(LE64 ts | salt | token) with the asset's key, and auth (and auth2) made from the token. */
    private String authFields(String token, boolean both) throws Exception {
        byte[] salt = Crypto.hex(digestCall("/v1/ab/services/captcha/check", NAME + "}").getAsJsonObject("data").get("salt").getAsString());
        long ts = System.currentTimeMillis() / 1000;
        String pem = Files.readAllLines(Path.of("src/main/assets/rsa_public_key_live.pem")).stream().filter(l -> !l.startsWith("-")).collect(Collectors.joining());
        Cipher rsa = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        rsa.init(Cipher.ENCRYPT_MODE, KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(Base64.getDecoder().decode(pem))));
        byte[] t = token.getBytes(StandardCharsets.UTF_8), loginTail = Crypto.random(32), tradeTail = Crypto.random(32);
        String pdata = Base64.getEncoder().encodeToString(rsa.doFinal(ByteBuffer.allocate(24 + t.length).order(ByteOrder.LITTLE_ENDIAN).putLong(ts).put(salt).put(t).array()));
        loginKey = Crypto.hex(loginTail);
        tradeKey = Crypto.hex(tradeTail);
        return ",\"pdata\":\"" + pdata + "\",\"auth\":\"" + Crypto.makeAuth(token, salt, ZERO_IV, 0, ts, loginTail) + "\""
                + (both ? ",\"auth2\":\"" + Crypto.makeAuth(token, salt, ZERO_IV, 0, ts, tradeTail) + "\"" : "");
    }

    private JsonObject digestCall(String path, String json) throws Exception {
        String antispams = "0:" + UUID.randomUUID(), device = "Android||osver=14||channel=test", ts = String.valueOf(System.currentTimeMillis());
        return cipherCall(path, json, Crypto.headerDigest("00000000000000000000000000000000", antispams, device, ts), antispams, device, ts);
    }

    /** A call of a ciphering client: body and answer ciphered with key (a GET when json is null). */
    private JsonObject cipherCall(String path, String json, byte[] key, String antispams, String device, String ts) throws Exception {
        HttpRequest.Builder req = HttpRequest.newBuilder(URI.create(server.baseUrl() + path)).header("Content-Type", "text/encrypted; aver=1")
                .header("X-antispams", antispams).header("X-device", device).header("X-timestamp", ts);
        if (json != null) req.POST(HttpRequest.BodyPublishers.ofString(Crypto.encrypt(json.getBytes(StandardCharsets.UTF_8), key, ZERO_IV)));
        HttpResponse<String> resp = http.send(req.build(), HttpResponse.BodyHandlers.ofString());
        assertTrue(resp.headers().firstValue("Content-Type").orElse("").startsWith("text/encrypted"));
        return JsonParser.parseString(new String(Crypto.decrypt(resp.body(), key, ZERO_IV), StandardCharsets.UTF_8)).getAsJsonObject();
    }

    private JsonObject plain(String path, String json) throws Exception {
        return JsonParser.parseString(http.send(HttpRequest.newBuilder(URI.create(server.baseUrl() + path)).header("Content-Type", "application/json")
                .POST(HttpRequest.BodyPublishers.ofString(json)).build(), HttpResponse.BodyHandlers.ofString()).body()).getAsJsonObject();
    }

    /** A partly encrypted trade call: the envelope as it comes back. */
    private JsonObject sealedTrade(String op, String json) throws Exception {
        return plain("/common/v1/trade/user/" + op, "{\"data\":\"" + Crypto.encrypt(json.getBytes(StandardCharsets.UTF_8), Crypto.hex(tradeKey), ZERO_IV) + "\"}");
    }

    /** A trade call that must succeed: its deciphered data's inner "data". */
    private JsonObject trade(String op, String json) throws Exception {
        JsonObject resp = sealedTrade(op, json);
        assertEquals(resp.toString(), 0, resp.get("code").getAsInt());
        String open = new String(Crypto.decrypt(resp.get("data").getAsString(), Crypto.hex(tradeKey), ZERO_IV), StandardCharsets.UTF_8);
        return JsonParser.parseString(open).getAsJsonObject().getAsJsonObject("data");
    }
}
