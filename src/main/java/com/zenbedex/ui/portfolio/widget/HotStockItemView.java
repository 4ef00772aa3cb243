/*
 * Selectable row for one recommended stock. It inflates a layout with name, change-ratio and
 * remark texts plus a checkbox, and setStockItem fills them from a RecommendStockModel. A tap
 * anywhere on the row toggles the checkbox, and isSelected and getItemCount report the checkbox
 * state rather than the view's own selected flag.
 */
package com.zenbedex.ui.portfolio.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenbedex.R;
import com.zenbedex.http.helper.ValueOverride;
import com.zenbedex.http.model.portfolio.RecommendStockModel;
import com.zenbedex.middleware.manager.AppConfigManager;

public class HotStockItemView extends RelativeLayout {

    private TextView nameView;
    private TextView percentView;
    private TextView remarkView;

    private CheckBox checkBox;
    private RecommendStockModel stockItem;

    public HotStockItemView(Context context) {
        this(context, null);
    }

    public HotStockItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }


    public HotStockItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        inflate(context, R.layout.item_recommend_hot_stock, this);
        nameView = findViewById(R.id.tv_name);
        percentView = findViewById(R.id.tv_percent);
        remarkView = findViewById(R.id.tv_remark);
        checkBox = findViewById(R.id.check_box_select);
        setClickable(true);
    }

    /**
     * Returns 1 or 0 so callers can add up the checked rows.
     */
    public int getItemCount() {
        return checkBox.isChecked() ? 1 : 0;
    }

    public RecommendStockModel getStockItem() {
        return stockItem;
    }

    /**
     * Overrides View's selection flag, so setSelected has no effect on what this returns.
     */
    @Override
    public boolean isSelected() {
        return checkBox.isChecked();
    }

    @Override
    public boolean performClick() {
        // The checkbox is toggled before super.performClick, so click listeners already see the
        // new checked state.
        checkBox.toggle();
        return super.performClick();
    }

    public void setOnCheckedChangeListener(CompoundButton.OnCheckedChangeListener listener) {
        // A null listener is ignored, so an existing listener cannot be cleared through this
        // method.
        if (listener != null) {
            checkBox.setOnCheckedChangeListener(listener);
        }
    }

    public void setStockItem(RecommendStockModel item) {
        stockItem = item;
        nameView.setText(ValueOverride.valueOrOverride(item.getStockName(), item.getEnglishName()));
        remarkView.setText(item.getOrderString());
        percentView.setText(item.getChangeRatio());
        // The colour is looked up in AppConfigManager from the item's colour value.
        percentView.setTextColor(AppConfigManager.getInstance().getTextColor(item.getColor()));
    }
}
