/*
 * Single-level adapter for stock search results: each row shows a SearchItem's name in the app
 * language, its stock code and tag icons chosen by its market and stock type. Row views are
 * inflated once, with their subviews and a TagManager cached as tags, and bindView fills them on
 * every getView call.
 */
package com.zenbedex.ui.trade.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zenbedex.R;
import com.zenbedex.helper.StockTagIcons;
import com.zenbedex.middleware.model.SearchItem;
import com.zenbedex.widget.tag.TagLayout;
import com.zenbedex.widget.tag.TagManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class StockSearchAdapter extends BaseAdapter {

  private List<SearchItem> items = new ArrayList<>();

  @Override public int getCount() {
    return items.size();
  }

  @Override public SearchItem getItem(int position) {
    return items.get(position);
  }

  @Override public long getItemId(int position) {
    return position;
  }

  @Override public View getView(int position, View convertView, ViewGroup parent) {
    View view;
    if (convertView == null) {
        view = LayoutInflater.from(parent.getContext()).inflate(R.layout.trade_stock_search_list_item, parent, false);
      view.setTag(R.id.stockName, view.findViewById(R.id.stockName));
      // The tl_tag key holds the TagManager wrapping the TagLayout, not the layout itself;
      // bindView casts it back to TagManager.
      view.setTag(R.id.tl_tag, new TagManager.TagManagerBuilder(view.getContext(),
          (TagLayout) view.findViewById(R.id.tl_tag)).build());
      view.setTag(R.id.stockSymbol, view.findViewById(R.id.stockSymbol));
    } else {
      view = convertView;
    }

    bindView(view, items.get(position));
    return view;
  }

  private void bindView(View convertView, SearchItem item) {
    TextView stockName = (TextView) convertView.getTag(R.id.stockName);
    TagManager tagManager = (TagManager) convertView.getTag(R.id.tl_tag);
    TextView stockSymbol = (TextView) convertView.getTag(R.id.stockSymbol);

    stockName.setText(item.getStockNameByAppLanguage());
    stockSymbol.setText(item.getStockCode());
    tagManager.setTagResources(StockTagIcons.getTagIcons(item.getMarketCode(), item.getStockType()));
  }

  public void setItems(List<SearchItem> items) {
    // A null list becomes an empty immutable list, so getCount returns 0; a non-null list is kept
    // by reference.
    this.items = (items == null) ? Collections.emptyList() : items;
    notifyDataSetChanged();
  }
}
