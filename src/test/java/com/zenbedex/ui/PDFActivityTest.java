package com.zenbedex.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.zenbedex.OpenScreens;
import com.zenbedex.R;
import com.zenbedex.widget.pdf.PDFView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class PDFActivityTest {

    @Rule
    public final OpenScreens screens = new OpenScreens();

    @Test
    public void downloadsTheServersPdfAndShowsItsPages() throws Exception {
        Activity host = screens.open(Activity.class);
        StandInServer server = new StandInServer(0).start();
        try {
            PDFActivity.startWithTitle(host, Uri.parse(server.baseUrl() + "/files/terms.pdf"), "Terms");
            PDFActivity activity = screens.open(PDFActivity.class, shadowOf(host).getNextStartedActivity());
            PDFView pdfView = activity.findViewById(R.id.view_surface_main);
            for (int i = 0; i < 200 && pdfView.getPageCount() == 0; i++) {
                Thread.sleep(25);
                shadowOf(Looper.getMainLooper()).idle();
            }

            assertEquals("Terms", ((TextView) activity.findViewById(com.syvotec.ocrdemo.R.id.title)).getText().toString());
            assertEquals(View.VISIBLE, pdfView.getVisibility());
            assertTrue(pdfView.getPageCount() > 0);
        } finally {
            server.stop();
        }
    }
}
