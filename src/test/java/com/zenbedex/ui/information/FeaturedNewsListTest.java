package com.zenbedex.ui.information;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zenbedex.OpenScreens;
import com.zenbedex.R;
import com.zenbedex.StandInBackend;
import com.zenbedex.jockey.JockeyActivity;

import java.util.ArrayList;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * A featured news category opened by its route lists that category's articles only; an article opens its web
 * page.
 */
@RunWith(RobolectricTestRunner.class)
public class FeaturedNewsListTest {

    @Rule
    public final StandInBackend backend = new StandInBackend(0);

    @Rule
    public final OpenScreens screens = new OpenScreens();

    @Test
    public void theResearchListShowsResearchAndOpensItsPages() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // a device has an id; Robolectric's has none
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3d4e5f60718");
        // The screen is started from the application context, so the started intent is read from
        // the application's shadow.
        InfoSingleActivity.startPage(app, "research");
        InfoSingleActivity list = screens.open(InfoSingleActivity.class, shadowOf(app).getNextStartedActivity());
        // At most 100 tries of 50 ms, about five seconds, until the adapter holds any data.
        for (int i = 0; i < 100 && list.adapter.dataSize() == 0; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < list.adapter.dataSize(); i++) titles.add(list.adapter.getItem(i).title);
        // the research articles of the data, none of its big news
        assertTrue(titles.toString(), titles.containsAll(List.of("Gaoyuan Distillery sales steady", "Markets close higher", "Harbour Tech results beat forecasts")));
        assertFalse(titles.toString(), titles.contains("Pacific Bank raises dividend") || titles.contains("Apex Devices unveils new line"));

        RecyclerView rows = list.findViewById(R.id.recycler_view);
        tap(rows, "Gaoyuan Distillery sales steady");
        Intent page = shadowOf(list).getNextStartedActivity();
        assertEquals(JockeyActivity.class.getName(), page.getComponent().getClassName());
        assertTrue(page.getStringExtra("url").endsWith("/h5/news-9005"));
    }

    /** Scrolls the list to the article and taps its row. */
    private static void tap(RecyclerView rows, String title) {
        // A RecyclerView binds only the rows near what is shown, so each position is scrolled to
        // and laid out before searching.
        for (int i = 0; i < rows.getAdapter().getItemCount(); i++) {
            rows.scrollToPosition(i);
            shadowOf(Looper.getMainLooper()).idle();
            View view = find(rows, title);
            if (view != null) {
                while (view.getParent() != rows) view = (View) view.getParent();
                view.performClick();
                return;
            }
        }
        // Reached only when no position ever showed a view with exactly this title.
        throw new AssertionError("no row " + title);
    }

    /**
     * Searches depth-first and returns the first TextView whose whole text equals the given text,
     * or null.
     */
    private static View find(View view, String text) {
        if (view instanceof TextView && ((TextView) view).getText().toString().equals(text)) return view;
        // For a view that is not a ViewGroup the condition fails at once, so the loop runs zero
        // times.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), text);
            if (found != null) return found;
        }
        return null;
    }
}
