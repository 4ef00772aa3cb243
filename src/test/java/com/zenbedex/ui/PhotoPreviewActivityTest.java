package com.zenbedex.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.ImageView;

import androidx.viewpager.widget.ViewPager;

import com.zenbedex.AppLogin;
import com.zenbedex.OpenScreens;
import com.zenbedex.R;

import java.util.ArrayList;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.StandInServer;

/** The picture preview (a web page's previewImage, a watchlist photo): the pictures asked for, from the one chosen; a tap closes it. */
@RunWith(RobolectricTestRunner.class)
public class PhotoPreviewActivityTest {

    @Rule
    public final OpenScreens screens = new OpenScreens();

    @Test
    public void showsThePicturesFromTheChosenOneAndATapClosesIt() throws Exception {
        // The preview is started from a plain host activity, and the intent it records is what
        // gets opened.
        Activity host = screens.open(Activity.class);
        StandInServer server = new StandInServer(0).start();
        try {
            // Index 1 picks the second URL, so the pager should start on its last page.
            PhotoPreviewActivity.start(host, new ArrayList<>(List.of(server.baseUrl() + "/files/first.png", server.baseUrl() + "/files/second.png")), 1);
            PhotoPreviewActivity preview = screens.open(PhotoPreviewActivity.class, shadowOf(host).getNextStartedActivity());
            ViewPager pager = preview.findViewById(R.id.viewPager);
            assertEquals(2, pager.getAdapter().getCount());
            assertEquals(1, pager.getCurrentItem());

            // both pages are made (the chosen one and its neighbour), each with its picture
            assertTrue(AppLogin.await(() -> pager.getChildCount() == 2 && ((ImageView) pager.getChildAt(0)).getDrawable() != null
                    && ((ImageView) pager.getChildAt(1)).getDrawable() != null));
            // The tap goes to the first child view; the test expects tapping that page alone to
            // finish the screen.
            pager.getChildAt(0).performClick();
            assertTrue(preview.isFinishing());
        } finally {
            server.stop();
        }
    }
}
