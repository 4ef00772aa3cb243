/*
 * When clicked, opens a wheel picker over SuperGraphLayout.indicatorNames, preselecting the stored
 * portrait picker index. The picker is built once in the constructor with a
 * TechniqueSelectCallback, which saves and applies the user's choice.
 */
package com.zenbedex.widget.graph.layout;

import android.view.View;

import com.zenbedex.R;
import com.zenbedex.widget.picker.WheelPickerDialog;
import com.zenbedex.widget.graph.library.helper.DisplaySettings;

class IndicatorChooseClickListener implements View.OnClickListener {
    final SuperGraphLayout parentLayout;
    private final WheelPickerDialog chooser;

    IndicatorChooseClickListener(SuperGraphLayout superGraphLayout) {
        parentLayout = superGraphLayout;
        chooser = new WheelPickerDialog(parentLayout.getContext(), SuperGraphLayout.indicatorNames, parentLayout.getContext().getResources().getString(R.string.indicator_choose), new TechniqueSelectCallback(this));
    }

    @Override
    public void onClick(View view) {
        int i = 0;
        // Stored indices 1 to 4 pass through unchanged, and any other value, such as 7 or -1,
        // falls back to 0.
        switch (DisplaySettings.getInstance().getPortraitPickerIndex()) {
            case 1:
                i = 1;
                break;
            case 2:
                i = 2;
                break;
            case 3:
                i = 3;
                break;
            case 4:
                i = 4;
                break;
        }
        chooser.showAt(i);
    }
}
