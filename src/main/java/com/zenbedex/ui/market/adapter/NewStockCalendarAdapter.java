/*
 * Binds a pinned-header list for one new-stock calendar category held in a single
 * StockCalendarListResp.Item. Position 0 is a header showing the item's first four column names,
 * and each later position shows one Data row. Which fields fill the four value columns depends on
 * the kind string from item.getItem(). setItem swaps the whole category and redraws. A row tap
 * first records a tracking event chosen by that kind, then opens either the stock page or the IPO
 * detail page depending on item.isSkipStock(). hasDelay scans the same rows for any delayed entry.
 */
package com.zenbedex.ui.market.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.zenbedex.R;
import com.zenbedex.helper.StockTagIcons;
import com.zenbedex.http.helper.ValueOverride;
import com.zenbedex.http.model.market.StockCalendarListResp;
import com.zenbedex.middleware.EventTracker;
import com.zenbedex.middleware.manager.AppConfigManager;
import com.zenbedex.ui.Navigator;
import com.zenbedex.ui.market.newstock.NewStockDetailActivity;
import com.zenbedex.widget.market.PinnedSectionListView;
import com.zenbedex.widget.tag.TagLayout;
import com.zenbedex.widget.tag.TagManager;

import java.util.List;

public class NewStockCalendarAdapter extends BaseAdapter
   implements PinnedSectionListView.PinnedSectionAdapter {

   /**
    * Starts as an empty Item so getCount works before setItem. It holds the rows, the header
    * column names, the kind string read through item.getItem(), and the skip-stock flag.
    */
   StockCalendarListResp.Item item = new StockCalendarListResp.Item();
   private Context context;

   public NewStockCalendarAdapter(Context context) {
      this.context = context;
   }

   /**
    * A ct of 2 resolves to a fixed theme color through ContextCompat; any other value is mapped by
    * AppConfigManager.
    */
   private int colorFor(int ct) {
      if (ct == 2) {
         return ContextCompat.getColor(context, R.color.st_text_master_common_white);
      } else {
         return AppConfigManager.getInstance().getTextColor(ct);
      }
   }

   /**
    * Replaces the whole category at once; the header, rows and click behavior all read from the
    * new item on the next bind.
    */
   public void setItem(StockCalendarListResp.Item item) {
      this.item = item;
      notifyDataSetChanged();
   }

   @Override
   public int getCount() {
      // Null or empty data gives 0, so no header shows; otherwise the count is the header plus the
      // rows, for example 5 rows give 6.
      List<StockCalendarListResp.Data> data = item.getData();
      if (data == null || data.isEmpty()) {
         return 0;
      }
      return data.size() + 1;
   }

   @Override
   public StockCalendarListResp.Data getItem(int position) {
      // Takes an index into data, not a list position, and returns null when there is no data;
      // getView passes position minus 1.
      List<StockCalendarListResp.Data> data = item.getData();
      if (data == null || data.isEmpty()) {
         return null;
      }
      return data.get(position);
   }

   /**
    * Returns true as soon as any non-null row is delayed, and false for a null list. Inside the
    * loop, item is the row, shadowing the field of the same name.
    */
   public boolean hasDelay() {
      List<StockCalendarListResp.Data> data = item.getData();
      if (data == null) {
         return false;
      }
      for (StockCalendarListResp.Data item : data) {
         if (item != null && item.isDelay()) {
            return true;
         }
      }
      return false;
   }

   @Override
   public long getItemId(int position) {
      return position;
   }

   @Override
   public int getItemViewType(int position) {
      // Position 0 is the header (type 0) and every other position is a row (type 1). The ListView
      // recycles views only within a type, which keeps the HeadHolder and ItemHolder casts valid.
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
            HeadHolder headHolder;
            if (convertView == null) {
               headHolder = new HeadHolder();
               convertView = View.inflate(context, R.layout.new_stock_head, null);
               headHolder.column1 = (TextView) convertView.findViewById(R.id.title1);
               headHolder.column2 = (TextView) convertView.findViewById(R.id.title2);
               headHolder.column3 = (TextView) convertView.findViewById(R.id.title3);
               headHolder.column4 = (TextView) convertView.findViewById(R.id.title4);
               convertView.setTag(headHolder);
            } else {
               headHolder = (HeadHolder) convertView.getTag();
            }
            // Needs at least four names. With exactly three, all four columns are blanked rather
            // than partly filled; with more than four, the extra names are ignored.
            if ((item.getColumn_name()).size() > 3) {
               headHolder.column1.setText(item.getColumn_name().get(0));
               headHolder.column2.setText(item.getColumn_name().get(1));
               headHolder.column3.setText(item.getColumn_name().get(2));
               headHolder.column4.setText(item.getColumn_name().get(3));
            } else {
               headHolder.column1.setText("");
               headHolder.column2.setText("");
               headHolder.column3.setText("");
               headHolder.column4.setText("");
            }
            break;
         case 1:
            ItemHolder itemHolder;
            if (convertView == null) {
               itemHolder = new ItemHolder();
               convertView = View.inflate(context, R.layout.new_stock_item, null);
               itemHolder.name = (TextView) convertView.findViewById(R.id.tv_name);
               itemHolder.tagView = (TagManager)(new TagManager.TagManagerBuilder(convertView
                  .getContext(), (TagLayout) convertView.findViewById(R.id.tl_tag))).build();
               itemHolder.num = (TextView) convertView.findViewById(R.id.tv_num);
               itemHolder.value1 = (TextView) convertView.findViewById(R.id.tv_value1);
               itemHolder.value2 = (TextView) convertView.findViewById(R.id.tv_value2);
               itemHolder.value3 = (TextView) convertView.findViewById(R.id.tv_value3);
               itemHolder.value4 = (TextView) convertView.findViewById(R.id.tv_value4);
               itemHolder.itemLine = convertView.findViewById(R.id.item_line);
               itemHolder.delayIcon = convertView.findViewById(R.id.delayIcon);
               itemHolder.marginIcon = convertView.findViewById(R.id.margin_icon);
               convertView.setTag(itemHolder);
            } else {
               itemHolder = (ItemHolder) convertView.getTag();
            }
            // Position minus 1 skips the header: position 1 shows data.get(0). A null row leaves
            // the recycled view's old content in place.
            final StockCalendarListResp.Data data = getItem(position - 1);
            if (data != null) {
               itemHolder.name.setText(ValueOverride.valueOrOverride(data.getSecuAbbr(), data
                  .getEnglishName()));
               itemHolder.num.setText(data.getSctyId());
               itemHolder.tagView.setTagResources(StockTagIcons.getTagIcons(data.getExchangeId(), data
                  .getSecuType()));
               // The delay and margin icons are set both ways on each bind so a recycled view does
               // not keep the previous row's icons.
               itemHolder.delayIcon.setVisibility(data.isDelay() ? View.VISIBLE : View.GONE);
               itemHolder.marginIcon.setVisibility(data
                  .isMarginType() ? View.VISIBLE : View.GONE);
               // item.getItem() must be non-null, since a switch on a null String throws
               // NullPointerException. The kinds "listing" and "listed" fill three values and hide
               // value4. Any other kind, "purchasing" included, takes the default, which makes
               // value4 visible again for views recycled from another kind.
               switch (item.getItem()) {
                  default:
                     itemHolder.value1.setText(data.getScopeSale());
                     itemHolder.value2.setText(data.getAdmissionFee());
                     itemHolder.value3.setText(data.getDaylimit());
                     itemHolder.value4.setVisibility(View.VISIBLE);
                     itemHolder.value4.setText(data.getPurchaseDeadline());
                     break;
                  case "listing":
                     itemHolder.value1.setText(data.getScopeSale());
                     itemHolder.value2.setText(data.getAdmissionFee());
                     itemHolder.value3.setText(data.getListingDate());
                     itemHolder.value4.setVisibility(View.GONE);
                     break;
                  case "listed":
                     itemHolder.value1.setText(data.getIssuePrice());
                     itemHolder.value2.setText(data.getLastPrice());
                     itemHolder.value3.setText(data.getQuota());
                     itemHolder.value4.setVisibility(View.GONE);
                     break;
               }
               // value3 is colored from the row's ct for every kind, whatever field it shows.
               itemHolder.value3.setTextColor(colorFor(data.getCt()));
               // The click records the tracking event before navigating, and captures this bind's
               // data so a recycled view opens the row it shows now.
               convertView.setOnClickListener(v -> {
                  reportClick(context);
                  // The category's skip-stock flag, not the row, decides the destination, so all
                  // rows in one category open the same kind of page.
                  if (item.isSkipStock()) {
                     Navigator.openStock(context, data.getExchangeId(),
                        data.getSctyId(),
                        ValueOverride.valueOrOverride(data.getSecuAbbr(), data.getEnglishName()),
                        data.getSecuType());
                  } else {
                     com.zenbedex.ui.market.newstock.NewStockDetailActivity.openIpoDetail(context, data.getExchangeId(),
                        data.getSctyId(),
                        ValueOverride.valueOrOverride(data.getSecuAbbr(), data.getEnglishName()),
                        data.getSecuType());
                  }
               });
            }
      }
      return convertView;
   }

   /**
    * Picks the tracking event from the kind string; any kind not listed reports the same event as
    * "purchasing".
    */
   private void reportClick(Context context) {
      switch (item.getItem()) {
         case "purchasing":
            EventTracker.track(context, "V2_T3_08_003");
            break;
         case "listing":
            EventTracker.track(context, "V2_T3_08_010");
            break;
         case "listed":
            EventTracker.track(context, "V2_T3_08_015");
            break;
         default:
            EventTracker.track(context, "V2_T3_08_003");
            break;
      }
   }


   @Override
   public boolean isItemViewTypePinned(int position) {
      // True only at position 0, so only the header stays pinned.
      return (position == 0);
   }

   /**
    * Filled once per inflated row and kept in the view's tag, so rebinding only sets text, tags,
    * colors and visibility.
    */
   class ItemHolder {

      TextView name;
      TagManager tagView;
      TextView num;
      TextView value1;
      TextView value2;
      TextView value3;
      TextView value4;
      View itemLine;
      View delayIcon;
      View marginIcon;
   }

   class HeadHolder {

      TextView column1;
      TextView column2;
      TextView column3;
      TextView column4;
   }


}
