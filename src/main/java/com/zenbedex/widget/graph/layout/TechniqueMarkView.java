/*
 * Combines a technique graph, a radio group of four indicators, and a title and hint describing
 * the current mark type. idToIndicator works as a two-way table: radio ids map to indicator codes
 * 1–4, and codes 1–4 map to indicator-name string resources. When a radio button is checked, or
 * refreshMark runs, the default mark type is looked up in DisplaySettings. Both values are then
 * pushed to the graph, and the matching markDescriptors entry (keys 100–107) is shown.
 * setTechniqueData reloads the graph and checks the button for the mode, which fires the listener
 * when the checked button changes.
 */
package com.zenbedex.widget.graph.layout;

import android.app.Activity;
import android.content.Context;
import android.util.SparseArray;
import android.util.SparseIntArray;
import android.widget.FrameLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.StringRes;

import com.zenbedex.R;
import com.zenbedex.ui.market.detail.TechniqueMarkSettingActivity;
import com.zenbedex.widget.graph.library.SuperTechniqueGraph;
import com.zenbedex.widget.graph.library.entity.KLineEntity;
import com.zenbedex.widget.graph.library.entity.SecurityInfo;
import com.zenbedex.widget.graph.library.helper.DisplaySettings;

import java.util.List;

public class TechniqueMarkView extends FrameLayout {

    private SuperTechniqueGraph techniqueGraph;
    private RadioGroup techniqueGroup;
    private TextView titleView;
    private TextView hintView;
    /**
     * Mixed keys: radio view ids give indicator codes, and indicator codes give string resource
     * ids.
     */
    private SparseIntArray idToIndicator;
    private SparseArray<MarkDescriptor> markDescriptors;

    public TechniqueMarkView(@NonNull Context context) {
        super(context);
        initViews();
    }

    private void initIndicators() {
        idToIndicator = new SparseIntArray(4);
        idToIndicator.append(R.id.macd, 1);
        idToIndicator.append(R.id.boll, 2);
        idToIndicator.append(R.id.kdj, 3);
        idToIndicator.append(R.id.rsi, 4);
        idToIndicator.append(1, R.string.macd);
        idToIndicator.append(2, R.string.boll);
        idToIndicator.append(3, R.string.kdj);
        idToIndicator.append(4, R.string.rsi);

        markDescriptors = new SparseArray<>();
        markDescriptors.append(100, new MarkDescriptor(R.string.golden_cross, R.string.golden_cross_hint));
        markDescriptors.append(101, new MarkDescriptor(R.string.dead_cross, R.string.dead_cross_hint));
        markDescriptors.append(102, new MarkDescriptor(R.string.above_zero, R.string.above_zero_hint));
        markDescriptors.append(103, new MarkDescriptor(R.string.below_zero, R.string.below_zero_hint));
        markDescriptors.append(104, new MarkDescriptor(R.string.upper_sell, R.string.upper_sell_hint));
        markDescriptors.append(105, new MarkDescriptor(R.string.lower_buy, R.string.lower_buy_hint));
        markDescriptors.append(106, new MarkDescriptor(R.string.over_buy, R.string.over_buy_hint));
        markDescriptors.append(107, new MarkDescriptor(R.string.over_sell, R.string.over_sell_hint));
    }

    private void initViews() {
        inflate(getContext(), R.layout.layout_technique_mark, this);

        techniqueGraph = (SuperTechniqueGraph) findViewById(R.id.superTechniqueGraph);
        techniqueGroup = (RadioGroup) findViewById(R.id.techniqueGroup);
        titleView = (TextView) findViewById(R.id.mark_title);
        hintView = (TextView) findViewById(R.id.mark_hint);

        initIndicators();

        techniqueGroup.setOnCheckedChangeListener((group, checkedId) -> {
            // Falls back to code 1, the MACD entry, when checkedId is not in the table, for
            // example -1 after the group is cleared.
            int indicator = idToIndicator.get(checkedId, 1);
            int markType = defaultMarkType(indicator);
            showMarkDescription(indicator, markType);
            techniqueGraph.getTechniqueGraph().setIndicatorParam(indicator, markType);
        });

        findViewById(R.id.mark_setting).setOnClickListener(v -> {
            // The settings screen is launched only from an Activity context. With nothing checked,
            // get returns 0 as the indicator.
            if (getContext() instanceof Activity) {
                int checkedRadioButtonId = techniqueGroup.getCheckedRadioButtonId();
                TechniqueMarkSettingActivity.start(((Activity) getContext()), idToIndicator.get(checkedRadioButtonId));
            }
        });

        // Configures the embedded graph with maximize, drag percent and portrait all turned off.
        techniqueGraph.getTechniqueGraph().setMaximizeEnabled(false);
        techniqueGraph.getTechniqueGraph().setDragPercentEnabled(false);
        techniqueGraph.getTechniqueGraph().setPortrait(false);
    }

    public void refreshMark() {
        // The graph's current mode serves both as the indicator code sent back to the graph and as
        // the key for its display name.
        int mode = techniqueGraph.getTechniqueGraph().getLandscapeMiddleMode();
        int markType = defaultMarkType(mode);
        techniqueGraph.getTechniqueGraph().setIndicatorParam(mode, markType);
        showMarkDescription(mode, markType);
    }

    public void setSecurityInfo(SecurityInfo securityInfo){
        techniqueGraph.getTechniqueGraph().setSecurityInfo(securityInfo);
    }

    private void showMarkDescription(int techniqueMode, int mode) {
        // The mark type chooses the descriptor. The title resource is a format string that takes
        // the indicator name as its argument.
        MarkDescriptor descriptor = markDescriptors.get(mode);
        String indicator = getResources().getString(idToIndicator.get(techniqueMode));
        titleView.setText(getResources().getString(descriptor.titleResId, indicator));
        hintView.setText(descriptor.hintResId);
    }

    /**
     * @param mode 对应的指标类型
     * @return 对应的标记类型
     */
    private int defaultMarkType(int mode) {
        // Delegates to the DisplaySettings singleton. Callers send the result to the graph and
        // also use it as a markDescriptors key.
        return DisplaySettings.getInstance().getDefaultValue(mode);
    }

    public void setTechniqueData(int mode, List<KLineEntity> data) {
        // The old data is cleared before the new indicator and mark type are set and the list is
        // loaded.
        techniqueGraph.getTechniqueGraph().clearData();
        techniqueGraph.getTechniqueGraph().setIndicatorParam(mode, defaultMarkType(mode));
        techniqueGraph.getTechniqueGraph().setTechniqueDataList(data);
        // The entry sought is the one whose value is the mode, a radio-id key. For example, mode 3
        // matches R.id.kdj's entry, so keyAt gives that button's id to check.
        int index = idToIndicator.indexOfValue(mode);
        int checkedId = idToIndicator.keyAt(index);
        techniqueGroup.check(checkedId);
    }

    /**
     * Pairs a title format string with a hint string for one mark type.
     */
    private static class MarkDescriptor {
        @StringRes
        private final int titleResId;
        @StringRes
        private final int hintResId;

        private MarkDescriptor(int titleResId, int hintResId) {
            this.titleResId = titleResId;
            this.hintResId = hintResId;
        }
    }
}
