/*
 * Binds the left-hand title column of the financial table. The title colour follows the item's
 * highlight flag and the text size follows the activity's permission flag. The level picks a
 * divider line, and the activity sets each row's background by position.
 */
package com.zenbedex.ui.market.detail;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import com.zenbedex.R;
import com.zenbedex.base.BaseApplication;
import com.zenbedex.http.model.market.FinanceDetailData;
import com.zenbedex.ui.market.adapter.BaseListAdapter;
import com.zenbedex.ui.market.adapter.ConvertHolder;

/**
 * 表格左侧标题适配器
 */
class FinanceItemAdapter extends BaseListAdapter<FinanceDetailData.Item> {
    final FinanceDetailActivity activity;

    FinanceItemAdapter(FinanceDetailActivity activity, Context context, int layoutId) {
        super(context, layoutId);
        this.activity = activity;
    }

    @Override
    public void bindView(ConvertHolder h, FinanceDetailData.Item data, int position) {
        TextView titleView = (TextView) h.findView(R.id.tv_table_content_item_left);

        // Only highlight value 1 uses the master colour; any other value uses the hint colour.
        boolean isHighLight = data.getHighlight() == 1;
        if (isHighLight) {
            titleView.setTextColor(BaseApplication.getColorRes( R.color.st_text_master_common_white));
        } else {
            titleView.setTextColor(BaseApplication.getColorRes(R.color.st_text_common_hint_white));
        }

        // 12sp while the activity's hasPermission is true, otherwise 14sp.
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, activity.hasPermission ? 12 : 14);

        View blueLine = h.findView(R.id.line_blue);
        View greyLine = h.findView(R.id.line_gray);
        titleView.setText(data.getTitle());
        // Level 1 shows the blue line and level 3 the grey line; any other level shows neither.
        if (data.getLevel() == 1) {
            blueLine.setVisibility(View.VISIBLE);
            greyLine.setVisibility(View.GONE);
        } else if (data.getLevel() == 3) {
            blueLine.setVisibility(View.GONE);
            greyLine.setVisibility(View.VISIBLE);
        } else {
            blueLine.setVisibility(View.GONE);
            greyLine.setVisibility(View.GONE);
        }
        // Called for every row after the lines' visibility is set, with the grey line view and the
        // row position.
        activity.applyItemBackground(greyLine, position);
    }

}
