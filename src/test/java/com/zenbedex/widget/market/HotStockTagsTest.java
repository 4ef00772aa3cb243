package com.zenbedex.widget.market;

import static org.junit.Assert.assertTrue;

import android.view.View;

import java.util.Arrays;

import kotlin.Unit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The search screen's hot stock tags: a few hot stocks fill one row, which ends in the More tag. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp-420dpi")
public class HotStockTagsTest {

    @Test
    public void twoHotStocksShowOnOneRowWithMore() {
        TabFlowLayout tags = new TabFlowLayout(RuntimeEnvironment.getApplication());
        tags.setTags(Arrays.asList("PACIFIC BANK", "LOTUS BANK"), index -> Unit.INSTANCE);
        // as on the search screen: the width of the screen, the height the rows take
        tags.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.AT_MOST));
        tags.layout(0, 0, tags.getMeasuredWidth(), tags.getMeasuredHeight());

        View more = tags.getChildAt(2);
        assertTrue("More at " + more.getLeft() + "," + more.getTop() + " " + more.getWidth() + "x" + more.getHeight() + " in " + tags.getHeight(),
                more.getWidth() > 0 && more.getLeft() > tags.getChildAt(1).getLeft() && more.getBottom() <= tags.getHeight());
    }
}
