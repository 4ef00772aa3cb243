// Stand-in for the broker's backend: the event stream (/v1/push). Each event is "id:", "event:" and
// "data:" lines and a blank line: 100 quote, 101 order (the order book and broker queues), 102 ticker, 200 heartbeat,
// 201 close. Prices tick while a stream is open and orders fill as the ticks reach them.
package stubserver;

import static stubserver.StandInServer.arr;
import static stubserver.StandInServer.obj;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.CopyOnWriteArrayList;

final class EventSourceApiHandler {
    static long tickMillis = 3000, heartbeatMillis = 20000;
    private static final List<OutputStream> OPEN = new CopyOnWriteArrayList<>();

    static void register(StandInServer s) {
        Store st = s.store;
        s.on("POST", "/v1/push", StandInServer.PLAIN, r -> {
            JsonObject req = r.body.isJsonObject() ? r.body.getAsJsonObject() : new JsonObject();
            r.ex.getResponseHeaders().set("Content-Type", "text/event-stream");
            r.ex.getResponseHeaders().set("Cache-Control", "no-cache");
            r.ex.sendResponseHeaders(200, 0);
            OutputStream out = r.ex.getResponseBody();
            OPEN.add(out);
            Random rnd = new Random();
            try {
                long lastBeat = System.currentTimeMillis();
                while (true) {
                    if (!push(st, req, out)) break;
                    if (System.currentTimeMillis() - lastBeat >= heartbeatMillis) {
                        event(out, 200, "heartbeat", String.valueOf(System.currentTimeMillis()));
                        lastBeat = System.currentTimeMillis();
                    }
                    Thread.sleep(tickMillis);
                    st.tick(rnd);
                }
            } catch (IOException | InterruptedException closed) {
                // the app went away
            } finally {
                OPEN.remove(out);
            }
            return null;
        });
    }

    /** Sends the events the request subscribed to; false once the stream is closed. */
    private static boolean push(Store st, JsonObject req, OutputStream out) throws IOException {
        if (!OPEN.contains(out)) return false;
        JsonArray quotes = new JsonArray();
        for (Map.Entry<String, JsonElement> e : entries(req, "quote")) {
            JsonObject s = st.stockByKey(e.getKey());
            if (s == null) continue;
            // "0" of a pushed quote is the symbol it was subscribed under (the watchlist finds its row by it)
            JsonObject q = st.quote(s), pick = obj("0", e.getKey(), "100", q.get("100"), "ct", q.get("ct"));
            for (JsonElement f : e.getValue().getAsJsonArray()) {
                if (q.has(f.getAsString()) && !f.getAsString().equals("0")) pick.add(f.getAsString(), q.get(f.getAsString()));
            }
            if (pick.size() == 3) q.entrySet().forEach(x -> { if (!x.getKey().equals("0")) pick.add(x.getKey(), x.getValue()); });
            quotes.add(pick);
        }
        if (quotes.size() > 0) event(out, 100, "quote", quotes.toString());
        for (Map.Entry<String, JsonElement> e : entries(req, "orders")) {
            JsonObject s = st.stockByKey(e.getKey());
            if (s == null) continue;
            // one object of the channels asked for ("order", "broker"), each a JSON text
            JsonObject chans = new JsonObject();
            for (JsonElement c : e.getValue().getAsJsonArray()) {
                if (c.getAsString().equals("order")) chans.addProperty("order", book(s).toString());
                if (c.getAsString().equals("broker")) chans.addProperty("broker", brokerQueues(st, s).toString());
            }
            event(out, 101, "order", arr(chans).toString());
        }
        for (Map.Entry<String, JsonElement> e : entries(req, "ticker")) {
            JsonObject s = st.stockByKey(e.getKey());
            if (s == null) continue;
            String t = new SimpleDateFormat("HH:mm:ss", Locale.US).format(new Date());
            // an array holding one array of tickers, each a JSON text
            JsonObject tick = obj("99", 0, "21", System.currentTimeMillis() / 1000, "98", "B", "43", t, "1", Store.f(Store.d(s, "last")), "0", e.getKey(), "8", 100, "126", s.get("sym"));
            event(out, 102, "ticker", arr(arr(tick.toString())).toString());
        }
        return true;
    }

    private static Iterable<Map.Entry<String, JsonElement>> entries(JsonObject req, String name) {
        return req.has(name) && req.get(name).isJsonObject() ? req.getAsJsonObject(name).entrySet() : List.of();
    }

    /**
     * Five bid and five ask levels around the last price, each some board lots (up to a share of the day's volume, drawn from a seed of
     * the stock and its price), the bid and ask volumes in all of them and their shares.
     */
    static JsonObject book(JsonObject s) {
        double last = Store.d(s, "last"), step = last >= 100 ? 0.2 : last >= 10 ? 0.02 : 0.001, lot = Store.d(s, "lot"), bidSum = 0, askSum = 0;
        Random rnd = new Random(s.get("sym").getAsString().hashCode() * 31L + Math.round(last * 1000));
        int lots = Math.max(10, (int) (Store.d(s, "vol") / Math.max(1, lot) / 5000));
        JsonArray bids = new JsonArray(), asks = new JsonArray();
        for (int i = 1; i <= 5; i++) {
            long bid = Math.round(lot * (1 + rnd.nextInt(lots))), ask = Math.round(lot * (1 + rnd.nextInt(lots)));
            bidSum += bid;
            askSum += ask;
            bids.add(obj("title", String.valueOf(i), "p", Store.f(last - step * i), "m", String.valueOf(bid), "color", "0"));
            asks.add(obj("title", String.valueOf(i), "p", Store.f(last + step * i), "m", String.valueOf(ask), "color", "0"));
        }
        return obj("115", String.valueOf((long) bidSum), "116", String.valueOf((long) askSum), "117", String.format(Locale.US, "%.2f", bidSum * 100 / (bidSum + askSum)),
                "118", String.format(Locale.US, "%.2f", askSum * 100 / (bidSum + askSum)), "119", bids, "120", asks);
    }

    /** The broker queues: the stock's brokers in the data file that bought over the last day bid (121), those that sold ask (122). */
    static JsonObject brokerQueues(Store st, JsonObject s) {
        JsonArray bid = new JsonArray(), ask = new JsonArray();
        for (JsonElement e : MarketInfoApiHandler.research(st, s, "brokers")) {
            JsonArray b = e.getAsJsonArray();
            (b.get(1).getAsDouble() >= b.get(2).getAsDouble() ? bid : ask).add(obj("i", b.get(0), "n", st.data.getAsJsonObject("brokerNames").get(b.get(0).getAsString())));
        }
        return obj("121", bid, "122", ask);
    }

    static void event(OutputStream out, int id, String name, String data) throws IOException {
        out.write(("id:" + id + "\nevent:" + name + "\ndata:" + data + "\n\n").getBytes(StandardCharsets.UTF_8));
        out.flush();
    }

    /** Ends every open stream with the close event. */
    static void closeAll() {
        for (OutputStream out : OPEN) {
            OPEN.remove(out);
            try {
                event(out, 201, "close", "bye");
                out.close();
            } catch (IOException ignored) {
                // already gone
            }
        }
    }
}
