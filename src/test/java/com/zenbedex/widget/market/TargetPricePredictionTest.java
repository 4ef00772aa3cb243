/*
 * Feeds TargetPricePredictionLayout a price parsed with Gson whose max, min and average are empty
 * strings. It lays the layout out at 1080 pixels wide, records every string it draws and checks
 * that the current price is among them.
 */
package com.zenbedex.widget.market;

import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

import com.google.gson.Gson;
import com.zenbedex.http.model.market.AnalysisInfoResp;
import com.zenbedex.ui.market.widget.TargetPricePredictionLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The analysis tab's target price prediction: a stock no analyst gives a target for shows its current price alone. */
@RunWith(RobolectricTestRunner.class)
public class TargetPricePredictionTest {

    @Test
    public void aStockWithoutTargetsShowsItsCurrentPrice() {
        AnalysisInfoResp.Price price = new Gson().fromJson(
                "{\"max\":\"\",\"min\":\"\",\"average\":\"\",\"current\":\"66.550\"}", AnalysisInfoResp.Price.class);
        TargetPricePredictionLayout layout = new TargetPricePredictionLayout(RuntimeEnvironment.getApplication());
        layout.setPrice(price);
        layout.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        layout.layout(0, 0, layout.getMeasuredWidth(), layout.getMeasuredHeight());

        StringBuilder drawn = new StringBuilder();
        // This Canvas subclass overrides only the drawText(String, float, float, Paint) form, so
        // text drawn through other overloads or through text layouts is not recorded.
        layout.draw(new Canvas(Bitmap.createBitmap(layout.getWidth(), layout.getHeight(), Bitmap.Config.ARGB_8888)) {
            @Override
            public void drawText(String text, float x, float y, Paint paint) {
                drawn.append(text).append('\n');
            }
        });
        // The drawn strings also serve as the failure message, so a failing run shows what was
        // drawn instead.
        assertTrue(drawn.toString(), drawn.toString().contains("66.550"));
    }
}
