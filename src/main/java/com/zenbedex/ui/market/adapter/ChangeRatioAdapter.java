/*
 * Binds a pinned-header list of ranked sectors: position 0 is a header row with the column titles,
 * a sort arrow and a delay icon, and each later position shows one RankItemDetailResp with its
 * ratio and lead stock. setItems supplies the rows and triggers a redraw, and getView maps list
 * positions to items by subtracting one for the header. The ascending flag set by toggleSort only
 * changes the header arrow. Binding the header also stores the first item's delay flag for
 * isDelayed. Releasing a touch on the header's price area notifies the ReleaseListener, and
 * tapping a row opens MarketListActivity for that sector.
 */
package com.zenbedex.ui.market.adapter;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zenbedex.R;
import com.zenbedex.base.BaseApplication;
import com.zenbedex.http.helper.ValueOverride;
import com.zenbedex.http.model.market.RankItemDetailResp;
import com.zenbedex.middleware.manager.AppConfigManager;
import com.zenbedex.ui.market.MarketListActivity;
import com.zenbedex.widget.market.PinnedSectionListView;

import java.util.ArrayList;
import java.util.List;

public class ChangeRatioAdapter extends BaseAdapter
   implements PinnedSectionListView.PinnedSectionAdapter {

   /**
    * Written only while the header is bound, from the first item's delay value, so isDelayed
    * reports the state as of the last header bind.
    */
   private boolean delayed = false;
   private List<RankItemDetailResp> items = new ArrayList<>();
   private Activity activity;
   private ReleaseListener listener;
   /**
    * Only chooses the header arrow drawable; nothing in this adapter reorders items.
    */
   private boolean ascending = false;
   private String marketId;
   private String listType;
   private String stockType;

   public ChangeRatioAdapter(Activity activity, ReleaseListener listener, String marketId,
      String listType, String stockType, String gridList) {
      this.activity = activity;
      this.listener = listener;
      this.marketId = marketId;
      this.listType = listType;
      this.stockType = stockType;
   }

   public boolean isDelayed() {
      return delayed;
   }

   /**
    * Flips the arrow direction without calling notifyDataSetChanged, so the header changes only
    * when it is next bound.
    */
   public void toggleSort() {
      ascending = !ascending;
   }

   /**
    * A null list is ignored and the previous rows stay. A non-null list is kept by reference, not
    * copied, so later changes to it show on the next redraw.
    */
   public void setItems(List<RankItemDetailResp> items) {
      if (items != null) {
         this.items = items;
         notifyDataSetChanged();
      }
   }

   @Override
   public int getCount() {
      // Adds one position for the header at index 0, and counts it even when items is empty, so
      // the header always shows.
      return items.size() + 1;
   }

   @Override
   public RankItemDetailResp getItem(int position) {
      // Takes an index into items, not a list position; getView subtracts 1 before calling it for
      // rows.
      return items.get(position);
   }

   @Override
   public long getItemId(int position) {
      return position;
   }

   @Override
   public int getItemViewType(int position) {
      // Position 0 is the header (type 0) and every other position is a row (type 1). With
      // getViewTypeCount returning 2, the ListView recycles a view only into the same type, which
      // keeps the RatioHolder cast below valid.
      if (position == 0) {
         return 0;
      }
      return 1;
   }

   @Override
   public int getViewTypeCount() {
      return 2;
   }

   @Override
   public View getView(int position, View convertView, ViewGroup parent) {

      switch (getItemViewType(position)) {

         case 0:
            if (convertView == null) {
               convertView = View.inflate(activity, R.layout.changeratio_head_view, null);
            }
            TextView textview = (TextView) convertView.findViewById(R.id.name);
            if ("2".equals(listType)) {
               textview.setText(R.string.concept);
            } else {
               textview.setText(R.string.industry);
            }
            ((TextView) convertView.findViewById(R.id.price)).setText(R.string.change_ratio_with_en);
            ((TextView) convertView.findViewById(R.id.stock_ratio)).setTextColor(
               BaseApplication.getColorRes(R.color.st_text_minor_common_white));
            convertView.findViewById(R.id.stock_change_rate).setVisibility(View.GONE);
            convertView.findViewById(R.id.stock_price_tip).setVisibility(View.VISIBLE);

            convertView.findViewById(R.id.stock_price_tip).setBackgroundResource(
               ascending ? R.drawable.btn_up_compare : R.drawable.btn_down_compare);
            // Returning true consumes every touch on the price column, and onRelease fires once
            // per gesture, on ACTION_UP.
            convertView.findViewById(R.id.price_layout).setOnTouchListener((v, event) -> {
               if (event.getAction() == MotionEvent.ACTION_UP) {
                  if (listener != null) {
                     listener.onRelease();
                  }
               }
               return true;
            });

            // The first data row decides both the delay icon and the delayed flag; with no items,
            // both are off.
            RankItemDetailResp firstData = items.isEmpty() ? null : getItem(0);

            if (firstData != null && firstData.getDelay() == 1) {
               delayed = true;
               convertView.findViewById(R.id.iv_quote_change_delay).setVisibility(View.VISIBLE);
            } else {
               delayed = false;
               convertView.findViewById(R.id.iv_quote_change_delay).setVisibility(View.GONE);
            }

            break;
         case 1:
            RatioHolder ratioHolder;
            if (convertView == null) {
               convertView = View.inflate(activity, R.layout.changeratio_item_view, null);
               ratioHolder = new RatioHolder();
               ratioHolder.name = (TextView) convertView.findViewById(R.id.name);
               ratioHolder.ratio = (TextView) convertView.findViewById(R.id.stock_ratio);
               ratioHolder.stockFirst = (TextView) convertView.findViewById(R.id.stock_first);
               convertView.setTag(ratioHolder);
            } else {
               ratioHolder = (RatioHolder) convertView.getTag();
            }

            // Rows are shifted by the header: list position 3 shows items.get(2).
            final RankItemDetailResp adapterData = getItem(position - 1);

            ratioHolder.name.setText(adapterData.name);
            ratioHolder.ratio.setText(adapterData.pcf);
            ratioHolder.stockFirst.setText(ValueOverride.valueOrOverride(adapterData.lead_stock.getSecuAbbr(), adapterData.lead_stock.getEnglishName()));

            // A ct of 2 gets a fixed theme color; any other value is mapped to a color by
            // AppConfigManager.
            if (adapterData.ct == 2) {
               ratioHolder.ratio.setTextColor(BaseApplication.getColorRes(R.color.st_text_master_common_white));
            } else {
               ratioHolder.ratio.setTextColor(AppConfigManager.getInstance().getTextColor(adapterData.ct));
            }

            convertView.setOnClickListener(
               v -> MarketListActivity.launch(activity, adapterData.name, adapterData.sector, marketId, stockType, listType));
            break;
      }

      return convertView;
   }

   @Override
   public boolean isItemViewTypePinned(int position) {
      // True only at position 0, which is also the only position with view type 0, so only the
      // header stays pinned.
      return (position == 0);
   }

   public interface ReleaseListener {

      void onRelease();
   }

   class RatioHolder {

      TextView name;
      TextView ratio;
      TextView stockFirst;
   }

}
