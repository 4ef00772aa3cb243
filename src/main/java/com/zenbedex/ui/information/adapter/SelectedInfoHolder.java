/*
 * Binds a featured information item with an optional category label, a title, a thumbnail and up
 * to two related stocks. The stocks appear in a nested two-column grid, driven by a
 * MultiTypeAdapter that uses StockInfoViewBinder. Read tracking works as in the banner row:
 * opening an item stores its id in InfoCache under key 0 and dims the title, and each bind reads
 * that entry back to set the colour.
 */
package com.zenbedex.ui.information.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zenbedex.R;
import com.zenbedex.base.BaseApplication;
import com.zenbedex.http.model.information.InfoResp;
import com.zenbedex.http.model.information.StockResp;
import com.zenbedex.ui.information.binder.StockInfoViewBinder;
import com.zenbedex.ui.information.cache.InfoCache;
import com.zenbedex.ui.information.model.StockItem;
import com.zenbedex.widget.list.BindableViewHolder;

import cn.belnorex.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

import me.drakeet.multitype.MultiTypeAdapter;

/**
 * 资讯 相关股票
 *
 * @see com.zenbedex.R.layout#layout_common_selected.xml
 */
public class SelectedInfoHolder extends InfoItemViewHolder {
  protected final TextView categoryView; // 精选 category
  protected final TextView titleView;
  protected final ImageView thumbnailView;
  protected final MultiTypeAdapter stockAdapter;

  SelectedInfoHolder(boolean isShow, ViewGroup parent, int categoryNameTextID, View.OnClickListener listener) {
    super(LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_common_selected, parent, false));
    categoryView = itemView.findViewById(R.id.tv_category);
    titleView = itemView.findViewById(R.id.tv_title);
    thumbnailView = itemView.findViewById(R.id.ci_image);

    RecyclerView rvStock = itemView.findViewById(R.id.rv_stock);
    // Two columns, which match the cap of two stocks applied in onBindData.
    rvStock.setLayoutManager(new GridLayoutManager(parent.getContext(), 2));
    stockAdapter = new MultiTypeAdapter();
    // The StockItem binder is registered before any items are set, since the adapter needs it to
    // create rows.
    stockAdapter.register(StockItem.class, new StockInfoViewBinder());
    rvStock.setAdapter(stockAdapter);

    // When isShow is false the label is hidden and the constructor returns early, so the category
    // text and click listener are set only for a shown label.
    if (!isShow) {
      categoryView.setVisibility(View.GONE);
      return;
    }
    categoryView.setVisibility(View.VISIBLE);
    categoryView.setText(categoryNameTextID);
    categoryView.setOnClickListener(listener);
  }

  @Override
  protected void onItemOpened(InfoResp.InfoItemModel model) {
    super.onItemOpened(model);
    InfoCache.getInstance().addItem(0, String.valueOf(model.id));
    setTitleHighlight(true);
  }

  private void setTitleHighlight(boolean on) {
    titleView.setTextColor(BaseApplication.getColorRes(on ? R.color.white_color_50_no_alpha : R.color.white));
  }

  @Override
  public void onBindData(InfoResp.InfoItemModel data, int position) {
    super.onBindData(data, position);
    titleView.setText(data.title);
    BindableViewHolder.loadImageOrHide(thumbnailView, data.thumbnailUrl);
    // The highlight is reset from the cache on every bind, so a recycled holder does not keep the
    // previous item's colour.
    setTitleHighlight(InfoCache.getInstance().containsUserItem(0, String.valueOf(data.id)));
    List<StockItem> stockList = new ArrayList<>();
    if (data.stockList != null) {
      for (StockResp stockResp : data.stockList) {
        // Null entries are skipped and do not count toward the two-stock limit.
        if (stockResp == null) continue;
        // Every field is turned from null into an empty string before it reaches StockItem.
        stockList.add(new StockItem(StringUtils.nullToEmpty((CharSequence) stockResp.getStockCode()), StringUtils.nullToEmpty((CharSequence) stockResp.getChangeRatio()), StringUtils.nullToEmpty((CharSequence) stockResp.getMarketCode()),
            StringUtils.nullToEmpty((CharSequence) stockResp.getStockName()), StringUtils.nullToEmpty((CharSequence) stockResp.getStockType())));
        // Stops after the second stock is added; for [null, a, b, c] the grid shows a and b.
        if (stockList.size() == 2) {
          break;
        }
      }
    }
    // A fresh list is built on every bind and the grid is fully refreshed, so a recycled holder
    // never shows the previous item's stocks.
    stockAdapter.setItems(stockList);
    stockAdapter.notifyDataSetChanged();
  }
}
