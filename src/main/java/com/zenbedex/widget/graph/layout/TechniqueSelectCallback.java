/*
 * Receives the index picked in the indicator wheel, saves it as the portrait picker index, and
 * applies it as the main indicator type of the technique graph reached through the owning
 * listener's layout.
 */
package com.zenbedex.widget.graph.layout;

import com.zenbedex.middleware.http.callback.ResultCallback;
import com.zenbedex.widget.graph.library.helper.DisplaySettings;

class TechniqueSelectCallback implements ResultCallback<Integer> {
    final IndicatorChooseClickListener owner;

    TechniqueSelectCallback(IndicatorChooseClickListener indicatorChooseClickListener) {
        owner = indicatorChooseClickListener;
    }

    @Override
    public void onResult(Integer result) {
        DisplaySettings.getInstance().setPortraitPickerIndex(result);
        owner.parentLayout.candleGraph.getTechniqueGraph().setMainIndicatorType(result.intValue());
    }
}
