/*
 * RecyclerView adapter that shows one row per short-selling holding, displaying its date, shares,
 * amount and percent as text.
 */
package com.zenbedex.ui.market.adapter;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zenbedex.http.model.market.MoneyInfoResp;
import com.syvotec.ocrdemo.R;

import java.util.List;

/**
 * @Title: ShortSellingHoldingAdapter.java
 * @Description 沽空持仓适配器
 */

public class ShortSellingHoldingAdapter extends RecyclerView.Adapter<ShortSellingHoldingAdapter.HoldingViewHolder> {

    /**
     * The adapter keeps the list it is given rather than a copy, and a null list is shown as zero
     * rows.
     */
    private List<MoneyInfoResp.ShortSellingHolding> holdings;
    public ShortSellingHoldingAdapter(List<MoneyInfoResp.ShortSellingHolding> holdings){
        this.holdings = holdings;
    }

    /**
     * Swaps in a new list and redraws every row, since no finer change notification is sent.
     */
    public void setHoldings(List<MoneyInfoResp.ShortSellingHolding> holdings){
        this.holdings = holdings;
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(HoldingViewHolder viewHolder, int i) {
        MoneyInfoResp.ShortSellingHolding holding = holdings.get(i);
        viewHolder.bind(holding);
    }

    @Override
    public HoldingViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new HoldingViewHolder(viewGroup);
    }

    @Override
    public int getItemCount() {
        return holdings == null ? 0 : holdings.size();
    }

    static class HoldingViewHolder extends RecyclerView.ViewHolder {

        /**
         * These initializers run after the super constructor, so itemView already holds the
         * inflated row when the views are looked up.
         */
        private TextView timeView = itemView.findViewById(R.id.time);
        private TextView sharesView = itemView.findViewById(com.zenbedex.R.id.shares);
        private TextView amountView = itemView.findViewById(com.zenbedex.R.id.amount);
        private TextView percentView = itemView.findViewById(com.zenbedex.R.id.percent);


        HoldingViewHolder(ViewGroup viewGroup) {
            super(LayoutInflater.from(viewGroup.getContext()).inflate(
                    com.zenbedex.R.layout.list_short_selling_holding, viewGroup, false));

        }


        /**
         * Each field is set straight from the model, with no formatting or null handling here.
         */
        void bind(MoneyInfoResp.ShortSellingHolding holding) {

            timeView.setText(holding.getDate());
            sharesView.setText(holding.getShares());
            amountView.setText(holding.getAmount());
            percentView.setText(holding.getPercent());

        }

    }

}
