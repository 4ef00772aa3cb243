package com.zenbedex.ui.market.newstock;

import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.zenbedex.OpenScreens;
import com.zenbedex.R;
import com.zenbedex.StandInBackend;
import com.zenbedex.ui.market.ShownTexts;

import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The IPO calendar (route "ipocalendar") opens on the offers open for subscription and shows the listed ones on their tab. */
@RunWith(RobolectricTestRunner.class)
public class NewStockCalendarTest {

    @Rule
    public final StandInBackend backend = new StandInBackend(0);
    @Rule
    public final OpenScreens screens = new OpenScreens();

    @Test
    public void theTabsShowTheirNewIssues() throws Exception {
        NewStockCalendarActivity activity = screens.open(NewStockCalendarActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), NewStockCalendarActivity.class));
        List<String> shown = ShownTexts.await(activity.getWindow().getDecorView(), "lantern robotics", "willow pharma", "public offer");
        assertTrue(shown.toString(), shown.containsAll(List.of("lantern robotics", "willow pharma", "6312.98", "public offer")) && !shown.contains("summit foods"));

        // an issue awaiting its listing shows its grey market: the last price and its change from the offer price
        ((androidx.viewpager.widget.ViewPager) activity.findViewById(R.id.main_view_pager)).setCurrentItem(1, false);
        shown = ShownTexts.await(activity.getWindow().getDecorView(), "jade biotech", "26.800(+7.20%)");
        assertTrue(shown.toString(), shown.containsAll(List.of("jade biotech", "26.800(+7.20%)")));

        ((androidx.viewpager.widget.ViewPager) activity.findViewById(R.id.main_view_pager)).setCurrentItem(2, false);
        shown = ShownTexts.await(activity.getWindow().getDecorView(), "summit foods", "9.600");
        assertTrue(shown.toString(), shown.containsAll(List.of("summit foods", "8.8", "9.600")));
    }
}
