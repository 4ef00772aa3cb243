// Stand-in for the broker's backend, which can't be had: the data file and the state the stand-in keeps
// (sessions, login exchange, watchlists, orders, positions, funds, reminders, messages, ...).
package stubserver;

import static stubserver.StandInServer.obj;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicLong;

public class Store {
    public final JsonObject data;
    volatile String baseUrl = "http://127.0.0.1:" + StandInServer.DEFAULT_PORT;
    final Map<String, JsonObject> stocks = new LinkedHashMap<>();
    final Map<String, Account> accounts = new LinkedHashMap<>();
    final Map<String, Session> sessions = new ConcurrentHashMap<>();
    final Map<String, Login> logins = new ConcurrentHashMap<>();
    final List<JsonObject> messages = new CopyOnWriteArrayList<>();
    final List<String> guestWatchlist = new CopyOnWriteArrayList<>(List.of("hk00700", "hkHSI"));
    private final AtomicLong ids = new AtomicLong(1000);

    /** A logged-in session: the cookies it is known by and the two keys of its login exchange. */
    record Session(Account account, String session, String tradeSession, String loginKey, String tradeKey, String loginTime) {
    }

    /** Progress of one login name through the exchange: salt, captcha and SMS checks. */
    static final class Login {
        String salt, captchaKey, captchaText;
        int failures;
        boolean smsSent, smsOk;
    }

    /** An account of the data file and what its user has done since the start. */
    public static final class Account {
        final JsonObject def;
        final String uin, loginName;
        public final Map<String, Double> cash = new ConcurrentHashMap<>();
        final Map<String, double[]> positions = new ConcurrentHashMap<>(); // sym -> {vol, cost}
        public final List<Order> orders = new CopyOnWriteArrayList<>();
        final List<String> watchlist = new CopyOnWriteArrayList<>();
        long watchVersion = 1;
        final Map<String, JsonObject> reminders = new ConcurrentHashMap<>(), collected = Collections.synchronizedMap(new LinkedHashMap<>());
        final List<JsonObject> settleAccts = new CopyOnWriteArrayList<>(), streamApplications = new CopyOnWriteArrayList<>(),
                ipoApplications = new CopyOnWriteArrayList<>();
        final Map<String, String> signedDocs = new ConcurrentHashMap<>();
        String nickname, avatar = "";
        String loginTime = ""; // the time of the account's latest login, blank before its first
        int bioStatus;

        Account(JsonObject def) {
            this.def = def;
            uin = s("uin");
            loginName = s("loginname");
            nickname = s("nickname");
            def.getAsJsonObject("cash").entrySet().forEach(e -> cash.put(e.getKey(), e.getValue().getAsDouble()));
            for (JsonElement p : def.getAsJsonArray("positions")) {
                positions.put(p.getAsJsonObject().get("sym").getAsString(), new double[] {d(p.getAsJsonObject(), "vol"), d(p.getAsJsonObject(), "cost")});
            }
            def.getAsJsonArray("settleaccts").forEach(a -> settleAccts.add(a.getAsJsonObject().deepCopy()));
            def.getAsJsonArray("watchlist").forEach(w -> watchlist.add(w.getAsString()));
        }

        String s(String name) {
            return def.get(name).getAsString();
        }
    }

    /** An order: placed, modified, cancelled, filled against the stock's last price. */
    public static final class Order {
        final String id, sym, currency, date, time;
        final int side; // 0 buy, 1 sell
        final boolean market;
        volatile double price, vol, filled, fillPrice;
        public volatile String status = "open"; // open, filled, cancelled

        Order(String id, JsonObject s, int side, double price, double vol, boolean market) {
            this.id = id;
            this.sym = s.get("sym").getAsString();
            this.currency = s.get("cur").getAsString();
            this.side = side;
            this.price = price;
            this.vol = vol;
            this.market = market;
            date = now("yyyyMMdd");
            time = now("HHmmss");
        }

        boolean open() {
            return "open".equals(status);
        }
    }

    Store(JsonObject data) {
        this.data = data;
        for (String list : new String[] {"stocks", "indices", "warrants"}) {
            for (JsonElement e : data.getAsJsonArray(list)) stocks.put(e.getAsJsonObject().get("sym").getAsString(), e.getAsJsonObject());
        }
        for (JsonElement e : data.getAsJsonArray("warrants")) {
            JsonObject w = e.getAsJsonObject();
            w.add("e", w.get("n"));
            w.addProperty("t", w.get("type").getAsInt() == 1 ? "060102" : "060103");
            w.addProperty("cur", "HKD");
            w.addProperty("lot", 10000);
            w.addProperty("vol", 5000000);
        }
        data.getAsJsonArray("accounts").forEach(e -> accounts.put(e.getAsJsonObject().get("loginname").getAsString(), new Account(e.getAsJsonObject())));
        for (Account a : accounts.values()) {
            // the account's orders still open from before (limit orders away from the price)
            if (a.def.has("orders")) for (JsonElement e : a.def.getAsJsonArray("orders")) {
                JsonObject o = e.getAsJsonObject();
                a.orders.add(new Order(nextId(), stocks.get(o.get("sym").getAsString()), o.get("side").getAsInt(), d(o, "price"), d(o, "vol"), false));
            }
        }
        data.getAsJsonArray("messages").forEach(e -> messages.add(e.getAsJsonObject()));
    }

    /** Loads data.json from the class path (/stubserver/data.json) or from stubs/server/data. */
    public static Store load() throws IOException {
        InputStream in = Store.class.getResourceAsStream("/stubserver/data.json");
        try (InputStreamReader r = new InputStreamReader(in != null ? in : Files.newInputStream(Path.of("stubs/server/data/data.json")), StandardCharsets.UTF_8)) {
            return new Store(JsonParser.parseReader(r).getAsJsonObject());
        }
    }

    static String now(String format) {
        return new SimpleDateFormat(format, Locale.US).format(new Date());
    }

    // ---- keys (the app's static parts, as its code gives them) and sessions

    private String key(String name) {
        return data.getAsJsonObject("keys").get(name).getAsString();
    }

    String token() {
        return key("token");
    }

    byte[] iv() {
        return Crypto.hex(key("iv"));
    }

    byte[] identity() {
        return Crypto.hex(key("identity"));
    }

    /** A key file named in the data file: a class path resource ("/...") or a path from the project's root. */
    String keyFile(String name) throws IOException {
        String path = key(name);
        InputStream in = Store.class.getResourceAsStream(path);
        try (InputStream r = in != null ? in : Files.newInputStream(Path.of(path))) {
            return new String(r.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    Session sessionOf(Map<String, String> cookies) {
        for (String name : new String[] {"trade_session", "session"}) {
            Session s = sessions.get(cookies.getOrDefault(name, ""));
            if (s != null && cookies.getOrDefault("uin", s.account.uin).equals(s.account.uin)) return s;
        }
        return null;
    }

    Session openSession(Account a, String loginKey, String tradeKey) {
        Session s = new Session(a, Crypto.hex(Crypto.random(16)), Crypto.hex(Crypto.random(16)), loginKey, tradeKey, now("yyyy-MM-dd HH:mm:ss"));
        sessions.put(s.session, s);
        sessions.put(s.tradeSession, s);
        return s;
    }

    void closeSession(Session s) {
        sessions.remove(s.session);
        sessions.remove(s.tradeSession);
    }

    String nextId() {
        return String.valueOf(ids.incrementAndGet());
    }

    Account accountByUin(String uin) {
        return accounts.values().stream().filter(a -> a.uin.equals(uin)).findFirst().orElse(null);
    }

    // ---- market data

    /** The stock asked for by market and code ("hk" + "700" finds hk00700, "oq" + "AAPX" finds usAAPX), or null. */
    JsonObject stock(String market, String code) {
        if (market == null || code == null) return null;
        String m = market.toLowerCase(Locale.US), c = code.trim().toUpperCase(Locale.US);
        if (m.equals("hk") && c.matches("\\d{1,4}")) c = String.format("%5s", c).replace(' ', '0');
        JsonObject s = stocks.get(m + c);
        for (String g : new String[] {"sh", "sz", "us", "ix"}) if (s == null && group(g).equals(group(m))) s = stocks.get(g + c);
        return s;
    }

    /** Finds "hk00700", "HK&00700", "hk.00700" or "00700.hk" style keys. */
    JsonObject stockByKey(String key) {
        String[] p = key == null ? new String[0] : key.trim().split("[&|.,_]");
        if (p.length == 2) return p[0].matches("(?i)[a-z]{2}") ? stock(p[0], p[1]) : stock(p[1], p[0]);
        return p.length == 1 && p[0].length() > 2 ? stock(p[0].substring(0, 2), p[0].substring(2)) : null;
    }

    static String market(JsonObject s) {
        return s.get("sym").getAsString().substring(0, 2);
    }

    static String code(JsonObject s) {
        return s.get("sym").getAsString().substring(2);
    }

    static double d(JsonObject s, String k) {
        return s.has(k) ? s.get(k).getAsDouble() : 0;
    }

    static String f(double v) {
        return String.format(Locale.US, Math.abs(v) >= 1000 ? "%.2f" : "%.3f", v);
    }

    /** A quote in the app's numeric field keys. */
    JsonObject quote(JsonObject s) {
        double last = d(s, "last"), prev = d(s, "prev");
        return obj("0", code(s), "100", market(s), "101", s.get("n"), "102", s.get("e"), "109", s.get("t"), "stock_type", s.get("t"),
                "1", f(last), "2", f(prev), "3", f(d(s, "open")), "4", f(d(s, "high")), "5", f(d(s, "low")), "6", f(last - prev),
                "7", String.format(Locale.US, "%.2f", prev == 0 ? 0 : (last - prev) * 100 / prev), "8", String.valueOf((long) d(s, "vol")),
                "9", String.format(Locale.US, "%.0f", d(s, "vol") * last), "16", "", "210", s.get("cur"), "ct", (int) Math.signum(last - prev), "delay", 0);
    }

    /** The market group of a market code: hk, hs (sh, sz) or us (us, oq, ny, am, ix). */
    static String group(String m) {
        m = m.toLowerCase(Locale.US);
        return m.matches("sh|sz|hs|cn") ? "hs" : m.matches("us|oq|ny|am|ar|ix") ? "us" : m;
    }

    List<JsonObject> byMarket(String market, boolean indices) {
        return stocks.values().stream().filter(s -> (market == null || group(market(s)).equals(group(market)))
                && s.get("t").getAsString().startsWith("07") == indices && !s.has("underlying")).toList();
    }

    /** A k-line of n bars ending at the stock's day, newest first, walked back from a seed of its symbol: ktype 0 daily, 1 weekly, 2 monthly, 3-7 bars of 1, 5, 15, 30, 60 minutes. */
    JsonArray kline(JsonObject s, int n, int ktype) {
        Random rnd = new Random(s.get("sym").getAsString().hashCode() * 31L + ktype);
        int minutes = ktype >= 3 && ktype <= 7 ? new int[] {1, 5, 15, 30, 60}[ktype - 3] : 0;
        // a bar's share of a day's trading (a day trades 390 minutes), for its volume and its price move
        double days = ktype == 1 ? 5 : ktype == 2 ? 21 : minutes > 0 ? minutes / 390.0 : 1, move = 0.03 * Math.sqrt(days);
        Calendar t = Calendar.getInstance();
        if (minutes > 0) t.set(t.get(Calendar.YEAR), t.get(Calendar.MONTH), t.get(Calendar.DAY_OF_MONTH), 16, 0, 0); // minute bars end at the close
        SimpleDateFormat fmt = new SimpleDateFormat(minutes > 0 ? "yyyyMMddHHmmss" : "yyyyMMdd", Locale.US);
        JsonArray out = new JsonArray();
        double c = d(s, "last"), o = d(s, "open"), h = d(s, "high"), l = d(s, "low");
        for (int i = n - 1; i >= 0; i--) {
            double vol = d(s, "vol") * days * (0.6 + rnd.nextDouble() * 0.8);
            out.add(obj("44", fmt.format(t.getTime()), "10", minutes > 0 ? fmt.format(t.getTime()).substring(8, 12) : "1600", "3", round(o), "4", round(h), "5", round(l), "1", round(c),
                    "8", Math.round(vol), "9", Math.round(vol * c), "256", "0", "257", "0"));
            t.add(ktype == 1 ? Calendar.WEEK_OF_YEAR : ktype == 2 ? Calendar.MONTH : minutes > 0 ? Calendar.MINUTE : Calendar.DAY_OF_MONTH, -Math.max(1, minutes));
            c = ktype == 0 && i == n - 1 ? d(s, "prev") : o; // the day before closed at the previous close
            o = c * (1 + (rnd.nextDouble() - 0.5) * move);
            h = Math.max(o, c) * (1 + rnd.nextDouble() * move / 3);
            l = Math.min(o, c) * (1 - rnd.nextDouble() * move / 3);
        }
        return out;
    }

    /** The market's sessions of a symbol, each from its first to its last minute of the day. */
    static int[] sessions(String sym) {
        return sym.startsWith("hk") ? new int[] {570, 720, 780, 960} : sym.startsWith("us") ? new int[] {570, 960} : new int[] {570, 690, 780, 900};
    }

    /** The day's price line: a point a minute of the market's trading hours, from the open to the last price. */
    JsonArray minutes(JsonObject s) {
        return minutes(s, 1);
    }

    /**
     * The price lines of the last days, newest first: a point a minute of the market's sessions (HK 09:30-12:00 and
     * 13:00-16:00, US 09:30-16:00, CN 09:30-11:30 and 13:00-15:00; over several days without each day's opening
     * point), volume cumulative through the day. The days before today walk back from today's open.
     */
    JsonArray minutes(JsonObject s, int days) {
        String sym = s.get("sym").getAsString();
        int[] sessions = sessions(sym);
        List<Integer> times = new ArrayList<>();
        for (int k = 0; k < sessions.length; k += 2) {
            for (int m = sessions[k] + (k == 0 && days == 1 ? 0 : 1); m <= sessions[k + 1]; m++) times.add(m);
        }
        int n = times.size();
        Random rnd = new Random(sym.hashCode());
        JsonArray out = new JsonArray();
        double open = d(s, "open"), last = d(s, "last"), high = d(s, "high"), low = d(s, "low"), prev = d(s, "prev");
        Calendar day = Calendar.getInstance();
        for (int k = 0; k < days; k++) {
            // a random walk tied to the open and the close
            double[] walk = new double[n];
            for (int i = 1; i < n; i++) walk[i] = walk[i - 1] + rnd.nextGaussian() * (high - low) / Math.sqrt(n) / 2;
            JsonArray all = new JsonArray();
            double sum = 0;
            long total = 0;
            for (int i = 0; i < n; i++) {
                double t = n == 1 ? 1 : i / (n - 1.0), p = Math.max(low, Math.min(high, open + (last - open) * t + walk[i] - walk[n - 1] * t));
                long vol = (long) (d(s, "vol") / n * (0.3 + 1.4 * rnd.nextDouble()));
                sum += p;
                total += vol;
                all.add(obj("lastPrice", f(p), "volume", total, "amount", vol * p, "averagePrice", sum / (i + 1),
                        "minuteHourTime", String.format(Locale.US, "%02d%02d", times.get(i) / 60, times.get(i) % 60)));
            }
            out.add(obj("allData", all, "quote", obj("prevClosePrice", k == 0 ? prev : open, "date", new SimpleDateFormat("yyyyMMdd", Locale.US).format(day.getTime())), "ipoPrice", ""));
            // the day before: its close is this day's open (or previous close), its range around it
            last = k == 0 ? prev : open;
            open = last * (1 + (rnd.nextDouble() - 0.5) * 0.03);
            high = Math.max(open, last) * (1 + rnd.nextDouble() * 0.01);
            low = Math.min(open, last) * (1 - rnd.nextDouble() * 0.01);
            do {
                day.add(Calendar.DAY_OF_MONTH, -1);
            } while (day.get(Calendar.DAY_OF_WEEK) == Calendar.SATURDAY || day.get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY);
        }
        return out;
    }

    static double round(double v) {
        return Math.round(v * 1000) / 1000.0;
    }

    /** The news items on a symbol (all when null). */
    List<JsonObject> news(String sym) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : data.getAsJsonArray("news")) {
            if (sym == null || e.getAsJsonObject().getAsJsonArray("sym").toString().toLowerCase(Locale.US).contains('"' + sym.toLowerCase(Locale.US) + '"')) {
                out.add(e.getAsJsonObject());
            }
        }
        return out;
    }

    JsonObject newsById(String id) {
        return news(null).stream().filter(n -> n.get("id").getAsString().equals(id)).findFirst().orElse(null);
    }

    // ---- trading

    /** Cash free to buy with: cash less what open buy orders hold. */
    double availableCash(Account a, String currency) {
        double held = 0;
        for (Order o : a.orders) if (o.open() && o.side == 0 && o.currency.equals(currency)) held += o.price * (o.vol - o.filled);
        return a.cash.getOrDefault(currency, 0.0) - held;
    }

    /** Shares free to sell: the position less what open sell orders hold. */
    double availableVol(Account a, String sym) {
        double held = 0;
        for (Order o : a.orders) if (o.open() && o.side == 1 && o.sym.equals(sym)) held += o.vol - o.filled;
        return a.positions.getOrDefault(sym, new double[] {0})[0] - held;
    }

    /** Checks an order (or a change of the order replacing); null when it may stand, else the reason. */
    synchronized String check(Account a, JsonObject s, int side, double price, double vol, boolean market, Order replacing) {
        if (s == null) return "unknown stock";
        if (s.get("t").getAsString().startsWith("07")) return "an index cannot be traded";
        if (vol <= 0 || vol % s.get("lot").getAsDouble() != 0) return "quantity must be a whole number of lots of " + s.get("lot").getAsInt();
        if (!market && price <= 0) return "price must be above zero";
        double freed = replacing == null ? 0 : replacing.side == 0 ? replacing.price * (replacing.vol - replacing.filled) : replacing.vol - replacing.filled;
        if (side == 0 && (market ? d(s, "last") : price) * vol > availableCash(a, s.get("cur").getAsString()) + freed) return "insufficient funds";
        if (side == 1 && vol > availableVol(a, s.get("sym").getAsString()) + freed) return "insufficient position";
        return null;
    }

    synchronized Order place(Account a, JsonObject s, int side, double price, double vol, boolean market) {
        Order o = new Order(nextId(), s, side, market ? d(s, "last") : price, vol, market);
        a.orders.add(o);
        match(a);
        return o;
    }

    synchronized String modify(Account a, Order o, double price, double vol) {
        String why = o.open() ? check(a, stocks.get(o.sym), o.side, price, vol, false, o) : "order is " + o.status;
        if (why == null) {
            o.price = price;
            o.vol = vol;
            match(a);
        }
        return why;
    }

    synchronized String cancel(Order o) {
        if (!o.open()) return "order is " + o.status;
        o.status = "cancelled";
        return null;
    }

    Order order(Account a, String id) {
        return a.orders.stream().filter(o -> o.id.equals(id)).findFirst().orElse(null);
    }

    /** Fills open limit orders whose price meets the stock's last price: buys at or above it, sells at or below. */
    synchronized void match(Account a) {
        for (Order o : a.orders) {
            double last = d(stocks.get(o.sym), "last"), vol = o.vol - o.filled;
            if (!o.open() || (o.side == 0 ? o.price < last : o.price > last)) continue;
            double[] p = a.positions.getOrDefault(o.sym, new double[] {0, 0});
            p = o.side == 0 ? new double[] {p[0] + vol, (p[0] * p[1] + vol * last) / (p[0] + vol)} : new double[] {p[0] - vol, p[1]};
            a.cash.merge(o.currency, o.side == 0 ? -vol * last : vol * last, Double::sum);
            if (p[0] <= 0) a.positions.remove(o.sym); else a.positions.put(o.sym, p);
            o.filled = o.vol;
            o.fillPrice = last;
            o.status = "filled";
        }
    }

    /** Moves every price a little (the event stream's ticks); fills and reminders follow the new prices. */
    synchronized void tick(Random rnd) {
        for (JsonObject s : stocks.values()) {
            double next = round(d(s, "last") * (1 + 0.001 * (rnd.nextInt(3) - 1)));
            s.addProperty("last", next);
            s.addProperty("high", Math.max(next, d(s, "high")));
            s.addProperty("low", Math.min(next, d(s, "low")));
        }
        for (Account a : accounts.values()) {
            match(a);
            a.reminders.forEach((sym, rem) -> remind(sym, rem));
        }
    }

    /** A price reminder whose high (h) or low (l) the last price has reached becomes a quote message, once. */
    private void remind(String sym, JsonObject rem) {
        JsonElement price = rem.get("price");
        for (String k : new String[] {"h", "l"}) {
            JsonElement c = price != null && price.isJsonObject() ? price.getAsJsonObject().get(k) : null;
            if (c == null || !c.isJsonObject() || !c.getAsJsonObject().has("value") || c.getAsJsonObject().toString().matches(".*\"open\":(0|false).*")) continue;
            double last = d(stocks.get(sym), "last"), v = d(c.getAsJsonObject(), "value");
            if (k.equals("h") ? last < v : last > v) continue;
            c.getAsJsonObject().addProperty("open", 0);
            messages.add(obj("id", ids.incrementAndGet(), "type", "quotemsg", "sym", sym, "title", stocks.get(sym).get("n"),
                    "content", "Price reached " + f(last), "time", now("yyyy-MM-dd HH:mm:ss")));
        }
    }
}
