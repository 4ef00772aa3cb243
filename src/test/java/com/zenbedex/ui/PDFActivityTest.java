package com.zenbedex.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenbedex.OpenScreens;
import com.zenbedex.R;
import com.zenbedex.widget.pdf.PDFView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import stubserver.StandInServer;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE) // pages are drawn for real, so their pixels can be read
public class PDFActivityTest {

    /**
     * Opens the activities the tests ask for and hands back the live instances.
     */
    @Rule
    public final OpenScreens screens = new OpenScreens();

    @Test
    public void downloadsTheServersPdfAndShowsItsPages() throws Exception {
        Activity host = screens.open(Activity.class);
        // The server is stopped in the finally block, so a failed assertion does not leave it
        // running for later tests.
        StandInServer server = new StandInServer(0).start();
        try {
            PDFActivity.startWithTitle(host, Uri.parse(server.baseUrl() + "/files/terms.pdf"), "Terms");
            PDFActivity activity = screens.open(PDFActivity.class, shadowOf(host).getNextStartedActivity());
            PDFView pdfView = activity.findViewById(R.id.view_surface_main);
            // There are at most 200 tries of 25 ms, about five seconds. Idling the main looper
            // runs the callbacks that the download posts back, which is what lets the page count
            // change at all.
            for (int i = 0; i < 200 && pdfView.getPageCount() == 0; i++) {
                Thread.sleep(25);
                shadowOf(Looper.getMainLooper()).idle();
            }

            assertEquals("Terms", ((TextView) activity.findViewById(com.syvotec.ocrdemo.R.id.title)).getText().toString());
            assertEquals(View.VISIBLE, pdfView.getVisibility());
            assertTrue(pdfView.getPageCount() > 0);
            // the page is drawn: white paper with the server's title ("terms") in dark ink
            Bitmap page = ((BitmapDrawable) ((ImageView) pdfView.getChildAt(0)).getDrawable()).getBitmap();
            // Only exact white counts as paper, and a pixel counts as ink when its red, green and
            // blue sum below 200; a grey of 60,60,60 sums to 180 and is dark. Anti-aliased edges
            // in between count as neither.
            int white = 0, dark = 0;
            for (int y = 0; y < page.getHeight(); y++) {
                for (int x = 0; x < page.getWidth(); x++) {
                    int c = page.getPixel(x, y);
                    if (c == Color.WHITE) white++;
                    else if (Color.red(c) + Color.green(c) + Color.blue(c) < 200) dark++;
                }
            }
            // More than 10 dark pixels means text was drawn, and white must outnumber dark more
            // than twenty to one; with 500 dark pixels the page needs over 10000 white. The
            // message reports both counts if it fails.
            assertTrue("white " + white + ", dark " + dark, white > dark * 20 && dark > 10);
        } finally {
            server.stop();
        }
    }

    @Test
    public void aFileThatIsNoPdfGoesToTheErrorHandler() throws Exception {
        Activity host = screens.open(Activity.class);
        StandInServer server = new StandInServer(0).start();
        try {
            PDFActivity.startWithTitle(host, Uri.parse(server.baseUrl() + "/files/logo.png"), "Logo");
            PDFActivity activity = screens.open(PDFActivity.class, shadowOf(host).getNextStartedActivity());
            // Here the wait ends when any toast has been shown, not when pages appear.
            for (int i = 0; i < 200 && ShadowToast.getLatestToast() == null; i++) {
                Thread.sleep(25);
                shadowOf(Looper.getMainLooper()).idle();
            }

            // the download's error handler shows its error (a toast; its words depend on the network state) and its
            // retry page in place of the PDF view
            assertNotNull(ShadowToast.getLatestToast());
            // Finding no view with this id means the PDF view was taken out of the screen's
            // hierarchy.
            assertNull(activity.findViewById(R.id.view_surface_main));
        } finally {
            server.stop();
        }
    }
}
