/*
 * Lays out a seven-item, three-column grid with GridDividerItemDecoration and reads each child's
 * decoration insets from the layout manager. The expectations show how the 4 px gap is split. A
 * cell takes the gap to its left and above it, and only cells on an enabled outer edge get an edge
 * inset.
 */
package cn.belnorex.ui.core.decoration;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class GridDividerItemDecorationTest {

    @Test
    public void eachCellTakesTheGapAboveAndLeftOfItAndOnlyOuterCellsTakeEdges() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RecyclerView list = new RecyclerView(activity);
        GridLayoutManager layoutManager = new GridLayoutManager(activity, 3);
        list.setLayoutManager(layoutManager);
        // top, bottom and right edges on; left edge off
        list.addItemDecoration(new GridDividerItemDecoration(3, 4, Color.GRAY, true, true, false, true, false));
        list.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                View view = new View(parent.getContext());
                // 20 px rows keep all seven items on screen, so every position has a child to
                // check.
                view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 20));
                return new RecyclerView.ViewHolder(view) { };
            }
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) { }
            public int getItemCount() { return 7; }
        });
        activity.setContentView(list);
        // Runs the pending layout pass so the insets are computed.
        ShadowLooper.idleMainLooper();

        // {left, top, right, bottom} for positions 0..6 in rows of 3
        int[][] expected = {
                {0, 4, 0, 0}, {4, 4, 0, 0}, {4, 4, 4, 0},
                {0, 4, 0, 0}, {4, 4, 0, 0}, {4, 4, 4, 0},
                {0, 4, 0, 4}};
        // Column 0 gets no left inset because the left edge is off, and only column 2 gets the
        // right edge. Every cell has 4 on top: row 0 from the top edge, later rows from the gap.
        // Only position 6, in the last row, gets the bottom edge; it sits in column 0, so it gets
        // no right inset.
        assertEquals(7, list.getChildCount());
        for (int i = 0; i < list.getChildCount(); i++) {
            View child = list.getChildAt(i);
            // Children are matched by adapter position, not by child index.
            int[] offsets = expected[list.getChildAdapterPosition(child)];
            assertEquals("left " + i, offsets[0], layoutManager.getLeftDecorationWidth(child));
            assertEquals("top " + i, offsets[1], layoutManager.getTopDecorationHeight(child));
            assertEquals("right " + i, offsets[2], layoutManager.getRightDecorationWidth(child));
            assertEquals("bottom " + i, offsets[3], layoutManager.getBottomDecorationHeight(child));
        }
    }
}
