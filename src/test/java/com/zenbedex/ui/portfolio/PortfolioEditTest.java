/*
 * Fills the watchlist manager with three Hong Kong stocks and opens the edit screen. It drives the
 * list of the All tab with hand-built touch events and clicks, and checks the manager's stock
 * order after each step. Helpers find that list by its id and item count, fetch a row after
 * idling, compute a view's centre in the list's coordinates and dispatch single-pointer touches.
 * The manager is emptied before the stocks are added and again after each test, because its
 * contents outlive a screen.
 */
package com.zenbedex.ui.portfolio;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zenbedex.AppLogin;
import com.zenbedex.OpenScreens;
import com.zenbedex.R;
import com.zenbedex.http.model.market.SecurityBasicInfo;
import com.zenbedex.http.model.portfolio.PortfolioBean;
import com.zenbedex.middleware.manager.PortfolioManager;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * Edit watchlist: a row dragged down stays where it was dropped, a touch on a drag handle without a move
 * changes nothing, and a row pinned from the bottom goes to the top and stays there when the screen opens again;
 * after a delete the Delete button counts only the rows ticked since.
 */
@RunWith(RobolectricTestRunner.class)
public class PortfolioEditTest {

    @Rule
    public final OpenScreens screens = new OpenScreens();

    /**
     * The shared manager; the tests read the order from it rather than from the screen.
     */
    private final PortfolioManager manager = PortfolioManager.getInstance();

    @After
    public void emptyWatchlist() {
        manager.clear();
    }

    @Test
    public void dragTouchAndPinKeepTheOrderShown() {
        manager.clear();
        // Each new stock goes to the front: added as 00005, 09988 and 00700, they read back as
        // 00700, 09988 and 00005.
        for (String code : new String[] {"00005", "09988", "00700"}) {
            manager.addStock(SecurityBasicInfo.newBuilder().marketCode("hk").securityCode(code).securityType("010101").securityName(code).build());
        }
        assertEquals(List.of("hk00700", "hk09988", "hk00005"), marks());

        RecyclerView list = allTab(screens.open(PortfolioEditActivity.class).getWindow().getDecorView());
        // drag the first row a row and a half down, then drop it
        View handle = row(list, 0).findViewById(R.id.stockEditMove);
        // The handle's centre is taken in the list's coordinates because the events are dispatched
        // to the list.
        float x = center(list, handle)[0], y = center(list, handle)[1];
        touch(list, MotionEvent.ACTION_DOWN, x, y);
        // Six moves of a quarter row each reach 1.5 row heights below the start; for a 100 px row
        // they go from y+25 to y+150.
        for (int step = 1; step <= 6; step++) touch(list, MotionEvent.ACTION_MOVE, x, y + step * row(list, 0).getHeight() / 4f);
        touch(list, MotionEvent.ACTION_UP, x, y + 1.5f * row(list, 0).getHeight());
        // Dropped one and a half rows down, the first row becomes the second: hk00700 and hk09988
        // swap places.
        assertEquals(List.of("hk09988", "hk00700", "hk00005"), marks());

        // a touch on the last row's handle without a move
        View last = row(list, 2).findViewById(R.id.stockEditMove);
        touch(list, MotionEvent.ACTION_DOWN, center(list, last)[0], center(list, last)[1]);
        touch(list, MotionEvent.ACTION_UP, center(list, last)[0], center(list, last)[1]);
        // The unchanged order shows that a press and release on a handle, with no move between
        // them, does not reorder.
        assertEquals(List.of("hk09988", "hk00700", "hk00005"), marks());

        // The top button of the last row pins hk00005 to the front, and the other two keep their
        // order.
        row(list, 2).findViewById(R.id.stockEditTop).performClick();
        assertEquals(List.of("hk00005", "hk09988", "hk00700"), marks());
        RecyclerView again = allTab(screens.open(PortfolioEditActivity.class).getWindow().getDecorView());
        // A newly opened edit screen must show the pinned stock first, so the order lives in the
        // manager and not only in the view.
        assertEquals("00005", ((TextView) row(again, 0).findViewById(R.id.stockSymbol)).getText().toString());
    }

    @Test
    public void aTickAfterADeleteCountsOne() {
        manager.clear();
        for (String code : new String[] {"00005", "09988", "00700"}) {
            manager.addStock(SecurityBasicInfo.newBuilder().marketCode("hk").securityCode(code).securityType("010101").securityName(code).build());
        }
        PortfolioEditActivity screen = screens.open(PortfolioEditActivity.class);
        RecyclerView list = allTab(screen.getWindow().getDecorView());
        // The Delete button is looked up from the list's parent view.
        TextView delete = ((View) list.getParent()).findViewById(R.id.stockEditDelete);
        row(list, 0).findViewById(R.id.stockEditCheckBox).performClick();
        delete.performClick();
        // The button of the confirm dialog is found by the text of the sure string.
        AppLogin.find(ShadowDialog.getLatestDialog(), screen.getString(R.string.sure)).performClick();
        // Deleting the ticked first row, hk00700, leaves the other two in their order.
        assertEquals(List.of("hk09988", "hk00005"), marks());

        row(list, 0).findViewById(R.id.stockEditCheckBox).performClick();
        // The button text is delete_param filled with the count; a count of 1 means the tick made
        // before the delete was not kept.
        assertEquals(screen.getString(R.string.delete_param, "1"), delete.getText().toString());
    }

    private List<String> marks() {
        List<String> marks = new ArrayList<>();
        for (PortfolioBean bean : manager.getAllStocks()) marks.add(bean.getStockMark());
        return marks;
    }

    /** The list of the tab All: the first with the three stocks (a logged-in user's Holdings tab comes before it). */
    private static RecyclerView allTab(View view) {
        // The match needs both the id and exactly three items, because another list with the same
        // id can come first; the search goes depth first.
        if (view.getId() == R.id.portfolioEditListView && ((RecyclerView) view).getAdapter().getItemCount() == 3) return (RecyclerView) view;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            RecyclerView found = allTab(((ViewGroup) view).getChildAt(i));
            if (found != null) return found;
        }
        return null;
    }

    private static View row(RecyclerView list, int position) {
        shadowOf(Looper.getMainLooper()).idle();
        // Idling first lets the list lay out and bind its rows; findViewHolderForAdapterPosition
        // gives null for an unbound position, and itemView would then throw.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static float[] center(RecyclerView list, View view) {
        Rect box = new Rect(0, 0, view.getWidth(), view.getHeight());
        // The box starts in the view's own coordinates and is moved into the list's.
        list.offsetDescendantRectToMyCoords(view, box);
        return new float[] {box.exactCenterX(), box.exactCenterY()};
    }

    private static void touch(RecyclerView list, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        // The down time equals the event time, and the meta state is 0, so no modifier keys are
        // held.
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        list.dispatchTouchEvent(event);
        // The event is recycled after dispatch and the looper is idled, so each step settles
        // before the next one.
        event.recycle();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
