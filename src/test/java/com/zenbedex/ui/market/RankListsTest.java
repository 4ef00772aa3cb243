package com.zenbedex.ui.market;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.zenbedex.OpenScreens;
import com.zenbedex.StandInBackend;

import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The rank lists opened from the Markets tab: a leaderboard in the order it asks for, and an industry's stocks with their change. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class RankListsTest {

    @Rule
    public final StandInBackend backend = new StandInBackend(0);
    @Rule
    public final OpenScreens screens = new OpenScreens();

    @Test
    public void theLosersComeWorstFirstAndAnIndustryShowsItsStocks() throws Exception {
        // The 2000dp-tall screen set on the class gives the lists room to lay out more rows, and
        // only rows that have been laid out have views whose text can be read.
        Application app = RuntimeEnvironment.getApplication();
        Intent losers = new Intent(app, LeaderboardActivity.class).putExtra("marketid", "hk")
                .putExtra("key", new LeaderboardActivity.Param("", 7, -1, "Top losers", "default_sector", false));
        // The wait ends once the first and the last expected names are both shown; the middle name
        // is then checked along with them.
        List<String> shown = ShownTexts.await(screens.open(LeaderboardActivity.class, losers).getWindow().getDecorView(), "meridian insurance", "crane telecom");
        // indexOf gives -1 for a missing name, so the first check guards the rest. The expected
        // order is meridian, then orient, then crane, worst first.
        assertTrue(shown.toString(), shown.indexOf("meridian insurance") >= 0 && shown.indexOf("meridian insurance") < shown.indexOf("orient commerce")
                && shown.indexOf("orient commerce") < shown.indexOf("crane telecom"));

        // launch starts the screen through the application. The recorded intent is then taken from
        // the application's shadow and opened through the rule so that the screen actually runs.
        MarketListActivity.launch(app, "Finance", "Finance", "hk", "010101", "1");
        Intent industry = shadowOf(app).getNextStartedActivity();
        // The wait also includes a change value, so it lasts until the quote figures have come in,
        // not just the names.
        shown = ShownTexts.await(screens.open(MarketListActivity.class, industry).getWindow().getDecorView(), "meridian insurance", "+1.04%");
        // Lotus Commercial Bank +1.04%, Pacific Bank +0.68%, Meridian Insurance -1.63%; not Crane Telecom, a technology stock
        assertTrue(shown.toString(), shown.containsAll(List.of("finance", "+1.04%", "+0.68%", "meridian insurance", "-1.63%")) && !shown.contains("crane telecom"));
    }
}
