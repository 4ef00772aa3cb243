package com.zenbedex.ui.market.warrants;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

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

/** The warrants search finds an underlying, or says nothing matches; the one chosen opens its own warrants. */
@RunWith(RobolectricTestRunner.class)
public class WarrantsSearchTest {

    @Rule
    public final StandInBackend backend = new StandInBackend(0);
    @Rule
    public final OpenScreens screens = new OpenScreens();

    @Test
    public void aFoundUnderlyingOpensItsWarrants() throws Exception {
        WarrantsSearchActivity search = screens.open(WarrantsSearchActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), WarrantsSearchActivity.class));
        EditText input = search.findViewById(R.id.et_search_input);
        input.setText("no such name");
        // The search runs from the text change alone; no button is pressed.
        assertTrue(ShownTexts.await(search.getWindow().getDecorView(), "no matching result").contains("no matching result"));

        input.setText("harbour");
        List<String> shown = ShownTexts.await(search.getWindow().getDecorView(), "00700", "hsi");
        assertTrue(shown.toString(), shown.containsAll(List.of("00700", "hsi")) && !shown.contains("no matching result"));
        RecyclerView list = search.findViewById(R.id.recycler_view);
        // Each laid-out row whose texts include 00700 is clicked, whatever its position in the
        // list.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (ShownTexts.of(list.getChildAt(i)).contains("00700")) list.getChildAt(i).performClick();
        }

        // The click only records the started intent; the test checks its target class and then
        // opens it by hand.
        Intent warrants = shadowOf(search).getNextStartedActivity();
        assertEquals(WarrantsActivity.class.getName(), warrants.getComponent().getClassName());
        shown = ShownTexts.await(screens.open(WarrantsActivity.class, warrants).getWindow().getDecorView(), "ht call 2706", "ht put 2703");
        // pb call 2709 must not be listed, so the screen shows only the chosen underlying's
        // warrants.
        assertTrue(shown.toString(), shown.containsAll(List.of("ht call 2706", "ht put 2703")) && !shown.contains("pb call 2709"));
    }
}
