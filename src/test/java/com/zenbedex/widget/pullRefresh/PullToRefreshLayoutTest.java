/*
 * Simulates finger drags on a PullToRefreshLayout with one plain child, measured and laid out at
 * 480 by 800, and checks when the refresh listener fires and how isRefreshing follows. setUp
 * registers refreshes::add, so the list receives the object the layout passes. The first test
 * expects that object to be the layout itself, and finishing through it clears the refreshing
 * state once the main looper runs.
 */
package com.zenbedex.widget.pullRefresh;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PullToRefreshLayoutTest {

    private PullToRefreshLayout layout;
    private final List<PullRefreshCallback> refreshes = new ArrayList<>();

    @Before
    public void setUp() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        layout = new PullToRefreshLayout(activity);
        layout.addView(new View(activity));
        activity.setContentView(layout);
        layout.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        layout.layout(0, 0, 480, 800);
        layout.setRefreshListener(refreshes::add);
    }

    /** A finger moving down by the distance given, from the top of the layout. */
    private void pull(float distance) {
        // All events share one timestamp. The down lands at y 10 and ten equal moves bring it to
        // 10 + distance, so pull(600) ends at y 610 and pull(20) at y 30, where the finger lifts.
        long now = SystemClock.uptimeMillis();
        layout.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 100, 10, 0));
        for (int step = 1; step <= 10; step++) {
            layout.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, 100, 10 + distance * step / 10, 0));
        }
        layout.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 100, 10 + distance, 0));
    }

    @Test
    public void pullingFarEnoughRefreshesUntilFinished() {
        pull(600);

        assertEquals(1, refreshes.size());
        assertSame(layout, refreshes.get(0));
        assertTrue(layout.isRefreshing());

        refreshes.get(0).finishRefresh(true);
        // Idling the main looper runs any work finishRefresh queued before the state is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(layout.isRefreshing());
    }

    @Test
    public void aShortPullOrAScrollableChildDoesNotRefresh() {
        pull(20);
        assertTrue(refreshes.isEmpty());

        // The callback claims the child can still scroll up, so the same long pull that refreshes
        // in the first test is expected to start no refresh here.
        layout.setOnChildScrollUpCallback((parent, child) -> true);
        pull(600);
        assertTrue(refreshes.isEmpty());
        assertFalse(layout.isRefreshing());
    }

    @Test
    public void aDisabledLayoutIgnoresPullsButStillRefreshesFromCode() {
        List<String> plain = new ArrayList<>();
        layout.setRefreshListener(() -> plain.add("refresh"));
        layout.setEnabled(false);
        pull(600);
        assertTrue(plain.isEmpty());

        // autoRefresh works while the layout is disabled, and the second call, made while already
        // refreshing, does not notify the listener again.
        layout.autoRefresh();
        layout.autoRefresh();
        assertEquals(1, plain.size());

        layout.setRefreshing(false);
        assertFalse(layout.isRefreshing());
        layout.setRefreshing(true);
        assertTrue(layout.isRefreshing());
        assertEquals("setRefreshing tells no listener", 1, plain.size());
    }
}
