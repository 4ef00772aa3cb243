package com.zenbedex.ui.market.detail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.zenbedex.AppLogin;
import com.zenbedex.OpenScreens;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.RuntimeEnvironment;

/** Test steps on the market screens as a person takes them: open a stock, tap a text, follow the screen it starts. */
final class StockScreens {

    private StockScreens() {
    }

    static MarketStockActivity openStock(OpenScreens screens, String market, String code, String type) throws InterruptedException {
        return openStock(screens, market, code, type, null);
    }

    /** Opens a stock on the given tab, as a link to it does; without one, an HK stock opens on its capital flow while the market is open. */
    static MarketStockActivity openStock(OpenScreens screens, String market, String code, String type, String tab) throws InterruptedException {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MarketStockActivity.class)
                .putExtra("marketcode", market).putExtra("stockcode", code).putExtra("stocktype", type).putExtra("tab", tab);
        return settle(screens.open(MarketStockActivity.class, intent));
    }

    /** Runs the main looper while the stand-in server answers. */
    static <T> T settle(T screen) throws InterruptedException {
        for (int i = 0; i < 25; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(40);
        }
        return screen;
    }

    /** Taps the first shown text, or the view of that id name, as the start command does. */
    static void tap(Activity screen, String text) throws InterruptedException {
        AppLogin.await(() -> find(screen.getWindow().getDecorView(), text) != null); // a list shows once the server answers
        View view = find(screen.getWindow().getDecorView(), text);
        assertNotNull("no " + text + " in " + texts(screen), view);
        while (!view.isClickable() && view.getParent() instanceof View && !(view.getParent() instanceof AdapterView)) view = (View) view.getParent();
        if (!view.isClickable() && view.getParent() instanceof AdapterView) {
            AdapterView<?> list = (AdapterView<?>) view.getParent();
            int position = list.getPositionForView(view);
            list.performItemClick(view, position, list.getItemIdAtPosition(position));
        } else {
            view.performClick();
        }
        settle(screen);
    }

    /** Opens the screen the last tap started, which must be of the given type. */
    static <T extends Activity> T follow(OpenScreens screens, Activity from, Class<T> type) throws InterruptedException {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertNotNull("nothing started from " + from, next);
        assertEquals(type.getName(), next.getComponent().getClassName());
        return settle(screens.open(type, next));
    }

    static List<String> texts(Activity screen) {
        List<String> out = new ArrayList<>();
        collect(screen.getWindow().getDecorView(), out);
        return out;
    }

    private static void collect(View view, List<String> out) {
        if (!view.isShown()) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) out.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), out);
    }

    private static View find(View view, String text) {
        if (!view.isShown()) return null;
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        int id = view.getResources().getIdentifier(text, "id", RuntimeEnvironment.getApplication().getPackageName());
        return id != 0 && view.getId() == id ? view : null;
    }
}
