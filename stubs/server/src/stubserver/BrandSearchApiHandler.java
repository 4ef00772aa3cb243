// Stand-in for the broker's backend: the brand (sector) search box, matched over the data file's stocks.
package stubserver;

import static stubserver.StandInServer.obj;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import java.util.Locale;

final class BrandSearchApiHandler {
    static void register(StandInServer s) {
        s.on("GET", "/solr/brand/v1/smartBox/", StandInServer.PLAIN, r -> {
            String kw = r.q("kw", "").toLowerCase(Locale.ROOT);
            JsonArray docs = new JsonArray();
            for (JsonObject st : s.store.byMarket(null, false)) {
                String sector = st.has("sector") ? st.get("sector").getAsString() : "";
                String name = st.get("n").getAsString();
                if (kw.isEmpty() || name.toLowerCase(Locale.ROOT).contains(kw) || sector.toLowerCase(Locale.ROOT).contains(kw)) {
                    docs.add(obj("code", Store.code(st), "productID", st.get("sym").getAsString(), "mkt", Store.market(st),
                            "secuName", name, "productName", sector, "thirdClass", sector, "name", name, "thirdClassName", sector));
                }
            }
            return obj("response", obj("numFound", docs.size(), "start", 0, "docs", docs));
        });
    }
}
