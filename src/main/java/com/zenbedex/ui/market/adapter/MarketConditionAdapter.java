/*
 * Binds a pinned-header list of securities for a market ranking. Position 0 is a header whose
 * ratio label depends on sortType and ascending. The other positions are rows built from
 * RankItemDetailResp with name, code, price, change value, tag icons and a delay icon. Both header
 * and rows are bound only when listType is "2". A touch released on the header's ratio column
 * calls the ReleaseListener, and tapping a row opens that stock through Navigator. The
 * securityType field is rewritten by each row bind and read right away to pick the name text size.
 */
package com.zenbedex.ui.market.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zenbedex.R;
import com.zenbedex.base.BaseApplication;
import com.zenbedex.helper.StockTagIcons;
import com.zenbedex.http.helper.ValueOverride;
import com.zenbedex.http.model.market.RankItemDetailResp;
import com.zenbedex.middleware.manager.AppConfigManager;
import com.zenbedex.ui.Navigator;
import com.zenbedex.widget.market.PinnedSectionListView;
import com.zenbedex.widget.tag.TagLayout;
import com.zenbedex.widget.tag.TagManager;

import java.util.ArrayList;
import java.util.List;

public class MarketConditionAdapter extends BaseAdapter
   implements PinnedSectionListView.PinnedSectionAdapter {

   private Activity activity;
   private ReleaseListener listener;
   /**
    * Overwritten by each row bind, so it holds the security type of the row bound last; it is read
    * in the same bind to choose the name text size.
    */
   private String securityType = "";
   private String market = "";
   private String listType = "2";
   /**
    * Chooses the header's ratio label; -1 is the value given by the five-argument constructor.
    */
   private int sortType = -1;
   /**
    * Set only through setAscending; it picks the header arrow and, when sortType is 7, the label.
    */
   private boolean ascending = false;

   private List<RankItemDetailResp> items = new ArrayList<>();

   /**
    * Delegates with sortType -1, which labels the header with change_ratio_with_en.
    */
   public MarketConditionAdapter(Activity activity, ReleaseListener listener, String securityType,
      String market, String listType) {
      this(activity, listener, securityType, market, listType, -1);
   }

   public MarketConditionAdapter(Activity activity, ReleaseListener listener, String securityType,
      String market, String listType, int type) {
      this.activity = activity;
      this.listener = listener;
      this.securityType = securityType;
      this.market = market;
      this.sortType = type;
      this.listType = listType;
   }

   /**
    * The list is stored by reference and the whole list redrawn. getCount calls items.isEmpty(),
    * so the adapter expects a non-null list.
    */
   public void setItems(List<RankItemDetailResp> items) {

      this.items = items;
      notifyDataSetChanged();

   }

   @Override
   public int getCount() {
      // An empty list yields 0, so no header shows without data; three items give a count of 4.
      if (items.isEmpty()) {
         return 0;
      } else {
         return items.size() + 1;
      }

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
   public int getItemViewType(int position) {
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
      ConditionHolder conditionHolder;
      // Header binding and row binding both happen only when listType is "2"; for any other value
      // the convertView passed in is returned as is.
      switch (getItemViewType(position)) {
         case 0:
            if ("2".equals(listType)) {
               if (convertView == null) {
                  convertView = View.inflate(activity, R.layout.changeratio_head_view, null);
               }

               ((TextView) convertView.findViewById(R.id.price)).setTextColor(
                  BaseApplication.getAppContext().getResources()
                     .getColor(R.color.st_text_minor_common_white));
               convertView.findViewById(R.id.stock_change_rate).setVisibility(View.VISIBLE);
               convertView.findViewById(R.id.stock_price_tip).setVisibility(View.GONE);
               // The arrow follows ascending. When sortType is 7 the label flips too: ascending
               // shows PriceDropRatio and descending shows price_increase_ratio.
               if (ascending) {
                  convertView.findViewById(R.id.stock_change_rate).setBackgroundResource(
                     R.drawable.btn_up_compare);
                  if (sortType == 7) {
                     ((TextView) convertView.findViewById(R.id.stock_ratio)).setText(
                        R.string.PriceDropRatio);
                  }

               } else {
                  convertView.findViewById(R.id.stock_change_rate).setBackgroundResource(
                     R.drawable.btn_down_compare);
                  if (sortType == 7) {
                     ((TextView) convertView.findViewById(R.id.stock_ratio)).setText(
                        R.string.price_increase_ratio);
                  }
               }
               // This chain covers sortType 11, 12, -1 and 9 but never 7, so it does not override
               // the label set above. For any other value, the label keeps whatever the layout or
               // a recycled view already had.
               TextView sort = (TextView) convertView.findViewById(R.id.stock_ratio);
               if (sortType == 11) {
                  sort.setText(R.string.amplitude);
               } else if (sortType == 12) {
                  sort.setText(R.string.turnover_rate);
               } else if (sortType == -1) {
                  sort.setText(R.string.change_ratio_with_en);
               } else if (sortType == 9) {
                  sort.setText(R.string.stock_volume);
               }
               // Consumes every touch on the ratio column and reports one release per gesture, on
               // ACTION_UP, if a listener was given.
               convertView.findViewById(R.id.ratio_layout).setOnTouchListener((v, event) -> {
                  if (event.getAction() == MotionEvent.ACTION_UP) {
                     if (listener != null) {
                        listener.onRelease();
                     }
                  }
                  return true;
               });
            }

            break;
         case 1:
            if ("2".equals(listType)) {
               if (convertView == null) {
                  convertView = View.inflate(activity, R.layout.marketcondiction_itemb_include,
                     null);
                  conditionHolder = new ConditionHolder();
                  conditionHolder.name = (TextView) convertView.findViewById(R.id.tv_name);
                  conditionHolder.num = (TextView) convertView.findViewById(R.id.tv_num);
                  conditionHolder.price = (TextView) convertView.findViewById(R.id.tv_price);

                  conditionHolder.changeRate = (TextView) convertView.findViewById(
                     R.id.tv_change_rate);
                  conditionHolder.tagView = (new TagManager.TagManagerBuilder(convertView
                     .getContext(), (TagLayout) convertView.findViewById(R.id.tl_tag))).build();
                  conditionHolder.delayIcon = convertView.findViewById(R.id.delayIcon);
                  convertView.setTag(conditionHolder);
               } else {
                  conditionHolder = (ConditionHolder) convertView.getTag();
               }

               // Position minus 1 skips the header: position 1 shows items.get(0).
               final RankItemDetailResp item = getItem(position - 1);

               conditionHolder.name.setText(ValueOverride.valueOrOverride(item.getSecuAbbr(), item.getEnglishName()));
               conditionHolder.num.setText(item.getSctyId());
               conditionHolder.price.setText(String.valueOf(item.getLastPrice()));
               conditionHolder.changeRate.setText(item.sv);

               // A ct of 2 draws the change value in black; other values are colored by
               // AppConfigManager.
               if (item.ct == 2) {
                  conditionHolder.changeRate.setTextColor(Color.BLACK);
               } else {
                  conditionHolder.changeRate.setTextColor(AppConfigManager.getInstance().getTextColor(
                     item.ct));
               }

               // A null security type becomes "", so the comparison below always gets a string.
               securityType = item.getSecurityType() != null ? item.getSecurityType() : "";
               conditionHolder.tagView.setTagResources(StockTagIcons.getTagIcons(item.getExchangeId(),
                  item.stock_type));
               // market.equals is called directly, so market must be non-null. The name shrinks to
               // 12 only for market "us" combined with security type "020102"; every other row
               // resets it to 16, which undoes the size left by a recycled view.
               if (market.equals("us") && "020102".equals(securityType)) {
                  conditionHolder.name.setTextSize(12);
               } else {
                  conditionHolder.name.setTextSize(16);
               }
               // Set both ways on every bind because a recycled row may still show the icon from
               // its previous item.
               if (item.getDelay() == 1) {
                  conditionHolder.delayIcon.setVisibility(View.VISIBLE);
               } else {
                  conditionHolder.delayIcon.setVisibility(View.GONE);
               }
               // The lambda captures this bind's item, so a recycled view opens the stock it shows
               // now. A null security type is passed as "".
               convertView.setOnClickListener(
                  v -> Navigator.openStock(activity, item.getExchangeId(),
                     item.getSctyId(),
                     ValueOverride.valueOrOverride(item.getSecuAbbr(), item.getEnglishName()),
                     item.getSecurityType() != null ? item.getSecurityType() : ""));
            }
            break;
      }
      return convertView;
   }

   /**
    * Only stores the flag, without calling notifyDataSetChanged, so the header reflects it on its
    * next bind.
    */
   public void setAscending(boolean ascending) {
      this.ascending = ascending;
   }

   @Override
   public boolean isItemViewTypePinned(int position) {
      return (position == 0);
   }

   public interface ReleaseListener {

      void onRelease();
   }

   /**
    * Built once per inflated row, TagManager included, and kept in the view's tag, so rebinding
    * only updates text, tags, sizes and visibility.
    */
   class ConditionHolder {

      TextView name, num, price, changeRate;
      TagManager tagView;
      View delayIcon;
   }


}
