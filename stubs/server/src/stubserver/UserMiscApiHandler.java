// Stand-in for the broker's backend: server time (in seconds, as the app reads it) and the disclaimer report (client type 0; it answers with no payload).
package stubserver;

import static stubserver.StandInServer.obj;
import static stubserver.StandInServer.ok;

final class UserMiscApiHandler {
    static void register(StandInServer s) {
        s.on("GET", "/v1/*/users/servertime", StandInServer.PLAIN, r -> ok(obj("server_sync_time", System.currentTimeMillis() / 1000)));
        s.on("POST", "/v1/*/users/disclaimer", StandInServer.PLAIN, r -> ok(null));
    }
}
