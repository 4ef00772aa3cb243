// Stand-in for the broker's backend: app events and log uploads, counted and dropped.
package stubserver;

import static stubserver.StandInServer.obj;
import static stubserver.StandInServer.ok;

import java.util.concurrent.atomic.AtomicInteger;

final class AppLogApiHandler {
    static final AtomicInteger RECEIVED = new AtomicInteger();

    static void register(StandInServer s) {
        s.on("POST", "/v1/*/applog/events", StandInServer.PLAIN, r -> {
            RECEIVED.incrementAndGet();
            return ok(obj());
        });
        s.on("POST", "/v1/*/applog", StandInServer.PLAIN, r -> ok(obj("oid", "log" + RECEIVED.incrementAndGet())));
    }
}
