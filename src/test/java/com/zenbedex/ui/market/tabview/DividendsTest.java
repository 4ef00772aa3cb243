/*
 * Opens DividendsActivity for market hk against StandInBackend and reads the shown texts with
 * ShownTexts.await, passing it the texts to wait for. After a query is typed, reading moves to the
 * list_search view, and for a query that matches nothing, to the search view. Each check therefore
 * looks only inside the part of the screen that should hold the result.
 */
package com.zenbedex.ui.market.tabview;

import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;

import com.zenbedex.OpenScreens;
import com.zenbedex.R;
import com.zenbedex.StandInBackend;
import com.zenbedex.ui.market.ShownTexts;

import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The dividends page (route "dividends") lists a market's dividends and finds those of a stock by name, or says none match. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class DividendsTest {

    @Rule
    public final StandInBackend backend = new StandInBackend(0);
    @Rule
    public final OpenScreens screens = new OpenScreens();

    @Test
    public void theListAndASearchShowTheDividends() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DividendsActivity.class).putExtra("marketid", "hk");
        DividendsActivity activity = screens.open(DividendsActivity.class, intent);
        List<String> shown = ShownTexts.await(activity.getWindow().getDecorView(), "crane telecom", "final dividend, hkd 0.320");
        // The awaited texts show that the list has loaded, so the absence check here is not just
        // an answer that has not arrived yet.
        assertTrue(shown.toString(), shown.contains("final dividend, hkd 3.400") && !shown.contains("gaoyuan distillery"));

        EditText search = activity.findViewById(R.id.edit_text);
        search.setText("Meridian");
        shown = ShownTexts.await(activity.findViewById(R.id.list_search), "meridian insurance", "interim dividend, hkd 0.930");
        assertTrue(shown.toString(), shown.contains("interim dividend, hkd 0.930") && !shown.contains("final dividend, hkd 3.400"));

        search.setText("no such stock");
        shown = ShownTexts.await(activity.findViewById(R.id.search), "no matching result");
        assertTrue(shown.toString(), shown.contains("no matching result"));
    }
}
