/*
 * Lets the user choose one signal per technique mode, 1 to 4, tied to the macd, boll, kdj and rsi
 * radio buttons. initViews copies the saved defaults from DisplaySettings into a working map.
 * Checking a radio button rebuilds the list for that mode, and tapping a row records the row's
 * signal id under that mode. Save writes every entry back before finishing, while cancel just
 * finishes. start opens the screen for a result with request code 200.
 */
package com.zenbedex.ui.market.detail;

import android.app.Activity;
import android.content.Intent;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.zenbedex.R;
import com.zenbedex.core.base.BaseActivity;
import com.zenbedex.widget.graph.library.helper.DisplaySettings;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class TechniqueMarkSettingActivity
    extends BaseActivity
{
    private RadioGroup techniqueGroup;
    private ListView listView;
    private SettingAdapter adapter;
    /**
     * Working copy of mode to chosen signal id; nothing reaches DisplaySettings until save.
     */
    private SparseIntArray selectedIndicators;
    
    
    public static void start(final Activity activity, final int i) {
        final Intent intent = new Intent(activity, TechniqueMarkSettingActivity.class);
        intent.putExtra("key_mode", i);
        activity.startActivityForResult(intent, 200);
    }
    
    
    /**
     * Modes 1 to 4 each get fixed signal items whose ids are the values stored per mode; any other
     * mode, including 0, gives an empty list.
     */
    private List<SettingItem> buildItems(final int mode) {
        final List<SettingItem> list = new ArrayList<>();
        if (mode != 1) {
            if (mode != 2) {
                if (mode != 3) {
                    if (mode == 4) {
                        list.add(new SettingItem(100, R.string.golden_cross_signal, R.string.rsi_golden_cross_hint));
                        list.add(new SettingItem(101, R.string.dead_cross_signal, R.string.rsi_dead_cross_hint));
                        list.add(new SettingItem(106, R.string.over_buy_signal, R.string.rsi_over_buy_hint));
                        list.add(new SettingItem(107, R.string.over_sell_signal, R.string.rsi_over_sell_hint));
                    }
                } else {
                    list.add(new SettingItem(100, R.string.golden_cross_signal, R.string.kdj_golden_cross_hint));
                    list.add(new SettingItem(101, R.string.dead_cross_signal, R.string.kdj_dead_cross_hint));
                    list.add(new SettingItem(106, R.string.over_buy_signal, R.string.kdj_over_buy_hint));
                    list.add(new SettingItem(107, R.string.over_sell_signal, R.string.kdj_over_sell_hint));
                }
            } else{
                list.add(new SettingItem(105, R.string.lower_buy_signal, R.string.boll_lower_buy_hint));
                list.add(new SettingItem(104, R.string.upper_sell_signal, R.string.boll_upper_sell_hint));
            }
        } else{
            list.add(new SettingItem(100, R.string.golden_cross_signal, R.string.macd_golden_cross_hint));
            list.add(new SettingItem(101, R.string.dead_cross_signal, R.string.macd_dead_cross_hint));
            list.add(new SettingItem(102, R.string.macd_above_zero_signal, R.string.macd_above_zero_hint));
            list.add(new SettingItem(103, R.string.macd_below_zero_signal, R.string.macd_below_zero_hint));
        }
        return list;
    }
    
    @Override
    public void initViews() {
        this.selectedIndicators = DisplaySettings.getInstance().copyDefaults();
        this.setContentView(R.layout.activity_technical_mark_setting);
        this.techniqueGroup = (RadioGroup)this.findViewById(R.id.select_technique);
        this.listView = (ListView)this.findViewById(R.id.listView);
        this.adapter = new SettingAdapter();
        this.listView.setAdapter(this.adapter);
        // Maps radio button ids to technique modes and modes back to radio button ids.
        final SparseIntArray modeIds = new SparseIntArray();
        modeIds.put(R.id.macd, 1);
        modeIds.put(R.id.boll, 2);
        modeIds.put(R.id.kdj, 3);
        modeIds.put(R.id.rsi, 4);
        modeIds.put(1, R.id.macd);
        modeIds.put(2, R.id.boll);
        modeIds.put(3, R.id.kdj);
        modeIds.put(4, R.id.rsi);
        this.techniqueGroup.setOnCheckedChangeListener((group, checkedId) -> {
            // An id not in the map, such as -1 when the group is cleared, reads as 0 and shows an
            // empty list.
            int selectedMode = modeIds.get(checkedId);
            List<SettingItem> items = buildItems(selectedMode);
            adapter.setItems(selectedMode, items);
        });
        this.findViewById(R.id.cancel).setOnClickListener(view -> finish());
        this.findViewById(R.id.save).setOnClickListener(view -> {
            // Every entry of the working copy is written back, including modes the user never
            // changed.
            int size = selectedIndicators.size();
            for (int i = 0; i < size; i++) {
                int key = selectedIndicators.keyAt(i);
                int value = selectedIndicators.get(key);
                DisplaySettings.getInstance().setDefault(key, value);
            }
            finish();
        });
        this.listView.setOnItemClickListener((parent, view, position, id) -> {
            // One choice per mode: tapping the second row in mode 3 stores 3 to 101, replacing any
            // earlier choice, and the refresh moves the tick.
            int modeKey = adapter.modeKey;
            int itemId = adapter.getItem(position).id;
            selectedIndicators.put(modeKey, itemId);
            adapter.notifyDataSetChanged();
        });
        // Checking the button fires the listener registered above, which builds the first list, so
        // this must come after it. A missing key_mode of 0 maps to 0, which matches no button, and
        // the list stays empty.
        final int mode = this.getIntent().getIntExtra("key_mode", 0);
        final int checked = modeIds.get(mode);
        this.techniqueGroup.check(checked);
    }
    
    /**
     * Shows the current mode's items and ticks the one whose id matches the working copy's choice
     * for modeKey.
     */
    private class SettingAdapter
        extends BaseAdapter
    {
        private LayoutInflater inflater;
        private int modeKey;
        private List<SettingItem> items = Collections.emptyList();
        
        @Override
        public long getItemId(final int position) {
            return position;
        }
        
        @Override
        public int getCount() {
            return this.items.size();
        }


        @Override
        public View getView(final int position, View convertView, final ViewGroup parent) {
            if (convertView == null) {
                // The inflater is created once, from the first parent's context, and reused for
                // later rows.
                if (this.inflater == null) {
                    this.inflater = LayoutInflater.from(parent.getContext());
                }
                convertView = this.inflater.inflate(R.layout.dialog_technique_setting_item, parent, false);
            }
            final ImageView tick = (ImageView)convertView.findViewById(R.id.tick);
            final TextView name = (TextView)convertView.findViewById(com.syvotec.ocrdemo.R.id.title);
            final TextView hint = (TextView)convertView.findViewById(R.id.hint);
            final SettingItem strategy = this.items.get(position);
            name.setText(strategy.titleRes);
            hint.setText(strategy.hintRes);
            // SparseIntArray.get returns 0 for a mode with no entry, and no item id is 0, so then
            // nothing is ticked.
            if (TechniqueMarkSettingActivity.this.selectedIndicators.get(this.modeKey) == strategy.id) {
                tick.setVisibility(0);
                name.setTextColor(ContextCompat.getColor(parent.getContext(), R.color.st_bg_common_master_blue));
            }
            else {
                // 4 is View.INVISIBLE, so the tick keeps its space and rows keep the same layout;
                // 0 above is View.VISIBLE.
                tick.setVisibility(4);
                name.setTextColor(ContextCompat.getColor(parent.getContext(), R.color.st_text_master_common_white));
            }
            return convertView;
        }
        
        /**
         * modeKey and items change together, so clicks and ticks always refer to the mode being
         * shown.
         */
        public void setItems(final int modeKey,
            final List<SettingItem> newItems) {
            this.modeKey = modeKey;
            this.items = newItems;
            this.notifyDataSetChanged();
        }
        
        @Override
        public SettingItem getItem(final int position) {
            return this.items.get(position);
        }
    }
    
    private class SettingItem
    {
        /**
         * Signal code stored in the working copy when this row is chosen.
         */
        private final int id;
        private final int titleRes;
        private final int hintRes;
        
        private SettingItem(final int id, final int titleRes, final int hintRes) {
            this.id = id;
            this.titleRes = titleRes;
            this.hintRes = hintRes;
        }
    }
}
