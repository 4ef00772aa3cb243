/*
 * Binds a BusinessSummary into a header row by copying its name, revenue, growth and proportion
 * into four text views, with no colour or visibility handling.
 */
package com.zenbedex.ui.market.adapter2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zenbedex.R;
import com.zenbedex.ui.market.viewmodel.BusinessSummary;

import me.drakeet.multitype.ItemViewBinder;

public class BusinessItemTitleBinder extends ItemViewBinder<BusinessSummary, BusinessItemTitleBinder.BusinessItemTitleViewHolder> {

    @Override
    protected BusinessItemTitleViewHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent) {
        View view = inflater.inflate(R.layout.layout_main_business_item_title, parent, false);
        return new BusinessItemTitleViewHolder(view);
    }

    @Override
    protected void onBindViewHolder(BusinessItemTitleViewHolder holder, BusinessSummary item) {
        // Each bind overwrites all four texts, so no value from a recycled row survives.
        holder.nameText.setText(item.getName());
        holder.revenueText.setText(item.getRevenue());
        holder.growthText.setText(item.getGrowth());
        holder.proportionText.setText(item.getProportion());
    }

    /**
     * Caches the four TextViews by id at creation. If the layout lacks one of these ids,
     * findViewById returns null and binding that field throws.
     */
    static class BusinessItemTitleViewHolder extends RecyclerView.ViewHolder {

        TextView nameText;
        TextView revenueText;
        TextView growthText;
        TextView proportionText;

        public BusinessItemTitleViewHolder(View itemView) {
            super(itemView);
            nameText = itemView.findViewById(R.id.tv_name);
            revenueText = itemView.findViewById(R.id.tv_revenue);
            growthText = itemView.findViewById(R.id.tv_growth);
            proportionText = itemView.findViewById(R.id.tv_proportion);
        }
    }
}
