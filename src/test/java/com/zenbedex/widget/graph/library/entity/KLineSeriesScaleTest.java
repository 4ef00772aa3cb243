/*
 * Checks how KLineSeries picks its visible window and that window's extremes, and how ChartDrawer
 * turns prices and indexes into pixel positions. It also checks the moving averages the series
 * computes. GraphLibrary is initialized before each test.
 */
package com.zenbedex.widget.graph.library.entity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.RectF;

import com.zenbedex.widget.graph.library.GraphLibrary;
import com.zenbedex.widget.graph.library.helper.ChartDrawer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/** How a k-line series is fitted to the chart: the visible window, its extremes, value to pixel. */
@RunWith(RobolectricTestRunner.class)
public class KLineSeriesScaleTest {

    @Before
    public void setUp() {
        GraphLibrary.INSTANCE.initialize(RuntimeEnvironment.getApplication(), new GraphConfig(false, false, new HashMap<>()));
    }

    private static KLineEntity bar(double high, double low, double close) {
        // All bars share one date and pass the close twice. Only high, low and close vary between
        // bars.
        return new KLineEntity(false, "2024-01-01", high, low, close, close, 0, 100, 0, 0);
    }

    @Test
    public void windowIsTheLast70BarsAndItsExtremesMapToTheRectEdges() {
        List<KLineEntity> bars = new ArrayList<>();
        for (int i = 0; i < 100; i++) {
            // Highs are 20 except 1000 at bar 5 and 50 at bar 60. Lows are 10 except 2 at bar 40.
            bars.add(bar(i == 5 ? 1000 : i == 60 ? 50 : 20, i == 40 ? 2 : 10, 15));
        }
        KLineSeries series = new KLineSeries();
        series.setItems(bars);

        // updateRange returns false for this filled series and true for an empty one, as the last
        // assertion shows.
        assertFalse(series.updateRange());
        // 100 bars and a 70-bar window ending at index 99 give a start of 99 - 69 = 30.
        assertEquals(30, series.startIndex);
        assertEquals(99, series.endIndex);
        // the spike at 5 lies outside the window
        assertEquals(50, series.highPrice, 0);
        assertEquals(60, series.highIndex);
        assertEquals(2, series.lowPrice, 0);
        assertEquals(40, series.lowIndex);

        RectF rect = new RectF(0, 100, 200, 300);
        // The rect is 200 px tall and the price range is 50 - 2 = 48, so ratio is the pixels per
        // price unit.
        double ratio = ChartDrawer.calcPixelsPerUnit(rect, series.highPrice, series.lowPrice);
        assertEquals(100f, ChartDrawer.yPosition(rect, series.highPrice, series.highPrice, ratio), 1e-3);
        assertEquals(300f, ChartDrawer.yPosition(rect, series.lowPrice, series.highPrice, ratio), 1e-3);
        // 26 is halfway between 50 and 2, so it lands halfway between top 100 and bottom 300, at
        // 200.
        assertEquals(200f, ChartDrawer.yPosition(rect, 26, series.highPrice, ratio), 1e-3);
        // Bar 35 is 5 bars past start 30, and at 4 px per bar that gives 20 from left edge 0.
        assertEquals(20f, ChartDrawer.xPosition(rect, 4f, 35, series.startIndex), 1e-3);

        // Moving the start back 30 bars gives index 0, so the 1000 spike at bar 5 enters the
        // window and becomes the high.
        series.shiftStart(-30);
        series.updateRange();
        assertEquals(0, series.startIndex);
        assertEquals(1000, series.highPrice, 0);
        assertTrue(new KLineSeries().updateRange());
    }

    @Test
    public void movingAverageLeavesNoValueBeforeItsFirstFullWindow() {
        List<KLineEntity> bars = new ArrayList<>();
        for (int i = 0; i < 10; i++) {
            bars.add(bar(30, 5, 10 + i));
        }
        KLineSeries series = new KLineSeries();
        series.setItems(bars);

        // The first row of maValues is the 5-bar average, as the test's name for it says.
        double[] ma5 = series.maValues()[0];
        for (int i = 0; i < 4; i++) {
            assertTrue("slot " + i, Double.isNaN(ma5[i]));
        }
        // Closes 10 to 14 average 12; closes 15 to 19, at slots 5 to 9, average 17.
        assertEquals(12, ma5[4], 1e-9);
        assertEquals(17, ma5[9], 1e-9);
        // Over slots 0 to 9 the range skips the four NaN slots and returns {min, max} = {12, 17}.
        assertArrayEquals(new double[]{12, 17}, ChartDrawer.computeSeriesRange(new double[][]{ma5}, 0, 9), 1e-9);
    }
}
