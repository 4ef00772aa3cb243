/*
 * Load-more list adapter for shareholder ownership changes. Each row shows the holder's name,
 * date, change value and type, holdings and ratio, plus an optional lead flag. The change value
 * gets a direction icon and text colour from the item's colour type and the app's
 * green-up/red-down setting. The row divider is hidden on the last data row.
 */
package com.zenbedex.ui.market.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zenbedex.R;
import com.zenbedex.base.BaseApplication;
import com.zenbedex.http.model.market.HKCompanyResp;
import com.zenbedex.middleware.manager.AppConfigManager;
import com.zenbedex.ui.information.adapter.LoadMoreAdapter;
import com.zenbedex.widget.list.BindableViewHolder;

/**
 * @Title: StockOwnerAdapter.java
 * @Description 股东持股变动适配器
 */
public class StockOwnerAdapter extends LoadMoreAdapter<HKCompanyResp.StockOwnershipChgModel> {

    public StockOwnerAdapter(RecyclerView recyclerView, boolean autoLoad){
        super(recyclerView, autoLoad);
    }

    @Override
    public BindableViewHolder<HKCompanyResp.StockOwnershipChgModel> createItemViewHolder(ViewGroup viewGroup, int i) {
        return new StockOwnerViewHolder(viewGroup);
    }


    /**
     * Inner class rather than static, so onBindData can ask the outer adapter for data positions
     * and the data count.
     */
    private class StockOwnerViewHolder extends BindableViewHolder<HKCompanyResp.StockOwnershipChgModel>{

        final TextView nameView = itemView.findViewById(R.id.name);
        final TextView timeView = itemView.findViewById(com.syvotec.ocrdemo.R.id.time);
        final TextView changeValueView = itemView.findViewById(R.id.change_value);
        final TextView changeTypeView = itemView.findViewById(R.id.change_type);
        final TextView holdingAmountView = itemView.findViewById(R.id.holding_amount);
        final TextView holdingRatioView = itemView.findViewById(R.id.holding_ratio);
        final View leadFlagView = itemView.findViewById(R.id.lead_flag);
        final View dividerView = itemView.findViewById(R.id.divider);

        @Override
        public void onBindData(HKCompanyResp.StockOwnershipChgModel bean, int position) {
            nameView.setText(bean.title);
            timeView.setText(bean.date);
            changeValueView.setText(bean.pChange);
            // pType is shown both beside the change value and again after the holding amount.
            changeTypeView.setText(String.format(" (%s)", bean.pType));
            holdingAmountView.setText(String.format("%s: %s (%s)", BaseApplication.getStringRes(R.string.holdings), bean.pAmount, bean.pType));
            holdingRatioView.setText(String.format("%s: %s", BaseApplication.getStringRes(R.string.proportion), bean.pRadio));
            // The lead flag is shown only when the leadFlag string is non-empty.
            leadFlagView.setVisibility(TextUtils.isEmpty(bean.leadFlag) ? View.GONE : View.VISIBLE);
            // The bind position is converted to a data index, and the count excludes any extra
            // rows, so with five items the row at data index 4 hides its divider.
            int pos = StockOwnerAdapter.this.toDataPosition(position);

            int size = StockOwnerAdapter.this.getDataCount();
            if(pos != (size - 1)){ // 不是最后一个, 显示分隔线
                dividerView.setVisibility(View.VISIBLE);
            }else{
                dividerView.setVisibility(View.GONE);
            }

            int drawableId;
            if(bean.colorType > 0){
                drawableId = R.drawable.increasing_share;
            }else{
                drawableId = R.drawable.reducing_share;
            }
            changeValueView.setCompoundDrawablesWithIntrinsicBounds(drawableId, 0, 0, 0);
            AppConfigManager appConfigManager = AppConfigManager.getInstance();
            boolean isGreenUpRedDown = appConfigManager.isGreenUpRedDown();
            // A positive colour type shows an increasing icon and a negative one a reducing icon,
            // using the green or red variant when green means up; zero shows no icon. This call
            // replaces the icon set just above.
            if(bean.colorType > 0){
                drawableId = isGreenUpRedDown ? R.drawable.increasing_share_green : R.drawable.increasing_share;
            }else if(bean.colorType < 0){
                drawableId = isGreenUpRedDown ? R.drawable.reducing_share_red : R.drawable.reducing_share;
            }else{
                drawableId = 0;
            }
            changeValueView.setCompoundDrawablesWithIntrinsicBounds(drawableId, 0, 0, 0);
            // The text colour comes from the same colour type, through the app configuration.
            changeValueView.setTextColor(appConfigManager.getTextColor(bean.colorType));
        }

        private StockOwnerViewHolder(ViewGroup viewGroup){
            super(LayoutInflater.from(viewGroup.getContext()).inflate(
                    R.layout.stock_owner_holder_item, viewGroup, false));
        }

    }

}
