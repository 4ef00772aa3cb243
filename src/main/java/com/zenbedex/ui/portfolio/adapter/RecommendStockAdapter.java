/*
 * Lists recommended stocks, each with a radio button that adds the stock to the portfolio through
 * the presenter, and a row click that opens the stock page. The list is supplied by setStocks and
 * can be swapped one item at a time with replaceStock. Holders restore each button's checked state
 * from the presenter without triggering the add logic.
 */
package com.zenbedex.ui.portfolio.adapter;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.belnorex.ui.core.SuperToast;

import com.zenbedex.R;
import com.zenbedex.base.BaseApplication;
import com.zenbedex.helper.StockTagIcons;
import com.zenbedex.http.helper.ValueOverride;
import com.zenbedex.http.model.portfolio.RecommendStockModel;
import com.zenbedex.middleware.EventTracker;
import com.zenbedex.middleware.manager.AppConfigManager;
import com.zenbedex.ui.Navigator;
import com.zenbedex.ui.portfolio.presenter.RecommendStockPresenter;
import com.zenbedex.widget.list.BindableViewHolder;
import com.zenbedex.widget.tag.TagLayout;
import com.zenbedex.widget.tag.TagManager;

import java.util.List;

public class RecommendStockAdapter extends RecyclerView.Adapter<RecommendStockAdapter.RecommendStockViewHolder> {

    private RecommendStockPresenter presenter;
    private List<RecommendStockModel> stocks;

    public RecommendStockAdapter(RecommendStockPresenter presenter) {
        this.presenter = presenter;
    }

    /**
     * The given list is kept and later changed in place by replaceStock.
     */
    public void setStocks(List<RecommendStockModel> stocks) {
        this.stocks = stocks;
        notifyDataSetChanged();
    }

    @Override
    public RecommendStockViewHolder onCreateViewHolder(ViewGroup parent, int i) {
        return new RecommendStockViewHolder(parent);
    }

    @Override
    public void onBindViewHolder(RecommendStockViewHolder holder, int i) {
        holder.bind(stocks.get(i), i);
    }

    @Override
    public int getItemCount() {
        // Shows no rows until setStocks has supplied a list.
        return stocks == null ? 0 : stocks.size();
    }

    /**
     * @param old 旧的，即要被换下的
     * @param neo 新的，即要换上的
     */
    public void replaceStock(RecommendStockModel old, RecommendStockModel neo) {
        // The replacement is appended at the end rather than at the old position. For example, in
        // a list of four items, replacing the item at index 1 removes it there and inserts the new
        // item at index 3. If old is not found, nothing changes.
        int index = stocks.indexOf(old);
        if (index >= 0) {
            stocks.remove(index);
            notifyItemRemoved(index);
            stocks.add(neo);
            notifyItemInserted(stocks.size() - 1);
        }
    }

    class RecommendStockViewHolder extends BindableViewHolder<RecommendStockModel> {

        /**
         * Set while onBindData restores the checked state, so the change listener ignores that
         * programmatic change.
         */
        private boolean suppressCheckEvent = false;
        private TextView stockNameView;
        private TextView stockDescView;
        private TextView changeRatioView;
        private RadioButton checkBox;
        private TagManager tagView;

        RecommendStockViewHolder(ViewGroup parent) {
            super(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_recommend_stock, parent, false));

            stockNameView = (TextView) itemView.findViewById(R.id.stock_name);
            stockDescView = (TextView) itemView.findViewById(R.id.stock_desc);
            changeRatioView = (TextView) itemView.findViewById(R.id.change_ratio);
            checkBox = (RadioButton) itemView.findViewById(R.id.check_box);
            tagView = new TagManager.TagManagerBuilder(itemView.getContext(), (TagLayout) itemView.findViewById(R.id.tl_tag)).build();

            checkBox.setOnCheckedChangeListener(
                    (buttonView, isChecked) -> {
                        if (suppressCheckEvent) {
                            return;
                        }
                        // Only a check acts. When the presenter refuses the addition, a limit
                        // toast is shown and the button is unchecked. That re-entry runs with
                        // isChecked false and does nothing.
                        if (isChecked) {
                            RecommendStockModel stockModel = getData();
                            boolean validAddition = presenter.addToPortfolio(stockModel);
                            if (validAddition) {
                                EventTracker.track(buttonView.getContext(), "V2_T1_15_003");
                                SuperToast.showResId(BaseApplication.getAppContext(), R.string.portfolio_added);
                            } else {
                                SuperToast.showResId(BaseApplication.getAppContext(), R.string.portfolio_limit_tips);
                                buttonView.setChecked(false);
                            }
                        }
                    }
            );
        }

        @Override
        public void onBindData(RecommendStockModel stockModel, int position) {
            tagView.setTagResources(StockTagIcons.getTagIcons(stockModel.getMarketCode(), stockModel.getStockType()));

            stockNameView.setText(ValueOverride.valueOrOverride(stockModel.getStockName(), stockModel.getEnglishName()));
            stockDescView.setText(stockModel.getOrderString());
            // A delay value of 1 shows the delay icon at the end of the text, and any other value
            // clears it.
            stockDescView.setCompoundDrawablesWithIntrinsicBounds(0, 0, stockModel.getDelay() == 1 ? R.drawable.delay_icon : 0, 0);

            changeRatioView.setText(stockModel.getChangeRatio());
            changeRatioView.setTextColor(AppConfigManager.getInstance().getPriceColor(stockModel.getColor()));

            // the check listener is suppressed while the state is restored
            suppressCheckEvent = true;
            checkBox.setChecked(presenter.isInPortfolio(stockModel));
            suppressCheckEvent = false;
            // The row click opens the stock using the plain stock name, while the row's label uses
            // valueOrOverride.
            itemView.setOnClickListener(
                    view -> {
                        Navigator.openStock(itemView.getContext(),
                                stockModel.getMarketCode(),
                                stockModel.getStockCode(),
                                stockModel.getStockName(),
                                stockModel.getStockType());
                    }
            );
        }
    }
}
