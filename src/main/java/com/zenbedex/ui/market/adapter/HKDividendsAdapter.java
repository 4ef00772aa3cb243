/*
 * Shows dividend records in a RecyclerView through LoadMoreAdapter, which receives the hasMore
 * flag. An optional header row is inflated once in the constructor and registered with
 * addHeaderView. Each record is bound by a private holder that fills the payout date, the ex-date
 * and the content text.
 */
package com.zenbedex.ui.market.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zenbedex.R;
import com.zenbedex.http.model.market.HKCompanyResp;
import com.zenbedex.ui.information.adapter.LoadMoreAdapter;
import com.zenbedex.widget.list.BindableViewHolder;

public class HKDividendsAdapter extends LoadMoreAdapter<HKCompanyResp.DividendsModel> {

    public HKDividendsAdapter(RecyclerView recyclerView, boolean hasMore) {
        // Defaults to showing the header row.
        this(recyclerView, hasMore, true);
    }

    @Override
    public BindableViewHolder<HKCompanyResp.DividendsModel> createItemViewHolder(ViewGroup viewGroup, int i) {
        // The view type i is ignored, so every item row uses the same holder and layout.
        return new HKDividendViewHolder(viewGroup);
    }

    public HKDividendsAdapter(RecyclerView recyclerView, boolean hasMore, boolean hasHeader) {
        super(recyclerView, hasMore);
        if (hasHeader) {
            View header = LayoutInflater.from(recyclerView.getContext())
                    .inflate(R.layout.hk_dividends_holder_item_header, recyclerView, false);
            addHeaderView(header);
        }
    }

    private class HKDividendViewHolder extends BindableViewHolder<HKCompanyResp.DividendsModel> {

        final TextView payoutDate;
        final TextView expireDate;
        final TextView detail;

        @Override
        public void onBindData(HKCompanyResp.DividendsModel model, int position) {
            payoutDate.setText(model.payoutDate);
            // The view named expireDate shows the model's exDate field.
            expireDate.setText(model.exDate);
            detail.setText(model.content);
        }

        private HKDividendViewHolder(ViewGroup parent) {
            // Each holder inflates its own row layout and looks up its three text views once.
            super(LayoutInflater.from(parent.getContext()).inflate(R.layout.hk_dividends_holder_item, parent, false));
            payoutDate = itemView.findViewById(R.id.payoutDate);
            expireDate = itemView.findViewById(R.id.expireDate);
            detail = itemView.findViewById(R.id.detail);
        }
    }
}
