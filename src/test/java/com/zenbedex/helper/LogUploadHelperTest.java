/*
 * Checks LogUploadHelper.uploadLog, which zips the files of the log directory, posts the zip to a
 * URL and reports through a ReportListener. upload makes one call and turns onSuccess into "ok:"
 * plus the reported size and onFailure into "failure:" plus the message. It then polls the main
 * looper until one of them arrives. On success the listener also copies the zip's entries into
 * zipped while the zip still exists, so the contents can be compared afterwards. The tests cover a
 * post to the app log URL, a server reply with a non-zero code, and an empty log directory.
 */
package com.zenbedex.helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.sun.net.httpserver.HttpServer;
import com.zenbedex.middleware.http.config.AppUrlManager;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.TreeSet;
import java.util.concurrent.atomic.AtomicReference;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class LogUploadHelperTest {
    /**
     * Set only by the server-error test; stopServer checks for null because the other tests never
     * create it.
     */
    private HttpServer server;
    /**
     * Maps each entry name of the uploaded zip to its text, decoded as UTF-8. It is filled by the
     * success callback.
     */
    private final Map<String, String> zipped = new TreeMap<>();

    @After
    public void stopServer() {
        if (server != null) {
            server.stop(0);
        }
    }

    @Test
    public void zipsTheLogFilesAndPostsThemToTheAppLogUrl() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        File logDir = LogFileHelper.getLogDir(context);
        write(new File(logDir, "log-1.txt"), "first");
        write(new File(logDir, "log-2.txt"), "second");
        // Serves the app log URL from AppUrlManager on StandInServer.DEFAULT_PORT. It is stopped
        // in finally, so a failed assertion does not leave the port bound for later tests.
        StandInServer standIn = new StandInServer(StandInServer.DEFAULT_PORT).start();
        String result;
        try {
            // every file of the log folder goes, the app's own log too
            Set<String> logFiles = new TreeSet<>(Arrays.asList(logDir.list()));
            result = upload(context, AppUrlManager.getInstance().getAppLogApiUrl());
            assertEquals(logFiles, zipped.keySet());
        } finally {
            standIn.stop();
        }

        // Only the prefix is compared, because the rest of the result is the file size the helper
        // reports.
        assertEquals("ok", result.substring(0, 2));
        assertEquals("first", zipped.get("log-1.txt"));
        assertEquals("second", zipped.get("log-2.txt"));
        // A successful upload must leave the zip folder empty.
        assertEquals(0, LogFileHelper.getZipLogDir(context).listFiles().length);
    }

    @Test
    public void reportsTheServerErrorAndStillClearsTheZip() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        write(new File(LogFileHelper.getLogDir(context), "log-1.txt"), "first");

        // Port 0 lets the system choose a free port, which getAddress reads back to build the URL.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // Answers every request with HTTP 200 but a body code of 5. The expected failure must
        // therefore come from the body's code and carry its msg, denied.
        server.createContext("/log", exchange -> {
            byte[] body = "{\"code\":5,\"msg\":\"denied\"}".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        String result = upload(context, "http://127.0.0.1:" + server.getAddress().getPort() + "/log");

        assertEquals("failure:denied", result);
        // The zip is removed even though the server refused the upload.
        assertEquals(0, LogFileHelper.getZipLogDir(context).listFiles().length);
    }

    @Test
    public void reportsAFailureWhenThereIsNoLogToUpload() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        File[] logs = LogFileHelper.getLogDir(context).listFiles();
        // listFiles returns null when the directory does not exist, so an empty array is used in
        // that case.
        for (File log : logs == null ? new File[0] : logs) {
            log.delete();
        }

        // The expected message is the no-log one rather than a connection error, even though
        // nothing listens on port 1.
        assertEquals("failure:have no log file to upload", upload(context, "http://127.0.0.1:1/log"));
    }

    private String upload(Context context, String url) throws Exception {
        AtomicReference<String> result = new AtomicReference<>();
        LogUploadHelper.uploadLog(context, "test", url, "42",
                new LogUploadHelper.ReportListener() {
                    @Override
                    public void onSuccess(String fileSize) {
                        // the zip is cleared right after this
                        try {
                            // Takes the first file of the zip folder as the uploaded zip.
                            zipped.putAll(unzip(LogFileHelper.getZipLogDir(context).listFiles()[0]));
                        } catch (IOException e) {
                            throw new AssertionError(e);
                        }
                        result.set("ok:" + fileSize);
                    }

                    @Override
                    public void onFailure(String error) {
                        result.set("failure:" + error);
                    }
                });
        // Polls up to 200 times at 25 ms, about five seconds, idling the main looper each time so
        // callbacks posted there run. assertNotNull then fails the test if neither callback came.
        for (int i = 0; i < 200 && result.get() == null; i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertNotNull(result.get());
        return result.get();
    }

    private static void write(File file, String text) throws IOException {
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(text.getBytes(StandardCharsets.UTF_8));
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        // Copies 4096-byte chunks until read stops returning data, gathering every byte of the
        // current entry.
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    private static Map<String, String> unzip(File zip) throws IOException {
        Map<String, String> entries = new TreeMap<>();
        try (ZipInputStream in = new ZipInputStream(new FileInputStream(zip))) {
            // Each getNextEntry positions the stream at that entry's data, so readAll reads only
            // that entry before the next one is opened.
            for (ZipEntry entry; (entry = in.getNextEntry()) != null; ) {
                entries.put(entry.getName(), new String(readAll(in), StandardCharsets.UTF_8));
            }
        }
        return entries;
    }
}
