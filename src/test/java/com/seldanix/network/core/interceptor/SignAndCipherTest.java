/*
 * Runs requests through a NetworkClient built with the sign switch on and a response handler that
 * records each code. Every request ends at TestNetworkConfig.Server, and the test checks what the
 * server receives and what the caller gets back. Client type 1 is expected to encrypt the body,
 * sign the request and decrypt the answer, and the test recomputes X-sign with its own HMAC. Type
 * 2 must turn the internal trade certificate header into X-auth2 and refuse to sign without a
 * trade key. Type 3 must accept a plain answer only when it carries an error code.
 */
package com.seldanix.network.core.interceptor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.seldanix.network.api.TestNetworkConfig;
import com.seldanix.network.api.cookie.CryptoUtils;
import com.seldanix.network.api.cookie.HexCodec;
import com.seldanix.network.api.header.MediaTypes;
import com.seldanix.network.core.converter.AuthInfo;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.ExternalResource;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okio.Buffer;

@RunWith(RobolectricTestRunner.class)
public class SignAndCipherTest {
    @Rule
    public final ExternalResource appClient = TestNetworkConfig.keepsTheAppsClient();
    private final TestNetworkConfig.Server server = new TestNetworkConfig.Server();
    /**
     * Codes passed to the response handler, in the order the responses arrive.
     */
    private final List<String> handledCodes = new ArrayList<>();
    private com.seldanix.network.api.NetworkClient networkClient;

    @Before
    public void setUp() {
        // JUnit builds a new instance for each test, so server, handledCodes and this client start
        // empty every time.
        networkClient = TestNetworkConfig.builder(RuntimeEnvironment.getApplication(), new TestNetworkConfig())
                .setCacheEnabled(true) // the sign switch
                .setResponseHandler((request, json, code) -> handledCodes.add(code))
                .build();
    }

    private static byte[] hmac(byte[] key, byte[] data) throws Exception {
        Mac mac = Mac.getInstance("HmacSHA256");
        mac.init(new SecretKeySpec(key, "HmacSHA256"));
        return mac.doFinal(data);
    }

    /**
     * Returns a followed by b. It is used to build the HMAC key as the login key bytes followed by
     * the digest bytes.
     */
    private static byte[] concat(byte[] a, byte[] b) {
        byte[] out = new byte[a.length + b.length];
        System.arraycopy(a, 0, out, 0, a.length);
        System.arraycopy(b, 0, out, a.length, b.length);
        return out;
    }

    @Test
    public void encryptedClientSignsEncryptsAndDecrypts() throws Exception {
        byte[] key = HexCodec.decode(TestNetworkConfig.LOGIN_KEY);
        byte[] iv = HexCodec.decode(TestNetworkConfig.IV);
        String answer = "{\"code\":0,\"data\":{\"x\":1}}";
        // The answer is encrypted with the same key and IV the client holds, and this content type
        // tells the client to decrypt it.
        server.contentType = "text/encrypted; aver=1";
        server.body = CryptoUtils.encryptBase64(answer.getBytes(StandardCharsets.UTF_8), key, iv);
        // The query is written as b=2&a=1, while the sign source below expects it sorted as
        // a=1&b=2.
        Request request = new Request.Builder().url("http://api.test/app/v1/x?b=2&a=1")
                .post(RequestBody.create(MediaTypes.JSON, "{\"a\":1}")).build();

        Response response = server.client(networkClient, 1).newCall(request).execute();

        assertEquals(answer, response.body().string());
        assertEquals("0", handledCodes.get(0));
        Request sent = server.requests.get(0);
        assertEquals("text/encrypted; aver=1", sent.header("Content-Type"));
        Buffer body = new Buffer();
        sent.body().writeTo(body);
        // The body on the wire must decrypt, with the login key and IV, back to the original JSON.
        assertEquals("{\"a\":1}", new String(CryptoUtils.decryptBase64(body.readByteArray(), key, iv), StandardCharsets.UTF_8));
        // what the server checks: HMAC keyed by login key + SHA-256(token, antispams, device, timestamp)
        String device = sent.header("X-device"), timestamp = sent.header("X-timestamp"), antispams = sent.header("X-antispams");
        // The digest covers token, anti-spam value, device and timestamp, concatenated in that
        // order and read from the sent headers.
        byte[] digest = MessageDigest.getInstance("SHA-256")
                .digest((TestNetworkConfig.TOKEN + antispams + device + timestamp).getBytes(StandardCharsets.UTF_8));
        // The source joins method, scheme without "://", host and the sorted query. Then come
        // request id, timestamp, device, client info, anti-spam value, content type and language.
        // It ends with the plain body, not the encrypted one.
        String source = "POSThttpapi.testa=1&b=2" + sent.header("X-requestid") + timestamp + device
                + "sampleapp||version=1.2.0" + antispams + "text/encrypted; aver=1" + "en" + "{\"a\":1}";
        // The HMAC key is the 32-byte login key followed by the 32-byte digest, 64 bytes in all,
        // and its hex result must equal X-sign.
        assertEquals(HexCodec.toHex(hmac(concat(key, digest), source.getBytes(StandardCharsets.UTF_8))), sent.header("X-sign"));
        // No header starting with YY-Android-Internal- may reach the server.
        for (String name : sent.headers().names()) {
            assertTrue(name, !name.startsWith("YY-Android-Internal-"));
        }
    }

    @Test
    public void tradeClientSendsAuth2AndNeedsTradeKey() throws Exception {
        OkHttpClient client = server.client(networkClient, 2);
        Request.Builder request = new Request.Builder().url("http://api.test/common/v1/trade")
                .post(RequestBody.create(MediaTypes.JSON, "{}"));
        server.contentType = "application/json";
        server.body = "{\"code\":1}".getBytes();

        // The builder is reused, and header() replaces the certificate header on each call rather
        // than adding a second one.
        client.newCall(request.header("YY-Android-Internal-Trade-Certificate",
                new AuthInfo("tok", "a0a1a2a3a4a5a6a7a8a9aaabacadaeaf").toString()).build()).execute();
        // The token inside AuthInfo goes out as X-auth2, and the internal header is stripped
        // before the server sees the request.
        assertEquals("tok", server.requests.get(0).header("X-auth2"));
        assertNull(server.requests.get(0).header("YY-Android-Internal-Trade-Certificate"));

        try {
            // An empty token with no trade key must fail with an IOException naming the empty
            // trade key.
            client.newCall(request.header("YY-Android-Internal-Trade-Certificate", new AuthInfo("", null).toString()).build()).execute();
            fail("signed without a trade key");
        } catch (IOException e) {
            assertTrue(e.getMessage().contains("Trade random key is empty"));
        }
        // Only the first request was recorded, so the failing one never reached the server.
        assertEquals(1, server.requests.size());
    }

    @Test
    public void plainAnswerOnEncryptedClientPassesOnlyWithErrorCode() throws Exception {
        // The server keeps its default application/json type here, so this client receives a plain
        // answer.
        OkHttpClient client = server.client(networkClient, 3);
        Request request = new Request.Builder().url("http://api.test/v1/x").build();
        server.body = "{\"code\":7012,\"msg\":\"expired\"}".getBytes();
        // A plain answer with an error code passes through with 200 and hands 7012 to the response
        // handler.
        assertEquals(200, client.newCall(request).execute().code());
        assertEquals("7012", handledCodes.get(0));

        server.body = "{\"code\":0}".getBytes();
        try {
            // A plain answer with code 0 must be refused with an IOException.
            client.newCall(request).execute();
            fail("plain success accepted on an encrypted client");
        } catch (IOException e) {
            assertTrue(e.getMessage().contains("not legal json"));
        }
    }
}
