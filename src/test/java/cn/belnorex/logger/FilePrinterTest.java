/*
 * Checks the file printer end to end. A Logger with one FormatPrinter writes through FilePrinter
 * into a LogFile directory, and the tests read the files back. Writes happen off the test thread,
 * so each test polls with awaitText before reading.
 */
package cn.belnorex.logger;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;

public class FilePrinterTest {

    @Rule
    public final TemporaryFolder folder = new TemporaryFolder();

    /**
     * LogFile gets maxSize as the size limit and count as the number of files kept. level is the
     * lowest priority printed; level 1 drops the verbose call in the first test.
     */
    private Logger fileLogger(File dir, long maxSize, int count, int level) {
        Printer printer = new FormatPrinter.Builder().setShowBorder(false).setShowThreadInfo(false)
                .setLogLevel(level).setPrinter(new FilePrinter(new LogFile(dir, maxSize, count))).build();
        return new Logger().configure("Trade", 0).addPrinters(printer);
    }

    private static String read(File file) throws Exception {
        return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
    }

    /** The printer writes on its own thread: wait until the file holds the text. */
    private static void awaitText(File file, String text) throws Exception {
        // Polls up to 200 times at 10 ms, about two seconds. On timeout it returns silently, and
        // the following assertions report the failure.
        for (int i = 0; i < 200 && !(file.exists() && read(file).contains(text)); i++) Thread.sleep(10);
    }

    @Test
    public void logCallIsFormattedIntoTheLogFile() throws Exception {
        File dir = new File(folder.getRoot(), "log");
        Logger logger = fileLogger(dir, 4096, 3, 1);
        logger.verbose("below the level");
        logger.info("order %s placed\nqty %d", "A1", 200);

        File log = new File(dir, "log1");
        awaitText(log, "qty 200");
        String[] lines = read(log).split("\n");
        // Two lines: the verbose call is filtered out, and the newline splits the info message.
        assertEquals(2, lines.length);
        assertTrue(lines[0], lines[0].matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d\\.\\d{3} I/Trade: order A1 placed"));
        // The continuation line is indented so its text starts in the same column as the first
        // line's message.
        assertEquals(lines[0].indexOf("order"), lines[1].indexOf("qty 200"));
    }

    @Test
    public void filesRollAtTheSizeLimitAndOnlyTheNewestAreKept() throws Exception {
        File dir = new File(folder.getRoot(), "log");
        Logger logger = fileLogger(dir, 100, 2, 0);
        // Each formatted line is about 63 bytes: a 23-character timestamp, " E/Trade: " and the
        // message. Two lines never fit under the 100-byte limit, so every call opens a new file,
        // log1 to log6.
        for (int i = 1; i <= 6; i++) logger.error("message number %d of the batch", i);

        awaitText(new File(dir, "log6"), "message number 6");
        // Older files may be deleted after log6 is written, so the test waits until only the two
        // newest remain.
        for (int i = 0; i < 200 && dir.list().length > 2; i++) Thread.sleep(10);
        String[] names = dir.list();
        Arrays.sort(names);
        assertArrayEquals(new String[]{"log5", "log6"}, names);
        assertTrue(read(new File(dir, "log5")).contains("message number 5"));
    }
}
