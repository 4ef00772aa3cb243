/*
 * Checks that LoopViewPager.setDataList replaces the pages of an earlier list. Each BannerItem
 * owns an ImageView. After the main looper is idled, the new list's first view is a child of the
 * pager and the old first view has no parent.
 */
package com.zenbedex.widget;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** The banner pager (the IPO calendar's, the Me tab's): a newly loaded banner list takes the place of the shown one. */
@RunWith(RobolectricTestRunner.class)
public class LoopViewPagerTest {

    @Test
    public void aNewBannerListReplacesTheShownPages() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        LoopViewPager pager = new LoopViewPager(activity);
        activity.setContentView(pager);
        LoopViewPager.BannerItem oldFirst = new LoopViewPager.BannerItem(activity, "", "old-1");
        pager.setDataList(List.of(oldFirst, new LoopViewPager.BannerItem(activity, "", "old-2")));
        // The pages are checked only after the main looper has run what was queued on it.
        shadowOf(Looper.getMainLooper()).idle();
        assertSame(pager, oldFirst.getImageView().getParent());

        LoopViewPager.BannerItem newFirst = new LoopViewPager.BannerItem(activity, "", "new-1");
        pager.setDataList(List.of(newFirst, new LoopViewPager.BannerItem(activity, "", "new-2")));
        shadowOf(Looper.getMainLooper()).idle();
        assertSame(pager, newFirst.getImageView().getParent());
        // A null parent shows that the old page was removed from the pager, not just covered by
        // the new ones.
        assertNull(oldFirst.getImageView().getParent());
    }
}
