/*
 * Builds a two-page PDF in memory with PDFBox and checks what PdfiumCore reads from it: page
 * count, page sizes in whole points and the title. The test then closes the document through a
 * second PdfiumCore instance and expects the first instance to reject it.
 */
package com.zenbedex.pdfium;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import android.content.Context;

import com.tom_roush.pdfbox.pdmodel.PDDocument;
import com.tom_roush.pdfbox.pdmodel.PDDocumentInformation;
import com.tom_roush.pdfbox.pdmodel.PDPage;
import com.tom_roush.pdfbox.pdmodel.common.PDRectangle;

import java.io.ByteArrayOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PdfiumCoreTest {

    private final Context context = RuntimeEnvironment.getApplication();

    /** Two pages: an A4 page upright and an A5 page turned by 90 degrees. */
    private static byte[] makePdf() throws Exception {
        // A4 is about 595 by 842 points and A5 about 420 by 595, so the turned A5 page is expected
        // to report width 595 and height 420.
        try (PDDocument document = new PDDocument()) {
            document.addPage(new PDPage(PDRectangle.A4));
            PDPage turned = new PDPage(PDRectangle.A5);
            turned.setRotation(90);
            document.addPage(turned);
            PDDocumentInformation info = new PDDocumentInformation();
            info.setTitle("Statement");
            document.setDocumentInformation(info);
            // The bytes are written before try-with-resources closes the PDFBox document.
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            document.save(out);
            return out.toByteArray();
        }
    }

    @Test
    public void opensADocumentAndReportsItsPages() throws Exception {
        PdfiumCore core = new PdfiumCore(context);
        PdfDocument document = core.newDocument(makePdf());

        assertEquals(2, core.getPageCount(document));
        assertEquals(595, core.getPageWidthPoint(document, 0));
        assertEquals(842, core.getPageHeightPoint(document, 0));
        assertEquals(595, core.getPageWidthPoint(document, 1));
        assertEquals(420, core.getPageHeightPoint(document, 1));
        assertEquals("Statement", core.getDocumentMeta(document).title);

        // Closing goes through a different PdfiumCore, so the test expects the closed state to
        // travel with the document object; the next call must throw IllegalStateException.
        new PdfiumCore(context).closeDocument(document);
        try {
            core.getPageCount(document);
            fail("a closed document has no pages");
        } catch (IllegalStateException expected) {
            // closed by the other instance
        }
    }
}
