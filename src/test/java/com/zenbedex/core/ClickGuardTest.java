/*
 * Checks ClickGuard's two-second click window against a Robolectric-controlled clock. The package
 * is instrumented so that ClickGuard's clock reads follow ShadowSystemClock.
 */
package com.zenbedex.core;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowSystemClock;

@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.zenbedex.core")
public class ClickGuardTest {

    @Test
    public void blocksClicksWithinTwoSecondsOfTheLastAcceptedOne() {
        // Ten seconds pass first, so the first click is well past any window measured from the
        // clock's start and is accepted.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(10));
        assertFalse(ClickGuard.isFastClick());
        ShadowSystemClock.advanceBy(Duration.ofMillis(1500));
        // 1500 ms after the accepted click is still inside the two-second window, so the click
        // counts as fast.
        assertTrue(ClickGuard.isFastClick());
        // 2100 ms after the accepted click: the blocked one did not restart the window
        ShadowSystemClock.advanceBy(Duration.ofMillis(600));
        assertFalse(ClickGuard.isFastClick());
    }
}
