/*
 * Fills a three-column grid of ranked sectors from RankItemDetailResp items. Each cell shows the
 * sector name, its colored ratio, and the name and value of its lead stock. The position's row and
 * column decide which divider line is visible. Tapping a cell starts MarketListActivity with the
 * whole item plus the market, list and stock type passed to the constructor. There is no header,
 * so positions index items directly.
 */
package com.zenbedex.ui.market.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zenbedex.R;
import com.zenbedex.http.helper.ValueOverride;
import com.zenbedex.http.model.market.RankItemDetailResp;
import com.zenbedex.middleware.manager.AppConfigManager;
import com.zenbedex.ui.market.MarketListActivity;

import java.util.ArrayList;
import java.util.List;

public class RankGridAdapter extends BaseAdapter {

   private List<RankItemDetailResp> items = new ArrayList<>();
   private String marketId;
   private String listType;
   private String stockType;
   private Context context;

   public RankGridAdapter(Context context, String marketId, String listType, String stockType) {
      this.context = context;
      this.marketId = marketId;
      this.listType = listType;
      this.stockType = stockType;
   }

   /**
    * Stores the list by reference and redraws. getCount reads its size, so the list must be
    * non-null.
    */
   public void setItems(List<RankItemDetailResp> items) {
      this.items = items;
      notifyDataSetChanged();
   }

   @Override
   public int getCount() {
      // With no header here, the count equals the list size and positions map straight to items.
      return items.size();
   }

   @Override
   public RankItemDetailResp getItem(int position) {
      return items.get(position);
   }

   @Override
   public long getItemId(int position) {
      return position;
   }

   @Override
   public View getView(int position, View convertView, ViewGroup parent) {

      GridHolder gridHolder;
      if (convertView == null) {
         convertView = View.inflate(context, R.layout.market_grid_view, null);
         gridHolder = new GridHolder();
         gridHolder.title = (TextView) convertView.findViewById(com.syvotec.ocrdemo.R.id.title);
         gridHolder.rate = (TextView) convertView.findViewById(R.id.rate);
         gridHolder.company = (TextView) convertView.findViewById(R.id.company);
         gridHolder.numberRate = (TextView) convertView.findViewById(R.id.number_rate);
         gridHolder.dividerLeft = convertView.findViewById(R.id.divide_line_left);
         gridHolder.dividerMid = convertView.findViewById(R.id.divide_line_mid);
         gridHolder.dividerRight = convertView.findViewById(R.id.divide_line_right);
         convertView.setTag(gridHolder);
      } else {
         gridHolder = (GridHolder) convertView.getTag();
      }

      final RankItemDetailResp item = getItem(position);

      gridHolder.title.setText(item.name);
      // The ratio color comes from AppConfigManager for every ct value; this grid has no separate
      // case for a ct of 2.
      gridHolder.rate.setTextColor(AppConfigManager.getInstance().getTextColor(item.ct));
      gridHolder.rate.setText(item.pcf);

      // The second line of the cell describes the sector's lead stock, showing its display name
      // and its sv value.
      gridHolder.company.setText(ValueOverride.valueOrOverride(item.lead_stock.getSecuAbbr(), item.lead_stock.getEnglishName()));
      gridHolder.numberRate.setText(item.lead_stock.sv);
      // Three columns per row: from the second row on, show the divider of this item's column
      final int num = position / 3;
      // For example, positions 0 to 2 form the first row and show no divider. Position 4 gives num
      // 1 and remainder 1, so only the middle divider shows, and position 6 shows only the left
      // one.
      if (num > 0 && position % 3 == 0) {
         gridHolder.dividerLeft.setVisibility(View.VISIBLE);
      } else {
         gridHolder.dividerLeft.setVisibility(View.GONE);
      }
      if (num > 0 && position % 3 == 1) {
         gridHolder.dividerMid.setVisibility(View.VISIBLE);
      } else {
         gridHolder.dividerMid.setVisibility(View.GONE);
      }
      if (num > 0 && position % 3 == 2) {
         gridHolder.dividerRight.setVisibility(View.VISIBLE);
      } else {
         gridHolder.dividerRight.setVisibility(View.GONE);
      }
      // The whole item goes into the Intent under "key", which requires RankItemDetailResp to be
      // Serializable or Parcelable. "list_rank" is always "2" from this grid. The lambda captures
      // this bind's item, so a recycled cell opens the sector it shows now.
      convertView.setOnClickListener(v -> {
         Intent intent = new Intent(context, com.zenbedex.ui.market.MarketListActivity.class);
         intent.putExtra("key", item);
         intent.putExtra("marketid", marketId);
         intent.putExtra("list_type", listType);
         intent.putExtra("stock_type", stockType);
         intent.putExtra("list_rank", "2");
         context.startActivity(intent);
      });

      return convertView;
   }

   /**
    * Filled once per inflated cell and kept in the view's tag, so rebinding only updates text,
    * color and divider visibility.
    */
   class GridHolder {

      TextView title;
      TextView rate;
      TextView company;
      TextView numberRate;
      View dividerLeft;
      View dividerMid;
      View dividerRight;

   }
}
