/*
 * Binds one row of the right-hand part of a financial table. The row's list of values is spread
 * across 21 fixed cells, and each cell's text colour comes from the value and its colour code.
 * Some cells get a striped background while the owning FinanceDetailActivity is in percent mode.
 */
package com.zenbedex.ui.market.detail;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.zenbedex.R;
import com.zenbedex.base.BaseApplication;
import com.zenbedex.http.model.market.FinanceDetailData;
import com.zenbedex.middleware.manager.AppConfigManager;
import com.zenbedex.ui.market.adapter.BaseListAdapter;
import com.zenbedex.ui.market.adapter.ConvertHolder;

import java.util.List;

/**
 * 表格右侧数据适配器
 */
class FinanceColumnAdapter extends BaseListAdapter<List<FinanceDetailData.Data>> {
    /**
     * Its percentMode flag is read on every bind, so a change takes effect when rows are bound
     * again.
     */
    final FinanceDetailActivity activity;

    FinanceColumnAdapter(FinanceDetailActivity activity, Context context, int layoutId) {
        super(context, layoutId);
        this.activity = activity;
    }

    @Override
    public void bindView(ConvertHolder holder, List<FinanceDetailData.Data> datas, int position) {
        // At most 21 values are shown, one per cell (title0 to title20). Values past
        // the twenty-first are dropped.
        int maxLength = datas.size();
        if (maxLength > 21)
            maxLength = 21;

        // Cells are listed in column order, so viewTag[i] shows value i.
        TextView[] viewTag = new TextView[]{
            (TextView) holder.findView(R.id.tv_table_content_right_title0),
            (TextView) holder.findView(R.id.tv_table_content_right_title1),
            (TextView) holder.findView(R.id.tv_table_content_right_title2),
            (TextView) holder.findView(R.id.tv_table_content_right_title3),
            (TextView) holder.findView(R.id.tv_table_content_right_title4),
            (TextView) holder.findView(R.id.tv_table_content_right_title5),
            (TextView) holder.findView(R.id.tv_table_content_right_title6),
            (TextView) holder.findView(R.id.tv_table_content_right_title7),
            (TextView) holder.findView(R.id.tv_table_content_right_title8),
            (TextView) holder.findView(R.id.tv_table_content_right_title9),
            (TextView) holder.findView(R.id.tv_table_content_right_title10),
            (TextView) holder.findView(R.id.tv_table_content_right_title11),
            (TextView) holder.findView(R.id.tv_table_content_right_title12),
            (TextView) holder.findView(R.id.tv_table_content_right_title13),
            (TextView) holder.findView(R.id.tv_table_content_right_title14),
            (TextView) holder.findView(R.id.tv_table_content_right_title15),
            (TextView) holder.findView(R.id.tv_table_content_right_title16),
            (TextView) holder.findView(R.id.tv_table_content_right_title17),
            (TextView) holder.findView(R.id.tv_table_content_right_title18),
            (TextView) holder.findView(R.id.tv_table_content_right_title19),
            (TextView) holder.findView(R.id.tv_table_content_right_title20)
        };
        //隐藏所有列
        for (TextView titleView : viewTag) {
            // Hiding every cell first means a reused row shows none of the previous row's extra
            // cells. Example: a 5-value row bound after an 8-value row leaves cells 5 to 7 hidden.
            titleView.setVisibility(View.GONE);
        }
        //根据数据显示列
        for (int i = 0; i < maxLength; i++) {
            String value = datas.get(i).getValue();
            TextView titleView = viewTag[i];
            titleView.setVisibility(View.VISIBLE);
            titleView.setText(value);

            // "--" gets the minor colour; colour code 0 gets the master colour; any other code is
            // mapped through AppConfigManager.getTextColor.
            if ("--".equals(value)) {
                titleView.setTextColor(BaseApplication.getColorRes(R.color.st_text_minor_common_white));
            } else if (datas.get(i).getColor() == 0) {
                titleView.setTextColor(BaseApplication.getColorRes( R.color.st_text_master_common_white));
            } else {
                titleView.setTextColor(AppConfigManager.getInstance()
                    .getTextColor(datas.get(i).getColor()));
            }

            // In percent mode, even indices from 2 upward (2, 4, ... 20) get the striped
            // background. Every other cell is reset to no background so no old one remains.
            if (i > 1 && activity.percentMode && i % 2 == 0) {
                titleView.setBackgroundResource(R.drawable.line_40_bg);
            } else {
                titleView.setBackgroundResource(0);
            }

        }

    }
}
