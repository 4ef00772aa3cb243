/*
 * Forwards each click to TechniqueGraphView.onTabClicked, passing the titles, the tab index, the
 * tab text view and the indicator listener fixed at construction, together with the clicked view;
 * it holds no other state.
 */
package com.zenbedex.widget.graph.layout;

import android.view.View;
import android.widget.TextView;

import com.zenbedex.ui.frame.IndicatorClickListener;

public final class TabItemClickListener implements View.OnClickListener {
    private final TechniqueGraphView owner;
    private final String[] titles;
    private final int index;
    private final TextView tabView;
    private final IndicatorClickListener listener;

    public TabItemClickListener(TechniqueGraphView owner, String[] titles, int index, TextView tabView, IndicatorClickListener listener) {
        this.owner = owner;
        this.titles = titles;
        this.index = index;
        this.tabView = tabView;
        this.listener = listener;
    }

    @Override
    public final void onClick(View v) {
        owner.onTabClicked(titles, index, tabView, listener, v);
    }
}
