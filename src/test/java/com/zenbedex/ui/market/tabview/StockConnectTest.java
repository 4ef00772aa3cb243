/*
 * Opens the main screen on its Markets tab, turns the pager to the Stock Connect page and reads
 * texts from that page alone. It checks the Shanghai link first, then follows the page's "more"
 * button into the A+H ranking screen, and last checks the Shenzhen link after switching it in
 * place. The page view found at the start is used again after the ranking screen, so the Shenzhen
 * click acts on that same page.
 */
package com.zenbedex.ui.market.tabview;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.zenbedex.OpenScreens;
import com.zenbedex.StandInBackend;
import com.zenbedex.ui.FragmentMainActivity;
import com.zenbedex.ui.market.ShownTexts;

import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The Stock Connect page of the Markets tab shows each link's stocks, daily quota and A+H shares, Shanghai or Shenzhen as chosen. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h3000dp")
public class StockConnectTest {

    @Rule
    public final StandInBackend backend = new StandInBackend(0);
    @Rule
    public final OpenScreens screens = new OpenScreens();

    @Test
    public void theShanghaiAndShenzhenLinksShowTheirStocks() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FragmentMainActivity.class).putExtra("tab", "marketstab");
        FragmentMainActivity activity = screens.open(FragmentMainActivity.class, intent);
        MarketFragment fragment = (MarketFragment) activity.getSupportFragmentManager().findFragmentByTag("marketstab");
        // Index 3 is the page holding the northbound texts awaited next; passing false skips the
        // scroll animation, so the page is current at once.
        fragment.viewPager.setCurrentItem(3, false);
        ShownTexts.await(fragment.viewPager, "northbound (shanghai) stocks");
        View page = ShownTexts.find(fragment.viewPager, "northbound (shanghai) stocks");
        while (page.getParent() != fragment.viewPager) page = (View) page.getParent(); // the Stock Connect page alone
        // Waiting on the page rather than the pager keeps texts from the neighbouring pages the
        // pager holds from counting.
        List<String> shown = ShownTexts.await(page, "northbound (shanghai)", "33.75 bn", "a+h shares");
        assertTrue(shown.toString(), shown.containsAll(List.of("eastern composite", "33.75 bn", "gaoyuan distillery", "a+h shares")));
        // the A+H share of Lotus Commercial Bank: A 6.02 CNY at 1.08 HKD against H 4.85 HKD, a premium of +34.05% (prices tick a little)
        assertTrue(shown.toString(), shown.stream().anyMatch(t -> t.matches("\\+3\\d\\.\\d\\d%")));
        // This is the Shenzhen link's stock, checked there at the end, so it must not show while
        // Shanghai is chosen.
        assertTrue(shown.toString(), !shown.contains("southland property"));
        ShownTexts.find(page, "more").performClick(); // all the A+H shares of the link
        // The "more" click only records the started intent; opening it here is what builds the
        // ranking screen.
        shown = ShownTexts.await(screens.open(AhRankActivity.class, shadowOf(activity).getNextStartedActivity()).getWindow().getDecorView(),
                "a+h shares", "premium", "meridian insurance");
        assertTrue(shown.toString(), shown.containsAll(List.of("premium", "meridian insurance")) && !shown.contains("crane telecom")
                && shown.stream().anyMatch(t -> t.matches("\\+2\\d\\.\\d\\d%"))); // Meridian Insurance, +26.64%

        ShownTexts.find(page, "northbound (shenzhen) stocks").performClick();
        shown = ShownTexts.await(page, "southern component", "southland property", "30.60 bn");
        // Gaoyuan distillery, shown for Shanghai above, must be gone once Shenzhen is chosen.
        assertTrue(shown.toString(), shown.containsAll(List.of("southern component", "southland property", "30.60 bn")) && !shown.contains("gaoyuan distillery"));
    }
}

