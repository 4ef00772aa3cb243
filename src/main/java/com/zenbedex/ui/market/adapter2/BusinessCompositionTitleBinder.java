/*
 * Binds a CurrencyItem into a title row that has a currency label and a classification label. The
 * currency label is hidden when the currency is empty and shown otherwise. The classification text
 * comes from MainBusinessHelper.getTypeName, applied to the item's amount value.
 */
package com.zenbedex.ui.market.adapter2;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zenbedex.R;
import com.zenbedex.ui.market.action.MainBusinessHelper;
import com.zenbedex.ui.market.viewmodel.CurrencyItem;

import me.drakeet.multitype.ItemViewBinder;

public class BusinessCompositionTitleBinder extends ItemViewBinder<CurrencyItem, BusinessCompositionTitleBinder.BusinessCompositionTitleViewHolder> {

    @Override
    protected BusinessCompositionTitleViewHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent) {
        View view = inflater.inflate(R.layout.layout_main_business_composition_detail_item_title, parent, false);
        return new BusinessCompositionTitleViewHolder(view);
    }

    @Override
    protected void onBindViewHolder(BusinessCompositionTitleViewHolder holder, CurrencyItem item) {
        // Visibility is set on both branches because holders are recycled. Without the else
        // branch, a row hidden once would stay hidden after it is rebound to an item that has a
        // currency.
        if (TextUtils.isEmpty(item.getCurrency())) {
            holder.currencyText.setVisibility(View.GONE);
        } else {
            holder.currencyText.setVisibility(View.VISIBLE);
        }
        holder.currencyText.setText(item.getCurrency());
        // The item's getAmount value is what getTypeName turns into the classification label, so
        // this label shows a derived name rather than the raw amount.
        holder.classificationText.setText(MainBusinessHelper.getTypeName(holder.classificationText.getContext(),item.getAmount()));

    }


    static class BusinessCompositionTitleViewHolder extends RecyclerView.ViewHolder {

        TextView currencyText;
        TextView classificationText;

        BusinessCompositionTitleViewHolder(View itemView) {
            super(itemView);
            currencyText = itemView.findViewById(R.id.tv_currency);
            classificationText = itemView.findViewById(R.id.tv_classification);
        }
    }

}
