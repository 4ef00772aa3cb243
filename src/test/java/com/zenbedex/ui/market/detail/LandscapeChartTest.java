/*
 * Checks the landscape chart screen and the two settings screens it leads to, using the
 * StandInServer. The test saves the DisplaySettings ranges for index 1 and writes them back in
 * finally, so a period changed by the Save tap does not carry into later tests. drawnValue reads
 * what the chart paints by drawing it onto a Canvas that records text calls, and find walks the
 * view tree to reach the chart view.
 */
package com.zenbedex.ui.market.detail;

import static com.zenbedex.ui.market.detail.StockScreens.follow;
import static com.zenbedex.ui.market.detail.StockScreens.openStock;
import static com.zenbedex.ui.market.detail.StockScreens.settle;
import static com.zenbedex.ui.market.detail.StockScreens.tap;
import static com.zenbedex.ui.market.detail.StockScreens.texts;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import com.zenbedex.OpenScreens;
import com.zenbedex.R;
import com.zenbedex.http.model.market.SecurityBasicInfo;
import com.zenbedex.widget.graph.library.KLineChartView;
import com.zenbedex.widget.graph.library.helper.DisplaySettings;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.StandInServer;

/**
 * The landscape chart opens on the period it is given, with its stock named and its volume and turnover so worded;
 * its indicator settings show each period and, once saved, the chart's values follow the new periods; its mark
 * settings name each indicator.
 */
@RunWith(RobolectricTestRunner.class)
public class LandscapeChartTest {

    @Rule
    public final OpenScreens screens = new OpenScreens();

    @Test
    public void theLandscapeChartAndItsSettingsShowTheirWords() throws Exception {
        StandInServer server = new StandInServer(StandInServer.DEFAULT_PORT).start();
        // The ranges are captured before the try so that the finally block can restore them, even
        // if opening the stock fails.
        int[] maPeriods = DisplaySettings.getInstance().getRanges(1);
        try {
            MarketStockActivity stock = openStock(screens, "hk", "00700", "010101");
            SecurityBasicInfo info = SecurityBasicInfo.newBuilder().marketCode("hk").securityCode("00700").securityName("Harbour").securityType("010101").build();
            LandscapeTechniqueActivity chart = settle(screens.open(LandscapeTechniqueActivity.class, LandscapeTechniqueActivity.newIntent(stock, info, 1)));
            List<String> header = texts(chart);
            assertTrue(header.toString(), header.contains("Harbour Tech Holdings") && header.contains("Volume 18234500") && header.contains("Turnover 6495128900"));
            KLineChartView candles = find(chart.getWindow().getDecorView(), KLineChartView.class);
            // This MA5 value is taken before any setting changes and is compared after Save to
            // show the chart redrew with the new period.
            String ma5 = drawnValue(candles, "MA5");

            tap(chart, "indicator_setting");
            TechniqueIndicatorSettingActivity settings = follow(screens, chart, TechniqueIndicatorSettingActivity.class);
            List<String> periods = texts(settings);
            assertTrue(periods.toString(), periods.contains("MA") && periods.contains("Save") && periods.contains("20"));
            ListView rows = settings.findViewById(R.id.listView);
            ((EditText) rows.getChildAt(0).findViewById(R.id.editText)).setText("7");
            tap(settings, "Save");
            // Robolectric does not deliver a finished activity's result by itself, so the result
            // is handed to the chart here. It is RESULT_CANCELED with no data, so the chart's
            // reload cannot rest on data carried by this result.
            shadowOf(chart).receiveResult(settings.getIntent(), Activity.RESULT_CANCELED, null);
            settle(chart);
            // drawnValue first asserts that an MA7 label was drawn at all, so this fails if the
            // label stayed MA5, and then requires the value to differ.
            assertNotEquals(ma5, drawnValue(candles, "MA7"));

            TechniqueMarkSettingActivity.start(chart, 1);
            List<String> marks = texts(follow(screens, chart, TechniqueMarkSettingActivity.class));
            assertTrue(marks.toString(), marks.contains("MACD") && marks.contains("RSI") && marks.contains("Cancel"));
        } finally {
            DisplaySettings.getInstance().setRanges(1, maPeriods);
            server.stop();
        }
    }

    /** The price the chart draws after the label (" MA5: 356.757 ", not the volume's " MA5: 1676.53×10K shares "). */
    private static String drawnValue(View chart, String label) {
        StringBuilder drawn = new StringBuilder();
        // The bitmap gives the chart a Canvas of its own size; the subclass appends the text of
        // each drawTextRun and drawText call as one line instead of painting it.
        chart.draw(new Canvas(Bitmap.createBitmap(chart.getWidth(), chart.getHeight(), Bitmap.Config.ARGB_8888)) {
            @Override
            public void drawTextRun(CharSequence text, int start, int end, int contextStart, int contextEnd, float x, float y, boolean isRtl, Paint paint) {
                drawn.append(text, start, end).append('\n');
            }

            @Override
            public void drawTextRun(char[] text, int index, int count, int contextIndex, int contextCount, float x, float y, boolean isRtl, Paint paint) {
                drawn.append(text, index, count).append('\n');
            }

            @Override
            public void drawText(String text, float x, float y, Paint paint) {
                drawn.append(text).append('\n');
            }
        });
        // The label must be followed by ": ", a run of digits, '-' or '.', and then whitespace.
        // For " MA5: 1676.53×10K shares" the run 1676.53 is followed by '×', so that text does not
        // match and find moves on to the price form.
        Matcher value = Pattern.compile(label + ": ([-0-9.]+)\\s").matcher(drawn);
        // When nothing matches, the failure message is all the text the chart drew.
        assertTrue(drawn.toString(), value.find());
        return value.group(1);
    }

    /**
     * Depth-first search that checks the view itself first and returns the first view of the type,
     * or null if none is found.
     */
    private static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) return type.cast(view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }
}
