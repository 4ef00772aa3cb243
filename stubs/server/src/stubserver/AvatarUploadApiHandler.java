// Stand-in for the broker's backend: avatar upload; an image body is kept and served under /files/avatar/.
package stubserver;

import static stubserver.StandInServer.fail;
import static stubserver.StandInServer.obj;
import static stubserver.StandInServer.ok;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import javax.imageio.ImageIO;

final class AvatarUploadApiHandler {
    static void register(StandInServer s) {
        s.on("POST", "/v1/*/oss/avatar", StandInServer.PLAIN, r -> {
            if (!r.header("Content-Type").startsWith("image/") || !isImage(r.raw)) return fail(400, "not an image");
            String oid = s.store.nextId();
            StreamingDownloadApiHandler.FILES.put("avatar/" + oid + ".png", r.raw);
            return ok(obj("oid", oid));
        });
    }

    static boolean isImage(byte[] b) {
        try {
            return ImageIO.read(new ByteArrayInputStream(b)) != null;
        } catch (IOException e) {
            return false;
        }
    }
}
