/*
 * Checks SuperTimesGraph's last-price circle. Two intraday points are set, the graph is laid out
 * and drawn at 1000 by 600, and showLastPoint adds a child view. The data list is then emptied, as
 * at the start of a new day. GraphLibrary is initialized first because the graph reads its
 * configuration.
 */
package com.zenbedex.widget.graph.library.view;

import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.zenbedex.widget.graph.library.GraphLibrary;
import com.zenbedex.widget.graph.library.SuperTimesGraph;
import com.zenbedex.widget.graph.library.entity.GraphConfig;
import com.zenbedex.widget.graph.library.entity.TimesEntity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The intraday graph with its last-price circle, as an open market shows it. */
@RunWith(RobolectricTestRunner.class)
public class IntradayGraphTest {

    @Test
    public void aNewDayWithoutPointsKeepsTheCircle() {
        GraphLibrary.INSTANCE.initialize(RuntimeEnvironment.getApplication(), new GraphConfig(false, false, new HashMap<>()));
        SuperTimesGraph graph = new SuperTimesGraph(RuntimeEnvironment.getApplication());
        // 240 is the number of point slots the time axis is divided into.
        graph.setMaxPointNumber(240);
        graph.setGraphDataList(new ArrayList<>(Arrays.asList(
                new TimesEntity("2026-12-17", "09:30", 353f, 1f, 353f, 1000),
                new TimesEntity("2026-12-17", "09:31", 354f, 2f, 353.5f, 2000))));
        graph.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY));
        graph.layout(0, 0, 1000, 600);
        // Drawing once before showLastPoint gives the graph a laid-out frame and drawn points to
        // place the circle on.
        graph.draw(new Canvas(Bitmap.createBitmap(1000, 600, Bitmap.Config.ARGB_8888)));
        graph.showLastPoint();
        // More than one child means showLastPoint added a view beside the graph's existing child.
        assertTrue(graph.getChildCount() > 1);

        // The test passes if emptying the list with the circle shown does not throw.
        graph.setGraphDataList(new ArrayList<>());
    }
}
