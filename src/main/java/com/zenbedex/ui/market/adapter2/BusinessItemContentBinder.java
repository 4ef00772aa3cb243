/*
 * Binds a BusinessDetail into a row of name, revenue, growth and proportion texts, plus a colour
 * swatch. The growth text colour is looked up from AppConfigManager by the item's sort number. The
 * swatch background is the item's index value, used directly as a colour.
 */
package com.zenbedex.ui.market.adapter2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zenbedex.R;
import com.zenbedex.middleware.manager.AppConfigManager;
import com.zenbedex.ui.market.viewmodel.BusinessDetail;

import me.drakeet.multitype.ItemViewBinder;

public class BusinessItemContentBinder extends ItemViewBinder<BusinessDetail, BusinessItemContentBinder.BusinessItemContentViewHolder> {
    @Override
    protected BusinessItemContentViewHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent) {
        View view = inflater.inflate(R.layout.layout_main_business_item_content, parent, false);
        return new BusinessItemContentViewHolder(view);
    }

    @Override
    protected void onBindViewHolder(BusinessItemContentViewHolder holder, BusinessDetail item) {
        holder.nameText.setText(item.getName());
        holder.revenueText.setText(item.getRevenue());
        holder.growthText.setText(item.getGrowth());
        // The colour comes from the shared AppConfigManager singleton, keyed by getSortNo, so
        // equal sort numbers give equal growth colours across rows.
        holder.growthText.setTextColor(AppConfigManager.getInstance().getTextColor(item.getSortNo()));
        holder.proportionText.setText(item.getProportion());
        // getIndex is used as a packed ARGB colour int, not as a list position. For example, a
        // value of 0 has alpha 0, so the swatch is fully transparent.
        holder.colorView.setBackgroundColor(item.getIndex());
    }

    /**
     * Looks up the swatch and the four text views by id once, when the holder is created, so each
     * bind only sets values.
     */
    static class BusinessItemContentViewHolder extends RecyclerView.ViewHolder {
        View colorView;
        TextView nameText;
        TextView revenueText;
        TextView growthText;
        TextView proportionText;
        public BusinessItemContentViewHolder(View itemView) {
            super(itemView);
            colorView = itemView.findViewById(R.id.view_color);
            nameText = itemView.findViewById(R.id.tv_name);
            revenueText = itemView.findViewById(R.id.tv_revenue);
            growthText = itemView.findViewById(R.id.tv_growth);
            proportionText = itemView.findViewById(R.id.tv_proportion);
        }
    }
}
