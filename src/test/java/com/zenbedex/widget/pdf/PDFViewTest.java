/*
 * Drives PDFView's builder chain on PDF files written to the activity's cache directory. Each test
 * builds a blank document with PdfBox, writes its bytes, sometimes after a text prefix, and loads
 * it through fromUri or fromSource. It then checks the page count given to onLoad, the adapter and
 * the document meta. setUp builds a fresh activity and view for each test, and the loaded and
 * pages lists collect callback results within one test.
 */
package com.zenbedex.widget.pdf;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import android.app.Activity;
import android.net.Uri;

import com.tom_roush.pdfbox.pdmodel.PDDocument;
import com.tom_roush.pdfbox.pdmodel.PDPage;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PDFViewTest {

    private Activity activity;
    private PDFView view;
    private final List<Integer> loaded = new ArrayList<>();
    private final List<int[]> pages = new ArrayList<>();

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        view = new PDFView(activity);
        activity.setContentView(view);
    }

    /**
     * The document is closed by try-with-resources only after its bytes are saved, so the returned
     * array holds the complete file.
     */
    private static byte[] pdf(int pageCount) throws Exception {
        try (PDDocument document = new PDDocument()) {
            for (int i = 0; i < pageCount; i++) {
                document.addPage(new PDPage());
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            document.save(out);
            return out.toByteArray();
        }
    }

    /**
     * The parts are written one after another into a single file, which lets a test put a non-PDF
     * prefix ahead of the document.
     */
    private File write(String name, byte[]... parts) throws Exception {
        File file = new File(activity.getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            for (byte[] part : parts) {
                out.write(part);
            }
        }
        return file;
    }

    @Test
    public void opensAFileAndReportsItsPageCount() throws Exception {
        File file = write("three.pdf", pdf(3));

        // defaultPage(7) asks for a page past the end of a three-page document, and the first page
        // change is expected to report index 2 with count 3, the last page.
        view.fromUri(Uri.fromFile(file)).defaultPage(7).spacing(8)
                .onPageChange((page, count) -> pages.add(new int[]{page, count}))
                .onLoad(loaded::add).load();

        assertEquals(List.of(3), loaded);
        assertEquals(3, view.getAdapter().getItemCount());
        assertNotNull(view.getDocumentMeta());
        assertArrayEquals("a page past the end opens the last page", new int[]{2, 3}, pages.get(0));
    }

    @Test
    public void aDecodedSourceDropsItsHeadAndABrokenFileLoadsNothing() throws Exception {
        byte[] head = "HEAD".getBytes(StandardCharsets.UTF_8);
        File file = write("headed.pdf", head, pdf(2));

        view.fromSource(new DecodedUriSource(Uri.fromFile(file), "HEAD")).onLoad(loaded::add).load();
        assertEquals(List.of(2), loaded);

        // The broken load is expected to throw IllegalStateException out of load. A loaded list
        // that still holds one entry shows onLoad was not called for it.
        try {
            view.fromUri(Uri.fromFile(write("broken.pdf", head))).onLoad(loaded::add).load();
            fail("a file that is no PDF goes to the caller's error handler");
        } catch (IllegalStateException expected) {
            assertEquals(1, loaded.size());
        }
        assertEquals(0, view.getPageCount());
        assertNull(view.getDocumentMeta());
    }
}
