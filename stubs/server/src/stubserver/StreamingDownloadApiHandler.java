// Stand-in for the broker's backend: the files the app downloads (protocol PDFs, the splash image,
// attachments, avatars, the published app package) and the web pages its settings name, as small placeholders made here.
package stubserver;

import com.google.gson.JsonObject;
import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;
import javax.imageio.ImageIO;

final class StreamingDownloadApiHandler {
    static final Map<String, byte[]> FILES = new ConcurrentHashMap<>();

    static void register(StandInServer s) {
        s.on("GET", "/files/avatar/{name}", StandInServer.PLAIN, r -> {
            byte[] b = FILES.get("avatar/" + r.vars.get("name"));
            return b == null ? notFound() : new StandInServer.Raw(b, "image/png");
        });
        s.on("GET", "/files/{name}", StandInServer.PLAIN, r -> ("/files/" + r.vars.get("name")).equals(published(s.store).get("appUrl").getAsString())
                ? new StandInServer.Raw(apk(s.store), "application/vnd.android.package-archive") : file(r.vars.get("name")));
        s.on("GET", "/h5/{page}", StandInServer.PLAIN, r -> new StandInServer.Raw(("<html><head><title>" + r.vars.get("page")
                + "</title></head><body><h1>" + r.vars.get("page") + "</h1><p>Stand-in page (" + r.q("lang", r.header("Accept-Language")) + ").</p></body></html>")
                .getBytes(StandardCharsets.UTF_8), "text/html; charset=utf-8"));
    }

    static StandInServer.Raw file(String name) throws IOException {
        byte[] b = FILES.get(name);
        if (b != null) return new StandInServer.Raw(b, type(name));
        if (name.endsWith(".pdf")) return new StandInServer.Raw(pdf(name.substring(0, name.length() - 4)), "application/pdf");
        if (name.endsWith(".png")) return new StandInServer.Raw(png(name), "image/png");
        // a text file, a Word document (RTF, which Word opens) and an Excel sheet (tab-separated text, which Excel opens) that show their title
        String title = name.replaceAll("\\.[^.]*$", "");
        if (name.endsWith(".txt")) return new StandInServer.Raw((title + "\n").getBytes(StandardCharsets.UTF_8), "text/plain");
        if (name.endsWith(".doc")) return new StandInServer.Raw(("{\\rtf1\\ansi " + title + "\\par}\n").getBytes(StandardCharsets.UTF_8), "application/msword");
        if (name.endsWith(".xls")) return new StandInServer.Raw((title + "\t\n").getBytes(StandardCharsets.UTF_8), "application/vnd.ms-excel");
        return notFound();
    }

    private static StandInServer.Raw notFound() {
        return new StandInServer.Raw(new byte[0], "application/octet-stream");
    }

    private static String type(String name) {
        return name.endsWith(".pdf") ? "application/pdf" : name.endsWith(".png") ? "image/png" : "application/octet-stream";
    }

    /** The published version of the app: data.json's config.update. */
    static JsonObject published(Store st) {
        return st.data.getAsJsonObject("config").getAsJsonObject("update");
    }

    /** The published package, served at its appUrl: a zip whose one entry names the app and its version, with a fixed time
     *  (1980-01-01), so that its bytes and their MD5 in the update answer stay the same from one request to the next. */
    static byte[] apk(Store st) throws IOException {
        JsonObject u = published(st);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(out)) {
            ZipEntry entry = new ZipEntry("README.txt");
            entry.setTime(315532800000L);
            zip.putNextEntry(entry);
            zip.write((u.get("appName").getAsString() + " " + u.get("versionName").getAsString() + " (versionCode " + u.get("versionCode")
                    + "): stand-in package\n").getBytes(StandardCharsets.UTF_8));
        }
        return out.toByteArray();
    }

    /** A one-page PDF that shows its title. */
    static byte[] pdf(String title) {
        String text = "BT /F1 18 Tf 60 760 Td (" + title.replaceAll("[()\\\\]", "") + ") Tj ET";
        List<String> objs = new ArrayList<>(List.of("<< /Type /Catalog /Pages 2 0 R >>", "<< /Type /Pages /Kids [3 0 R] /Count 1 >>",
                "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 595 842] /Contents 4 0 R /Resources << /Font << /F1 5 0 R >> >> >>",
                "<< /Length " + text.length() + " >>\nstream\n" + text + "\nendstream", "<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica >>"));
        StringBuilder sb = new StringBuilder("%PDF-1.4\n");
        List<Integer> offsets = new ArrayList<>();
        for (int i = 0; i < objs.size(); i++) {
            offsets.add(sb.length());
            sb.append(i + 1).append(" 0 obj\n").append(objs.get(i)).append("\nendobj\n");
        }
        int xref = sb.length();
        sb.append("xref\n0 ").append(objs.size() + 1).append("\n0000000000 65535 f \n");
        for (int o : offsets) sb.append(String.format("%010d 00000 n \n", o));
        sb.append("trailer\n<< /Size ").append(objs.size() + 1).append(" /Root 1 0 R >>\nstartxref\n").append(xref).append("\n%%EOF\n");
        return sb.toString().getBytes(StandardCharsets.ISO_8859_1);
    }

    /** The placeholder picture of a file name: a solid colour of its own, the hue from the name. */
    static byte[] png(String name) throws IOException {
        return png(Color.HSBtoRGB((name.hashCode() & 0xff) / 256f, 0.6f, 0.8f) & 0xffffff, 72, 128);
    }

    /** A PNG of one solid colour. */
    static byte[] png(int rgb, int w, int h) throws IOException {
        BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < w; x++) for (int y = 0; y < h; y++) img.setRGB(x, y, rgb);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }
}
