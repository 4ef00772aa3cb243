// Stand-in for the broker's backend: the quote of the order page (client type 4, plain GET).
package stubserver;

import static stubserver.StandInServer.fail;
import static stubserver.StandInServer.obj;
import static stubserver.StandInServer.ok;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

final class TradeQuoteApiHandler {
    static void register(StandInServer s) {
        Store st = s.store;
        s.on("GET", "/app/v1/quote/user/query/tradequote", StandInServer.PARTLY, r -> {
            JsonObject stock = st.stock(r.q("marketcode", ""), r.q("stockcode", ""));
            if (stock == null) return fail(-1, "no such stock");
            JsonObject q = st.quote(stock), book = EventSourceApiHandler.book(stock);
            double last = Store.d(stock, "last"), prev = Store.d(stock, "prev");
            q.addProperty("201", 1);
            q.addProperty("27", Store.f(prev * 1.1));
            q.addProperty("28", Store.f(prev * 0.9));
            q.addProperty("205", 0);
            q.add("ref_price", q.get("2"));
            q.add("high_price", q.get("4"));
            q.add("low_price", q.get("5"));
            q.addProperty("cas_flag", 0);
            q.addProperty("vcm_flag", 0);
            q.addProperty("usedtimes", "0");
            q.addProperty("freetimes", "100");
            q.addProperty("equilibrium_price", Store.f(last));
            q.add("117", book.get("117"));
            q.add("118", book.get("118"));
            for (String side : new String[] {"119", "120"}) {
                JsonArray levels = new JsonArray();
                for (JsonElement e : book.getAsJsonArray(side)) {
                    JsonObject l = e.getAsJsonObject();
                    levels.add(obj("t", l.get("title"), "p", l.get("p"), "m", l.get("m"), "ct", "0"));
                }
                q.add(side, levels);
            }
            q.add("minute", st.minutes(stock));
            return ok(q);
        });
    }
}
