package com.zenbedex.widget.market.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.zenbedex.ui.market.contract.ExpandableDataSource;

/**
 * 分组adapter
 */
public abstract class GroupedAdapter extends BaseAdapter implements ExpandableDataSource {

    /**
     * Holds the last resolvePosition result: [0] group index, [1] child index, or -1 for the
     * header. Every call overwrites it, so read both entries before resolving another position.
     */
    private int[] indexPair = new int[]{0, 0}; // we use it to store the index

    /**
     * Maps a flat position to a group and child. For child counts 2 and 3, position 4 skips group
     * 0's three slots and lands on child 0 of group 1.
     */
    private void resolvePosition(int position) {
        int groupCount = getGroupCount();
        int grpItemCount = position;
        int posGroupOffset = 0;
        int groupIndex;
        for (groupIndex = 0; groupIndex < groupCount; groupIndex++) {
            int childrenCount = getChildrenCount(groupIndex) + 1; // plus 1 means group item
            // position is under the group at current index
            if (grpItemCount - childrenCount < 0) {
                break;
            }
            // skip to next group and count the positions it occupies
            grpItemCount -= childrenCount; // minus the occupied position of the group at current index
            posGroupOffset += childrenCount;
        }

        // A position at or past getCount() runs through the loop, leaving groupIndex equal to
        // getGroupCount().
        indexPair[0] = groupIndex;
        // if the position is group(header), set the value to -1. if it is child, set the value from 0 - (child count - 1)
        indexPair[1] = position - posGroupOffset - 1;
    }

    @Override
    public int getCount() {
        int counter = 0;
        int groupCount = getGroupCount();
        for (int i = 0; i < groupCount; i++) {
            counter += getChildrenCount(i);
        }
        // Each group also takes one slot for its header.
        counter += groupCount;
        return counter;
    }

    @Override
    public Object getItem(int position) {
        resolvePosition(position);
        int groupIndex = indexPair[0];
        int childIndex = indexPair[1];

        return childIndex < 0 ? getGroup(groupIndex) : getChild(groupIndex, childIndex);
    }

    @Override
    public long getItemId(int position) {
        // Ids are flat positions, so they shift whenever a group or child count changes.
        return position;
    }

    public int getGroupTypeCount() {
        return 1;
    }

    public int getChildTypeCount() {
        return 1;
    }

    @Override
    public int getViewTypeCount() {
        return getGroupTypeCount() + getChildTypeCount();
    }

    @Override
    public int getItemViewType(int position) {
        resolvePosition(position);
        int groupIndex = indexPair[0];
        int childIndex = indexPair[1];
        return childIndex < 0 ? getGroupViewType(groupIndex) : getChildViewType(groupIndex, childIndex);
    }

    /**
     * Group and child view types must stay distinct and below getViewTypeCount(). Raising either
     * type count means moving these defaults too.
     */
    public int getGroupViewType(int groupIndex) {
        return 0;
    }

    public int getChildViewType(int groupIndex, int childIndex) {
        return 1;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        resolvePosition(position);
        int groupIndex = indexPair[0];
        int childIndex = indexPair[1];
        return childIndex < 0 ? getGroupView(groupIndex, convertView, parent) : getChildView(groupIndex, childIndex, convertView, parent);
    }
}
