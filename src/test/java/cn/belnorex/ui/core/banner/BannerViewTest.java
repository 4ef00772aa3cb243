/*
 * Drives a BannerView with four looping items under Robolectric's main looper and records what
 * reaches the indicator and the page listener. Both must receive item indexes from 0 to 3, not raw
 * page numbers. Auto-play must turn one page per hold time until it is stopped.
 */
package cn.belnorex.ui.core.banner;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import cn.belnorex.ui.core.banner.indicator.DefaultIndicatorAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BannerViewTest {

    private static class Items implements BannerItemFactory {
        public View createItemView(Context context) { return new View(context); }
        public void bindItemView(View view, int position) { }
        /**
         * Four items with isInfinite true, so page numbers can run past 3 and wrap around.
         */
        public int getCount() { return 4; }
        public boolean isInfinite() { return true; }
        public View createPlaceholderView(Context context) { return null; }
    }

    @Test
    public void pagesReachIndicatorAndListenerAsItemIndexesAndAutoPlayTurnsThem() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        BannerView banner = new BannerView(activity);
        activity.setContentView(banner);
        List<Integer> indicated = new ArrayList<>();
        List<Integer> selected = new ArrayList<>();
        banner.setIndicator(new BannerIndicator() {
            public void setIndicatorAdapter(IndicatorAdapter adapter) { }
            public void onIndicatorSelected(int position) { indicated.add(position); }
        }, new DefaultIndicatorAdapter());
        banner.setOnPageChangeListener(selected::add);

        banner.setItemFactory(new Items());
        // Page 10 of four items is item 10 % 4 = 2, the second expected value; the first value, 0,
        // comes from setting the factory.
        banner.setCurrentPage(10);
        banner.setPageHoldInMillis(1000);
        banner.startAutoPlay();
        // One hold of 1000 ms advances to page 11, which is item 3.
        ShadowLooper.idleMainLooper(1000, java.util.concurrent.TimeUnit.MILLISECONDS);
        banner.stopAutoPlay();
        // After stopAutoPlay, five more seconds pass with no further page changes.
        ShadowLooper.idleMainLooper(Duration.ofSeconds(5).toMillis(), java.util.concurrent.TimeUnit.MILLISECONDS);

        assertEquals(Arrays.asList(0, 2, 3), selected);
        assertEquals(selected, indicated);
    }
}
