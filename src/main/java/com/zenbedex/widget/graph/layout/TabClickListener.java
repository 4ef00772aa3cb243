/*
 * Forwards a click on the minute tab to SuperGraphLayout.onTabClicked, passing the titles, the tab
 * index, the tab text view and the shared indicator listener fixed at construction, so the layout
 * can choose between switching directly and opening the minute picker.
 */
package com.zenbedex.widget.graph.layout;

import android.view.View;
import android.widget.TextView;

import com.zenbedex.ui.frame.IndicatorClickListener;

public final class TabClickListener implements View.OnClickListener {
    private final SuperGraphLayout layout;
    private final String[] titles;
    private final int index;
    private final TextView tabView;
    private final IndicatorClickListener listener;

    public TabClickListener(SuperGraphLayout layout, String[] titles, int index, TextView tabView, IndicatorClickListener listener) {
        this.layout = layout;
        this.titles = titles;
        this.index = index;
        this.tabView = tabView;
        this.listener = listener;
    }

    @Override
    public final void onClick(View v) {
        layout.onTabClicked(titles, index, tabView, listener, v);
    }
}
