/*
 * Checks two detail-page formatters against the app's real resources. RatingFormatter turns a
 * score into a pair of label and colour resource. MainBusinessHelper picks a colour from a palette
 * array by index.
 */
package com.zenbedex.ui.market.action;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.zenbedex.R;
import com.zenbedex.base.BaseApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The analyst rating of the detail page: bands are strict lower bounds, no rating shows no score. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class RatingFormatterTest {

    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Builds the expected label the way the formatter must: the rating name, a space and the
     * score, placed into the rating_score format.
     */
    private String label(int res, String score) {
        return String.format(context.getString(R.string.rating_score), context.getString(res) + " " + score);
    }

    @Test
    public void bandEdgesFallToTheLowerRating() {
        // 4.06 lies above 4, so it reaches buy, and its score shows one decimal, 4.1. Exactly 4
        // stays at increase_holding.
        assertEquals(label(R.string.buy, "4.1"), RatingFormatter.getRatingLabel(context, 4.06f).first);
        assertEquals(label(R.string.increase_holding, "4.0"), RatingFormatter.getRatingLabel(context, 4f).first);
        assertEquals(label(R.string.sale, "1.0"), RatingFormatter.getRatingLabel(context, 1f).first);
        // A score of 0 gives the def_value name with an empty score. The pair's second half is a
        // colour resource id, here the white text colour.
        assertEquals(label(R.string.def_value, ""), RatingFormatter.getRatingLabel(context, 0f).first);
        assertEquals(Integer.valueOf(R.color.st_text_master_common_white), RatingFormatter.getRatingLabel(context, 0f).second);
    }

    @Test
    public void mainBusinessColourOutsideThePaletteReusesTheLastOne() {
        int[] palette = context.getResources().getIntArray(R.array.brief_main_business);
        assertEquals(palette[1], MainBusinessHelper.getTypeColor(context, 1));
        // An index of -1 and an index of palette.length both fall outside 0 to length - 1, and
        // both get the last colour.
        assertEquals(palette[palette.length - 1], MainBusinessHelper.getTypeColor(context, -1));
        assertEquals(palette[palette.length - 1], MainBusinessHelper.getTypeColor(context, palette.length));
    }
}
