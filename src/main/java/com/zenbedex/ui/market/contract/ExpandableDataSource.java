/*
 * Group-and-child contract shaped like an expandable list adapter, but its view methods take no
 * expanded or last-child flags.
 */
package com.zenbedex.ui.market.contract;

import android.view.View;
import android.view.ViewGroup;

public interface ExpandableDataSource {

    Object getGroup(int groupPosition);

    int getGroupCount();

    View getGroupView(int groupPosition, View convertView, ViewGroup parent);

    int getChildrenCount(int groupPosition);

    Object getChild(int groupPosition, int childPosition);

    View getChildView(int groupPosition, int childPosition, View convertView, ViewGroup parent);
}
