// Stand-in for the broker's backend, which can't be had: a plain HTTP server on 127.0.0.1 that speaks
// the app's protocol (envelope, body cipher per client type, session cookies, login keys, event stream)
// and answers from its data file (data.json) and the state it keeps. One handler file per API interface.
// Start: java -cp <test classes>:<gson> stubserver.StandInServer [port]   (default 18080)
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StandInServer {
    public static final int DEFAULT_PORT = 18080;
    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    /** Client types of the app's network layer: how bodies are ciphered. */
    static final int PLAIN = 0, LOGIN_KEY = 1, TRADE_KEY = 2, LOGIN_OR_DIGEST = 3, PARTLY = 4, TRADE_KEY_6 = 6, DIGEST = 7;

    public interface Handler {
        Object handle(Req r) throws Exception;
    }

    public interface StockOp {
        Object run(Req r, JsonObject stock) throws Exception;
    }

    /** A reply that is not JSON: bytes with their content type (none: 404). */
    record Raw(byte[] bytes, String type) {
    }

    /** A path pattern: "{name}" captures a segment, "*" is any one segment (the broker segment of the paths). */
    private record Route(String method, Pattern pattern, List<String> names, int type, Handler handler) {
    }

    public final Store store;
    private final HttpServer http;
    private final List<Route> routes = new ArrayList<>();
    /** Cookies of sessions ended by a newer login of their account, with that login's record (the kick-out answer's data). */
    private final Map<String, JsonObject> ended = new java.util.concurrent.ConcurrentHashMap<>();

    public StandInServer(int port) throws IOException {
        store = Store.load();
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", this::serve);
        http.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stand-in-server");
            t.setDaemon(true);
            return t;
        }));
        AccessPointApiHandler.register(this);
        CmsApiHandler.register(this);
        LoginApiHandler.register(this);
        CaptchaSmsApiHandler.register(this);
        AbnormityCheckApiHandler.register(this);
        UserMiscApiHandler.register(this);
        UserFidoApiHandler.register(this);
        FidoAuthApiHandler.register(this);
        SettlementAccountApiHandler.register(this);
        AvatarUploadApiHandler.register(this);
        AppLogApiHandler.register(this);
        BrandSearchApiHandler.register(this);
        OcrApiHandler.register(this);
        MarketInfoApiHandler.register(this);
        MarketApiHandler.register(this);
        TradeQuoteApiHandler.register(this);
        PartlyEncryptedTradeApiHandler.register(this);
        IpoTradeApiHandler.register(this);
        EventSourceApiHandler.register(this);
        StreamingDownloadApiHandler.register(this);
    }

    public StandInServer start() {
        http.start();
        store.baseUrl = baseUrl();
        return this;
    }

    public void stop() {
        EventSourceApiHandler.closeAll();
        http.stop(0);
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    public static void main(String[] args) throws IOException {
        System.out.println("stand-in server on " + new StandInServer(args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT).start().baseUrl());
    }

    void on(String method, String path, int type, Handler h) {
        List<String> names = new ArrayList<>();
        Matcher m = Pattern.compile("\\{(\\w+)}").matcher(path);
        while (m.find()) names.add(m.group(1));
        routes.add(new Route(method, Pattern.compile(path.replaceAll("\\{\\w+}", "([^/]+)").replace("*", "[^/]+")), names, type, h));
    }

    void get(String path, Handler h) {
        on("GET", path, PLAIN, h);
    }

    void post(String path, Handler h) {
        on("POST", path, PLAIN, h);
    }

    /** A plain GET about the stock its query names (marketcode, stockcode); "no data" for an unknown one. */
    void stockGet(String path, StockOp op) {
        get(path, r -> {
            JsonObject s = store.stock(r.q("marketcode", ""), r.q("stockcode", ""));
            return s == null ? fail(-1, "no such stock") : ok(op.run(r, s));
        });
    }

    /** One request as the handlers see it: query, path values, cookies, session and the (deciphered) body. */
    public static final class Req {
        public final Map<String, String> query = new HashMap<>(), vars = new HashMap<>(), cookies = new HashMap<>();
        final HttpExchange ex;
        byte[] raw, key;
        public JsonElement body = JsonNull.INSTANCE;
        public Store.Session session;

        Req(HttpExchange ex) {
            this.ex = ex;
            String q = ex.getRequestURI().getRawQuery();
            for (String kv : q == null ? new String[0] : q.split("&")) {
                int i = kv.indexOf('=');
                if (!kv.isEmpty()) query.put(dec(i < 0 ? kv : kv.substring(0, i)), i < 0 ? "" : dec(kv.substring(i + 1)));
            }
            for (String h : ex.getRequestHeaders().getOrDefault("Cookie", List.of())) {
                for (String c : h.split(";")) {
                    int i = c.indexOf('=');
                    if (i > 0) cookies.put(c.substring(0, i).trim(), c.substring(i + 1).trim());
                }
            }
        }

        public String header(String name) {
            return String.valueOf(ex.getRequestHeaders().getFirst(name));
        }

        public String q(String name, String def) {
            String v = query.get(name);
            return v == null || v.isEmpty() ? def : v;
        }

        public int qi(String name, int def) {
            try {
                return Integer.parseInt(q(name, String.valueOf(def)).trim());
            } catch (NumberFormatException e) {
                return def;
            }
        }

        /** A field of the JSON body (an object), or def. */
        public String b(String name, String def) {
            JsonElement e = body.isJsonObject() ? body.getAsJsonObject().get(name) : null;
            return e == null || e.isJsonNull() ? def : e.isJsonPrimitive() ? e.getAsString() : e.toString();
        }

        public void setCookie(String name, String value) {
            ex.getResponseHeaders().add("Set-Cookie", name + "=" + value + "; Path=/");
        }

        private static String dec(String s) {
            return URLDecoder.decode(s, StandardCharsets.UTF_8);
        }
    }

    private void serve(HttpExchange ex) throws IOException {
        try (ex) {
            Req r = new Req(ex);
            String path = ex.getRequestURI().getRawPath().replace("%20", "").replaceAll("//+", "/");
            Route route = null;
            for (Route rt : routes) {
                Matcher m = rt.pattern.matcher(path);
                if (route == null && rt.method.equals(ex.getRequestMethod()) && m.matches()) {
                    for (int i = 0; i < rt.names.size(); i++) r.vars.put(rt.names.get(i), m.group(i + 1));
                    route = rt;
                }
            }
            if (route == null) {
                send(ex, 404, "application/json", json(fail(404, "no such path: " + ex.getRequestMethod() + " " + path)));
                return;
            }
            r.raw = ex.getRequestBody().readAllBytes();
            r.session = store.sessionOf(r.cookies);
            boolean ciphered = r.header("Content-Type").startsWith("text/encrypted");
            if (ciphered && (r.key = pickKey(route.type, r)) == null) {
                send(ex, 200, "application/json", json(expired(r, loginExpired())));
                return;
            }
            if (r.raw.length > 0) {
                String text = new String(ciphered ? Crypto.decrypt(new String(r.raw, StandardCharsets.UTF_8), r.key, store.iv()) : r.raw,
                        StandardCharsets.UTF_8);
                try {
                    r.body = JsonParser.parseString(text);
                } catch (RuntimeException notJson) {
                    r.body = new JsonPrimitive(text);
                }
            }
            Object out = expired(r, route.handler.handle(r));
            if (out instanceof Raw raw) {
                send(ex, raw.bytes.length == 0 ? 404 : 200, raw.type, raw.bytes);
            } else if (out != null) { // null: the handler answered itself (event stream)
                byte[] body = ciphered ? Crypto.encrypt(json(out), r.key, store.iv()).getBytes(StandardCharsets.UTF_8) : json(out);
                send(ex, 200, ciphered ? "text/encrypted; aver=1" : "application/json; charset=utf-8", body);
            }
        } catch (GeneralSecurityException e) {
            send(ex, 400, "application/json", json(fail(400, "body cipher: " + e)));
        } catch (Exception e) {
            e.printStackTrace();
            send(ex, 500, "application/json", json(fail(500, String.valueOf(e))));
        }
    }

    /** The cipher key of a request, by client type; a POST body tells which of the two a type 3 client used. */
    private byte[] pickKey(int type, Req r) {
        Store.Session s = r.session;
        byte[] digest = Crypto.headerDigest(store.token(), r.header("X-antispams"), r.header("X-device"), r.header("X-timestamp"));
        if (type == DIGEST || (type == LOGIN_OR_DIGEST && s == null)) return digest;
        if (s == null) return null;
        if (type == LOGIN_OR_DIGEST && r.raw.length > 0) {
            try {
                Crypto.decrypt(new String(r.raw, StandardCharsets.UTF_8), Crypto.hex(s.loginKey()), store.iv());
            } catch (GeneralSecurityException notLoginKey) {
                return digest;
            }
        }
        return Crypto.hex(type == LOGIN_KEY || type == LOGIN_OR_DIGEST ? s.loginKey() : s.tradeKey());
    }

    /**
     * A new login ends its account's older sessions: they are closed and their cookies kept with the new login's
     * record (device type 1 iOS, 2 Android, 0 another, by the client's headers; time in seconds).
     */
    void endSessionsOf(Store.Account a, Req r) {
        String client = r.header("X-device") + r.header("User-Agent");
        JsonObject record = obj("session", a.s("mobile"), "devicetype", client.contains("iOS") ? 1 : client.contains("Android") ? 2 : 0,
                "logintime", System.currentTimeMillis() / 1000);
        for (Store.Session old : List.copyOf(store.sessions.values())) {
            if (old.account() != a) continue;
            store.closeSession(old);
            ended.put(old.session(), record);
            ended.put(old.tradeSession(), record);
        }
    }

    /** A login-expired answer to a session that a newer login ended is the kick-out, carrying that login's record. */
    private Object expired(Req r, Object out) {
        JsonObject record = r.session != null ? null : ended.getOrDefault(r.cookies.getOrDefault("trade_session", ""), ended.get(r.cookies.getOrDefault("session", "")));
        boolean loginExpired = out instanceof JsonObject o && "7012".equals(String.valueOf(o.get("code")));
        return record != null && loginExpired ? obj("code", 7012, "msg", "logged in on another device", "data", record) : out;
    }

    // ---- envelope and JSON helpers

    static JsonObject ok(Object data) {
        return obj("code", 0, "msg", "success", "data", data);
    }

    static JsonObject fail(int code, String msg) {
        return obj("code", code, "msg", msg, "data", null);
    }

    static JsonObject loginExpired() {
        return obj("code", 7012, "msg", "login expired", "data", obj("devicetype", 0, "logintime", 0, "session", ""));
    }

    static JsonElement tree(Object v) {
        return v instanceof JsonElement e ? e : GSON.toJsonTree(v);
    }

    /** A JSON object from name, value pairs; values may be JSON, strings, numbers, lists or maps. */
    static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i + 1 < kv.length; i += 2) o.add(String.valueOf(kv[i]), tree(kv[i + 1]));
        return o;
    }

    static JsonArray arr(Object... items) {
        JsonArray a = new JsonArray();
        for (Object i : items) a.add(tree(i));
        return a;
    }

    static byte[] json(Object o) {
        return GSON.toJson(tree(o)).getBytes(StandardCharsets.UTF_8);
    }

    static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        if (body.length > 0) {
            try (OutputStream os = ex.getResponseBody()) {
                os.write(body);
            }
        }
    }
}
