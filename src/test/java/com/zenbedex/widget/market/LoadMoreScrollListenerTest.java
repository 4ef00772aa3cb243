/*
 * Checks that LoadMoreScrollListener asks for the next page when a ListView comes to rest at its
 * end. The list holds 30 rows of 100 px in a 500 px frame. It is scrolled so that its last five
 * rows fill the frame exactly, and then the idle scroll state is sent.
 */
package com.zenbedex.widget.market;

import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.zenbedex.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The paging footer of a list: scrolling to the end asks for the next page. */
@RunWith(RobolectricTestRunner.class)
public class LoadMoreScrollListenerTest {

    /** 30 rows of 100 px. */
    static class Rows extends BaseAdapter {
        @Override public int getCount() { return 30; }
        @Override public Object getItem(int position) { return position; }
        @Override public long getItemId(int position) { return position; }
        @Override public View getView(int position, View convertView, ViewGroup parent) {
            View row = new View(parent.getContext());
            row.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 100));
            // Each row's height is fixed at 100 px by its layout params, so the positions in the
            // test follow from the row index.
            return row;
        }
    }

    /**
     * The list is 480 by 500 px, so exactly five 100 px rows fit.
     */
    private static void layOut(ListView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(500, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 500);
    }

    @Test
    public void aListStoppedAtItsEndWithARowFlushAtTheTopLoadsTheNextPage() {
        ListView list = new ListView(RuntimeEnvironment.getApplication());
        list.setAdapter(new Rows());
        LoadMoreScrollListener loadMore = new LoadMoreScrollListener(list.getContext(), list,
                R.string.show_all_already, null, false);
        boolean[] asked = {false};
        // A one-slot array lets the lambda record that the listener was called.
        loadMore.setLoadMoreListener(() -> asked[0] = true);
        // The first layout gives the list its size before the selection is moved.
        layOut(list);
        // the last five rows fill the list exactly, the first of them flush with its top
        list.setSelectionFromTop(25, 0);
        // A second layout applies the selection: rows 25 to 29 span 0 to 500 px, ending exactly at
        // the bottom edge.
        layOut(list);

        // The idle scroll state is the event on which the listener checks for the end of the list.
        loadMore.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        assertTrue(asked[0]);
    }
}
