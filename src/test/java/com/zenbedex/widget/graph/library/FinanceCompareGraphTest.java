/*
 * Checks that FinanceGraph draws a comparison entity that holds close prices but no indicator
 * bars. The test fills the entity, calls prepare, hands it to the graph, then measures, lays out
 * and draws onto a 1000 by 600 bitmap.
 */
package com.zenbedex.widget.graph.library;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.zenbedex.widget.graph.library.entity.FinanceCmpEntity;
import com.zenbedex.widget.graph.library.entity.GraphConfig;

import java.util.HashMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The finance comparison graph of a stock's finance tab. */
@RunWith(RobolectricTestRunner.class)
public class FinanceCompareGraphTest {

    @Test
    public void closePricesWithoutIndicatorBarsAreDrawn() {
        // GraphLibrary is initialized before the graph is built, because graph code reads its
        // shared configuration.
        GraphLibrary.INSTANCE.initialize(RuntimeEnvironment.getApplication(), new GraphConfig(false, false, new HashMap<>()));
        FinanceGraph graph = new FinanceGraph(RuntimeEnvironment.getApplication());
        FinanceCmpEntity entity = new FinanceCmpEntity();
        entity.closePriceList.add(new FinanceCmpEntity.ClosePrice(350f, 20241231));
        entity.closePriceList.add(new FinanceCmpEntity.ClosePrice(356f, 20251231));
        entity.maxClosePrice = 356f;
        // prepare runs only after the price list and the maximum are set.
        entity.prepare();
        graph.setData(entity, false);
        graph.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY));
        graph.layout(0, 0, 1000, 600);

        // No assertion follows, so the test passes when drawing finishes without an exception.
        graph.draw(new Canvas(Bitmap.createBitmap(1000, 600, Bitmap.Config.ARGB_8888)));
    }
}
