package com.zenbedex.ui.market.detail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.zenbedex.OpenScreens;
import com.zenbedex.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.StandInServer;

/** The analyst ratings of a stock come as rows from the stand-in server (port 18080). */
@RunWith(RobolectricTestRunner.class)
public class AnalystRatingChangeActivityTest {

    @Rule
    public final OpenScreens screens = new OpenScreens();

    @Test
    public void theRatingsOfTheStockAreListed() throws Exception {
        // The server is started inside the test and stopped in finally, so a failed assertion
        // still frees the port.
        StandInServer server = new StandInServer(StandInServer.DEFAULT_PORT).start();
        try {
            // The stock's market, code and name travel as intent extras, which the screen reads
            // when it opens.
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), AnalystRatingChangeActivity.class)
                    .putExtra("marketcode", "hk").putExtra("stockcode", "00700").putExtra("stockname", "Harbour");
            ListView list = screens.open(AnalystRatingChangeActivity.class, intent).findViewById(R.id.list_view);
            // Runs the main looper in 50 ms steps, at most 100 times, about 5 s, until the first
            // answer fills the adapter.
            for (int i = 0; i < 100 && list.getAdapter().getCount() == 0; i++) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(50);
            }
            assertTrue(list.getAdapter().getCount() > 0);
            // a downgrade reads in the fall colour
            TextView result = list.getAdapter().getView(2, null, list).findViewById(R.id.rating_result);
            assertEquals("Rating change: down", result.getText().toString());
            // The colour is compared as a resolved colour value, the form that getCurrentTextColor
            // returns.
            assertEquals(list.getResources().getColor(R.color.light_green), result.getCurrentTextColor());
        } finally {
            server.stop();
        }
    }
}
