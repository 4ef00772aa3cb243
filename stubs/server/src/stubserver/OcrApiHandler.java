// Stand-in for the general OCR service the screenshot import posts to (ui/portfolio/ocr/OcrClient),
// which can't be had: it runs Debian's tesseract (English) on the posted image and answers one item a
// text line, its words split into one character each, "" between tokens, confidences 0..1.
package stubserver;

import static stubserver.StandInServer.arr;
import static stubserver.StandInServer.obj;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.Map;

final class OcrApiHandler {
    static void register(StandInServer s) {
        s.on("POST", "/youtu/ocrapi/generalocr", StandInServer.PLAIN, r -> {
            byte[] image;
            try {
                image = Base64.getDecoder().decode(r.b("image", ""));
            } catch (IllegalArgumentException notBase64) {
                image = new byte[0];
            }
            if (image.length == 0) return obj("code", 4, "msg", "no image", "items", arr());
            try {
                return obj("code", 0, "msg", "ok", "items", recognize(image));
            } catch (IOException | InterruptedException e) {
                return obj("code", 5, "msg", "ocr failed: " + e.getMessage(), "items", arr());
            }
        });
    }

    /** tesseract's TSV: level 5 rows are words, grouped into lines by block, paragraph and line number. */
    private static JsonArray recognize(byte[] image) throws IOException, InterruptedException {
        File in = File.createTempFile("ocr", ".img");
        try {
            Files.write(in.toPath(), image);
            Process p = new ProcessBuilder("tesseract", in.getPath(), "stdout", "tsv").redirectError(ProcessBuilder.Redirect.DISCARD).start();
            String tsv = new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
            if (p.waitFor() != 0) throw new IOException("tesseract exit " + p.exitValue());
            Map<String, JsonObject> lines = new LinkedHashMap<>();
            for (String row : tsv.split("\n")) {
                String[] c = row.split("\t", -1);
                if (c.length < 12 || !c[0].equals("5") || c[11].isBlank()) continue;
                JsonObject line = lines.computeIfAbsent(c[2] + "/" + c[3] + "/" + c[4], k -> obj("itemconf", 0, "itemstring", "", "words", arr()));
                JsonArray words = line.getAsJsonArray("words");
                double conf = Math.max(0, Double.parseDouble(c[10])) / 100;
                if (words.size() > 0) words.add(obj("character", "", "confidence", conf));
                c[11].trim().codePoints().forEach(ch -> words.add(obj("character", new String(Character.toChars(ch)), "confidence", conf)));
                String text = line.get("itemstring").getAsString();
                line.addProperty("itemstring", text.isEmpty() ? c[11].trim() : text + " " + c[11].trim());
                line.addProperty("itemconf", Math.max(line.get("itemconf").getAsDouble(), conf));
            }
            JsonArray items = new JsonArray();
            lines.values().forEach(items::add);
            return items;
        } finally {
            in.delete();
        }
    }
}
