/*
 * Lets the user edit the period parameters of six chart indicators and save them to
 * DisplaySettings. indicatorValues holds a working copy of every indicator's values, loaded from
 * DisplaySettings at start. The radio group picks which indicator IndicatorAdapter shows as
 * editable rows. Before each switch and before saving, saveCurrentValues reads the visible edit
 * fields back into the working copy, so edits survive switching. Save writes every indicator back
 * and closes, cancel closes without writing, and the footer's reset reloads defaults for the shown
 * indicator.
 */
package com.zenbedex.ui.market.detail;

import android.content.Context;
import android.content.Intent;
import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.belnorex.logger.LoggerFacade;
import cn.belnorex.utils.support.DensityUtil;

import com.zenbedex.R;
import com.zenbedex.core.base.BaseActivity;
import com.zenbedex.middleware.manager.AppConfigManager;
import com.zenbedex.util.NumberUtils;
import com.zenbedex.widget.graph.library.helper.DisplaySettings;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class TechniqueIndicatorSettingActivity extends BaseActivity {

    /**
     * Maps indicator keys 1 to 6 to their working values; written to DisplaySettings only on save.
     */
    private SparseArray<int[]> indicatorValues;
    /**
     * Maps the radio ids ma, mavol, macd, boll, kdj and rsi to keys 1 to 6.
     */
    private SparseIntArray indicatorIds;

    private ListView listView;

    private IndicatorAdapter indicatorAdapter;

    /**
     * Reads values from the list's on-screen children; subtracting one skips the footer, so every
     * row is expected to be laid out. If any child lacks an editText nothing is stored. Example: 3
     * rows plus the footer give 4 children, stored as a 3-value array under the shown key.
     */
    private void saveCurrentValues() {
        int count = listView.getChildCount() - 1;

        if (count > 0) {
            boolean update = true;
            int[] values = new int[count];

            for (int i = 0; i < count; i++) {
                View itemView = listView.getChildAt(i);
                EditText editText = itemView.findViewById(R.id.editText);

                if (editText == null) {
                    update = false;
                    break;
                }

                // Unparsable text falls back to minValue. Range clamping happens earlier, in the
                // focus listener that the callers' clearFocus triggers.
                values[i] = NumberUtils.parseInt(
                    editText.getText().toString(),
                    indicatorAdapter.minValue);
            }

            if (update) {
                indicatorValues.put(indicatorAdapter.indicatorId, values);
            }
        }
    }

    private void initDefaults() {
        indicatorValues = new SparseArray<>(6);
        DisplaySettings options = DisplaySettings.getInstance();
        indicatorValues.put(1, options.getRanges(1));
        indicatorValues.put(2, options.getRanges(2));
        indicatorValues.put(3, options.getRanges(3));
        indicatorValues.put(4, options.getRanges(4));
        indicatorValues.put(5, options.getRanges(5));
        indicatorValues.put(6, options.getRanges(6));

        indicatorIds = new SparseIntArray(6);
        indicatorIds.put(R.id.ma, 1);
        indicatorIds.put(R.id.mavol, 2);
        indicatorIds.put(R.id.macd, 3);
        indicatorIds.put(R.id.boll, 4);
        indicatorIds.put(R.id.kdj, 5);
        indicatorIds.put(R.id.rsi, 6);
    }

    /**
     * Puts the indicator int under the extra key "indicator".
     */
    public static Intent createIntent(Context context, int indicator) {
        Intent it = new Intent(context, TechniqueIndicatorSettingActivity.class);
        it.putExtra("indicator", indicator);
        return it;
    }

    @Override
    public void initViews() {
        initDefaults();

        setContentView(R.layout.activity_technical_indicators_setting);
        ((RadioGroup) findViewById(R.id.select_technique))
            .setOnCheckedChangeListener((group, checkedId) -> {
                // Clearing focus fires the focused edit field's focus listener, which clamps the
                // typed value before saveCurrentValues reads it.
                listView.clearFocus();
                saveCurrentValues(); // 将bar数据保存

                // 切换数据
                int indicator = indicatorIds.get(checkedId);
                // The {min, max} pair becomes the adapter's clamp range for the new rows.
                int[] defRange = getDefaultRange(indicator);
                indicatorAdapter.setData(indicator, defRange[0], defRange[1], buildItems(indicator));
            });

        listView = findViewById(R.id.listView);
        // The footer is added as not selectable, and saveCurrentValues counts it as the last
        // child.
        listView.addFooterView(createFooter(listView), null, false);

        // Must exist before the check below, because checking ma runs the listener, which calls
        // saveCurrentValues and setData on it.
        indicatorAdapter = new IndicatorAdapter();
        listView.setAdapter(indicatorAdapter);

        ((RadioGroup) findViewById(R.id.select_technique))
            .check(R.id.ma);

        findViewById(R.id.cancel)
            .setOnClickListener(v -> finish());
        findViewById(R.id.save)
            .setOnClickListener(v -> {
                listView.clearFocus();
                saveCurrentValues();

                // 设置完毕
                for (int idx = 0; idx < indicatorValues.size(); idx++) {
                    int indicator = indicatorValues.keyAt(idx);
                    int values[] = indicatorValues.get(indicator);
                    DisplaySettings.getInstance()
                        .setRanges(indicator, values);
                }

                finish();
            });
    }

    private View createFooter(ViewGroup parent) {
        View footer = getLayoutInflater()
            .inflate(R.layout.indicator_setting_list_footer, parent, false);
        View resetButton = footer.findViewById(R.id.textView);

        resetButton.setOnClickListener(v -> {
            // Does nothing when no values exist for the current key, e.g. key 0 before any
            // indicator has been set. Otherwise only the working copy changes until save.
            final int indicator = indicatorAdapter.indicatorId;
            if (indicatorValues.get(indicator) == null) {
                return;
            }

            indicatorValues.put(indicator,
                DisplaySettings.getInstance().defaultRanges(indicator));

            int[] defRange = getDefaultRange(indicator);
            indicatorAdapter.setData(indicator, defRange[0], defRange[1], buildItems(indicator));
        });
        return footer;
    }

    /**
     * Pairs each title with the working value at the same index. maxValue here only sets the edit
     * field's start margin through IndicatorItem, not the allowed range. Keys 4 to 6 get a larger
     * margin when the app language is English.
     */
    private List<IndicatorItem> buildItems(int indicator) {
        List<IndicatorItem> data = new ArrayList<>();

        int values[] = indicatorValues.get(indicator);
        int titles[] = {};
        boolean isHK = AppConfigManager.getInstance().isEnglish();
        int maxValue = 100;

        switch (indicator) {
            case 1:
                titles = new int[5];
                for(int i = 0; i < titles.length; i++) {
                    titles[i] = R.string.ma;
                }
                maxValue = 100;
                break;
            case 2:
                titles = new int[3];
                for(int i = 0; i < titles.length; i++) {
                    titles[i] = R.string.ma;
                }
                maxValue = 100;
                break;
            case 3:
                titles = new int[]{
                    R.string.dif,
                    R.string.dea,
                    R.string.macd
                };
                maxValue = 100;
                break;
            case 4:
                titles = new int[]{
                    R.string.compute_period,
                    R.string.stock_params
                };
                if (isHK) {
                    maxValue = 260;
                } else {
                    maxValue = 180;
                }
                break;
            case 5:
                titles = new int[]{
                    R.string.k_compute_period,
                    R.string.d_moving_period,
                    R.string.j_moving_period
                };
                if (isHK) {
                    maxValue = 240;
                } else {
                    maxValue = 180;
                }
                break;
            case 6:
                titles = new int[]{
                    R.string.rsi1_moving_period,
                    R.string.rsi2_moving_period,
                    R.string.rsi3_moving_period
                };
                if (isHK) {
                    maxValue = 210;
                } else {
                    maxValue = 180;
                }
                break;
        }

        // A count mismatch yields no rows at all. Example: key 4 has two titles, so its stored
        // array must hold exactly two values.
        if (titles.length == values.length) {
            for (int i = 0, length = titles.length; i < length; i++) {
                data.add(new IndicatorItem(
                    titles[i],
                    values[i],
                    maxValue
                ));
            }
        }
        return data;
    }

    /**
     * Allowed input range for an indicator: 2 to 365 for keys 1 and 2, and 2 to 200 for any other
     * key.
     */
    private int[] getDefaultRange(int indicator) {
        int range[];
        switch (indicator) {
            case 1:
            case 2:
                range = new int[]{2, 365};
                break;
            default:
                range = new int[]{2, 200};
                break;
        }
        return range;
    }


    private class IndicatorItem {
        private final int titleRes;
        private final int value;
        private final int marginStart;

        private IndicatorItem(int titleRes, int value, int maxValue) {
            this.titleRes = titleRes;
            this.value = value;
            // maxValue is treated as dp and converted to pixels, so 260 becomes a 260 dp start
            // margin.
            this.marginStart = DensityUtil.dp2px(maxValue);
        }
    }

    /**
     * Its minValue and maxValue are the clamp range from getDefaultRange, unrelated to the margin
     * value in IndicatorItem. indicatorId is the key that saveCurrentValues and reset use.
     */
    private class IndicatorAdapter extends BaseAdapter {
        private int indicatorId;
        private int minValue;
        private int maxValue;
        private List<IndicatorItem> items = Collections.emptyList();

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public IndicatorItem getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A row view is built once and reused. Its focus listener reads the adapter's current
            // range when focus changes, so it follows later setData calls.
            if (convertView == null) {
                convertView = getLayoutInflater()
                    .inflate(R.layout.technique_indicator_setting_item, parent, false);
                TextView titleView = convertView.findViewById(com.syvotec.ocrdemo.R.id.title);
                EditText editorView = convertView.findViewById(R.id.editText);

                // Runs on both gaining and losing focus. Text parsing to 0, including unparsable
                // text, is below every min of 2 and becomes minValue; anything above maxValue is
                // cut down. Example: 500 for key 1 becomes 365.
                editorView.setOnFocusChangeListener((v, hasFocus) -> {
                    int value = NumberUtils.parseInt(editorView.getText().toString(), 0);
                    if (value < minValue) {
                        editorView.setText(String.valueOf(minValue));
                    } else if (value > maxValue) {
                        editorView.setText(String.valueOf(maxValue));
                    }
                });

                convertView.setTag(new ValueHolder(titleView, editorView));
            }

            IndicatorItem item = items.get(position);
            ValueHolder holder = (ValueHolder) convertView.getTag();
            EditText editorView = holder.input;

            holder.title.setText(item.titleRes);
            // Clearing focus before the new text is set means any clamp fired by the focus change
            // acts on the old text, which is then replaced.
            editorView.clearFocus();
            editorView.setText(String.valueOf(item.value));
            // Puts the cursor after the last digit.
            editorView.setSelection(editorView.getText().length());

            // The margin is applied only when the edit field sits in a RelativeLayout.
            if (editorView.getLayoutParams() instanceof RelativeLayout.LayoutParams) {
                RelativeLayout.LayoutParams lp =
                    (RelativeLayout.LayoutParams) editorView.getLayoutParams();
                lp.setMarginStart(item.marginStart);

                editorView.setLayoutParams(lp);
            }

            LoggerFacade.debug("position = %s, edit = %s", position, editorView);
            return convertView;
        }

        /**
         * Replaces the shown key, its clamp range and its rows together, then redraws the list.
         */
        public void setData(int indicator, int minValue, int maxValue, List<IndicatorItem> items) {
            this.indicatorId = indicator;
            this.minValue = minValue;
            this.maxValue = maxValue;
            this.items = items;
            notifyDataSetChanged();
        }
    }

    private class ValueHolder {
        private final TextView title;
        private final EditText input;

        private ValueHolder(TextView title, EditText editText) {
            this.title = title;
            this.input = editText;
        }
    }

}
