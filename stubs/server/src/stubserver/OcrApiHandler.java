// Stand-in for the general OCR service the screenshot import posts to (ui/portfolio/ocr/OcrClient),
// which can't be had: it checks that the request carries an image and recognizes nothing in it,
// so the app shows its "no stock found" state.
package stubserver;

import static stubserver.StandInServer.arr;
import static stubserver.StandInServer.obj;

import java.util.Base64;

final class OcrApiHandler {
    static void register(StandInServer s) {
        s.on("POST", "/youtu/ocrapi/generalocr", StandInServer.PLAIN, r -> {
            byte[] image;
            try {
                image = Base64.getDecoder().decode(r.b("image", ""));
            } catch (IllegalArgumentException notBase64) {
                image = new byte[0];
            }
            return image.length == 0 ? obj("code", 4, "msg", "no image", "items", arr())
                    : obj("code", 0, "msg", "ok", "items", arr());
        });
    }
}
