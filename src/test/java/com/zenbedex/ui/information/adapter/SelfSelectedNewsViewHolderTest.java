/*
 * Checks that tapping a watchlist news row that has no link and no stocks starts no screen from
 * its host activity.
 */
package com.zenbedex.ui.information.adapter;

import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.FrameLayout;

import com.zenbedex.base.BaseApplication;
import com.zenbedex.http.model.information.PortfolioNewsResp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class SelfSelectedNewsViewHolderTest {

    @Test
    public void tappingANewsItemWithoutUrlOrStockOpensNothing() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The row's view is created with the activity as its context, so any start made from the
        // row is recorded on that activity's shadow.
        SelfSelectedNewsViewHolder holder = new SelfSelectedNewsViewHolder(new FrameLayout(activity));
        holder.bind(new PortfolioNewsResp.NewsItem("Results day", "Wire", "n1", "", 0L, null), 0);

        // performClick calls the row's click listener at once, on this thread.
        holder.itemView.performClick();

        // getNextStartedActivity gives null when nothing was started since the activity was built.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
