/*
 * Checks two lookups of PinnedSectionListView against a five-row adapter. The first is which view
 * types count as pinned, including when the list wraps the adapter because a header view was
 * added. The second is which row is the section header for a given position. SectionAdapter gives
 * rows "H" type 0 and pins only that type, so rows 0 and 3 start the two sections.
 */
package com.zenbedex.widget.market;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.ListAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Which rows the list pins: the header types its adapter names, looked up through any wrapper. */
@RunWith(RobolectricTestRunner.class)
public class PinnedSectionListViewTest {

    /** Rows "H" are section headers (type 0); the rest are items (type 1). */
    static class SectionAdapter extends BaseAdapter implements PinnedSectionListView.PinnedSectionAdapter {
        /**
         * With this order the headers sit at 0 and 3, so positions 1 and 2 belong to the section
         * at 0 and position 4 to the one at 3.
         */
        final String[] rows = {"H", "a", "b", "H", "c"};

        @Override public int getCount() { return rows.length; }
        @Override public Object getItem(int position) { return rows[position]; }
        @Override public long getItemId(int position) { return position; }
        @Override public int getViewTypeCount() { return 2; }
        @Override public int getItemViewType(int position) { return "H".equals(rows[position]) ? 0 : 1; }
        @Override public boolean isItemViewTypePinned(int viewType) { return viewType == 0; }
        @Override public View getView(int position, View convertView, ViewGroup parent) {
            return new View(parent.getContext());
        }
    }

    @Test
    public void headerTypesArePinnedEvenBehindHeaderAndFooterViews() {
        PinnedSectionListView list = new PinnedSectionListView(RuntimeEnvironment.getApplication());
        list.addHeaderView(new View(list.getContext()));
        list.setAdapter(new SectionAdapter());
        // Because a header view was added, getAdapter hands back Android's wrapping adapter rather
        // than SectionAdapter itself, so the pinned lookups below have to reach the inner adapter
        // through that wrapper.
        ListAdapter wrapped = list.getAdapter();

        assertTrue(PinnedSectionListView.isItemViewTypePinned(wrapped, 0));
        assertFalse(PinnedSectionListView.isItemViewTypePinned(wrapped, 1));
        // the added header view's own type is never pinned
        assertFalse(PinnedSectionListView.isItemViewTypePinned(wrapped, wrapped.getItemViewType(0)));
        // an adapter that names no headers pins nothing
        assertFalse(PinnedSectionListView.isItemViewTypePinned(
                new ArrayAdapter<>(list.getContext(), 0, new String[]{"x"}), 0));
    }

    @Test
    public void currentSectionIsTheNearestHeaderAbove() {
        PinnedSectionListView list = new PinnedSectionListView(RuntimeEnvironment.getApplication());
        list.setAdapter(new SectionAdapter());

        // A header row is its own section, so 3 gives 3; an item row goes up to the nearest header
        // above it, so 2 gives 0 and 4 gives 3.
        assertEquals(0, list.findCurrentSectionPosition(2));
        assertEquals(3, list.findCurrentSectionPosition(3));
        assertEquals(3, list.findCurrentSectionPosition(4));
    }
}
