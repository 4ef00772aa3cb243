// Stand-in for the broker's backend: avatar upload; the image is kept and served under /files/avatar/.
package stubserver;

import static stubserver.StandInServer.fail;
import static stubserver.StandInServer.obj;
import static stubserver.StandInServer.ok;

final class AvatarUploadApiHandler {
    static void register(StandInServer s) {
        s.on("POST", "/v1/*/oss/avatar", StandInServer.PLAIN, r -> {
            if (r.raw.length == 0) return fail(400, "empty file");
            String oid = s.store.nextId();
            StreamingDownloadApiHandler.FILES.put("avatar/" + oid + ".png", r.raw);
            return ok(obj("oid", oid));
        });
    }
}
