/*
 * Shows buyback records in a RecyclerView through the load-more base adapter, one row per
 * HKCompanyResp.BuybackModel with price, amount and date. An optional header row is inflated once
 * in the constructor and registered with addHeaderView. Each data row is built by BuybackHolder,
 * which the base class gets from createItemViewHolder. In English mode the amount is rescaled
 * before display; otherwise the server string is shown unchanged.
 */
package com.zenbedex.ui.market.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.belnorex.utils.NumberUtils;

import com.zenbedex.R;
import com.zenbedex.http.model.market.HKCompanyResp;
import com.zenbedex.middleware.util.NumberFormatter;
import com.zenbedex.middleware.manager.AppConfigManager;
import com.zenbedex.ui.information.adapter.LoadMoreAdapter;
import com.zenbedex.widget.list.BindableViewHolder;

public class BuybackAdapter extends LoadMoreAdapter<HKCompanyResp.BuybackModel> {

    /**
     * Defaults to showing the header row.
     */
    public BuybackAdapter(RecyclerView recyclerView, boolean enableLoad) {
        this(recyclerView, enableLoad, true);
    }

    public BuybackAdapter(RecyclerView recyclerView, boolean enableLoad, boolean header) {
        super(recyclerView, enableLoad);
        // The header is inflated against the list without attaching it, so it gets layout params
        // suited to the RecyclerView while addHeaderView decides where it goes.
        if (header) {
            View headerView = LayoutInflater.from(recyclerView.getContext())
                    .inflate(R.layout.com_buy_back_holder_item_header, recyclerView, false);
            addHeaderView(headerView);
        }
    }

    @Override
    public BindableViewHolder<HKCompanyResp.BuybackModel> createItemViewHolder(ViewGroup parent, int viewType) {
        return new BuybackHolder(parent);
    }

    private class BuybackHolder extends BindableViewHolder<HKCompanyResp.BuybackModel> {
        final TextView priceView = ((TextView) itemView.findViewById(R.id.price));
        final TextView amountView = ((TextView) itemView.findViewById(R.id.amount));
        final TextView timeView = ((TextView) itemView.findViewById(R.id.time));

        private BuybackHolder(ViewGroup parent) {
            super(LayoutInflater.from(parent.getContext()).inflate(R.layout.com_buy_back_holder_item, parent, false));
        }

        @Override
        public void onBindData(HKCompanyResp.BuybackModel data, int position) {
            priceView.setText(data.price);
            if (AppConfigManager.getInstance().isEnglish()){
                // Parses the amount string, falling back to 0 when it cannot be read, then divides
                // by 100 and formats to two decimals; for example "12345" becomes 123.45.
                String amount = NumberFormatter.formatDoubleWithDecimals(NumberUtils.parseDoubleOr(data.amount, 0D) / 100.0, 2, true);
                amountView.setText(amount);
            }else {
                amountView.setText(data.amount);
            }

            timeView.setText(data.date);
        }
    }
}
