/*
 * Backs a pinned-section list of newly listed stocks from one StockListingResp.Item. A header row
 * is labelled from the item's column names, followed by one row per data entry with name, code,
 * tags, issue price, grey-market price and two dates. An empty or null data list gives a count of
 * 0, so the header is hidden too. Tapping a row records a tracking event and then opens either the
 * stock screen or the IPO detail screen, chosen by the listing's isSkipStock flag at tap time.
 */
package com.zenbedex.ui.market.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zenbedex.R;
import com.zenbedex.base.BaseApplication;
import com.zenbedex.http.helper.ValueOverride;
import com.zenbedex.http.model.market.GreyMarketResp;
import com.zenbedex.http.model.market.StockListingResp;
import com.zenbedex.helper.StockTagIcons;
import com.zenbedex.middleware.EventTracker;
import com.zenbedex.middleware.manager.AppConfigManager;
import com.zenbedex.ui.Navigator;
import com.zenbedex.ui.market.newstock.NewStockDetailActivity;
import com.zenbedex.widget.market.PinnedSectionListView;
import com.zenbedex.widget.tag.TagLayout;
import com.zenbedex.widget.tag.TagManager;

import java.util.List;

public class StockListingAdapter extends BaseAdapter implements PinnedSectionListView.PinnedSectionAdapter {

    /**
     * Starts as an empty Item so getCount and getItem work before setListing; setListing must not
     * be given null.
     */
    private StockListingResp.Item listing = new StockListingResp.Item();


    public void setListing(StockListingResp.Item listing) {
        this.listing = listing;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // Example: 4 entries give 5 rows, with the header at 0 and the entries at 1 to 4; null or
        // empty data gives 0 rows.
        List<StockListingResp.Data> data = listing.getData();
        if (data == null || data.isEmpty()) {
            return 0;
        } else {
            return data.size() + 1;
        }
    }

    /**
     * 暗盘，没数据的话显示： --
     */
    private void bindGreyMarket(TextView greyMarketPriceView,
                                GreyMarketResp greyMarketResp) {
        // A null grey-market value shows the dimmed "--".
        if (greyMarketResp == null) {
            greyMarketPriceView.setText("--");
            greyMarketPriceView.setTextColor(BaseApplication.getColorRes(R.color.white_color_50));
            return;
        }
        String lastPrice = greyMarketResp.getLastPrice();
        String changeRatio = greyMarketResp.getChangeRatio();
        int textColor = 0;
        String price = "";
        // The dimmed "--" is shown only when both values are "--". If just one is "--", both are
        // still printed, so lastPrice "10.2" and changeRatio "--" give "10.2(--)" in the
        // color-type color.
        if (isPlaceholder(lastPrice) && isPlaceholder(changeRatio)) {
            textColor = BaseApplication.getColorRes(R.color.white_color_50);
            price = "--";
        } else {
            // Example: lastPrice "10.2" and changeRatio "+3%" become "10.2(+3%)".
            price = String.format("%s(%s)", lastPrice, changeRatio);
            textColor = AppConfigManager.getInstance().getTextColor(
                    greyMarketResp.getColorType());
        }
        greyMarketPriceView.setText(price);
        greyMarketPriceView.setTextColor(textColor);
    }

    private boolean isPlaceholder(String lastPrice) {
        return "--".equals(lastPrice);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        int type = getItemViewType(position);
        // Views are inflated with the list's own context, which the click handler below also uses.
        Context context = parent.getContext();
        if (type == 0) {
            HeaderHolder holder;
            if (convertView == null) {
                holder = new HeaderHolder();
                convertView = View.inflate(context, R.layout.layout_listing_stock_header, null);
                holder.columnViews[0] = (TextView)convertView.findViewById(R.id.column0);
                holder.columnViews[1] = (TextView)convertView.findViewById(R.id.column1);
                holder.columnViews[2] = (TextView)convertView.findViewById(R.id.column2);
                holder.columnViews[3] = (TextView)convertView.findViewById(R.id.column3);
                holder.columnViews[4] = (TextView)convertView.findViewById(R.id.column4);
                convertView.setTag(holder);
            } else {
                holder = (HeaderHolder)convertView.getTag();
            }

            List<String> columnName = listing.getColumnName();
            // Needs at least three names, which go to columns 0, 1 and 3: [A, B, C] puts A in
            // column0, B in column1 and C in column3. Columns 2 and 4 are never set here, and
            // getColumnName must not return null.
            if (columnName.size() > 2) {
                holder.columnViews[0].setText(columnName.get(0));
                holder.columnViews[1].setText(columnName.get(1));
                holder.columnViews[3].setText(columnName.get(2));
            } else {
                // Blanked rather than skipped so a recycled header does not keep another listing's
                // names.
                holder.columnViews[0].setText("");
                holder.columnViews[1].setText("");
                holder.columnViews[3].setText("");
            }
        } else {
            StockItemHolder holder;
            if (convertView == null) {
                holder = new StockItemHolder();
                convertView = View.inflate(context, R.layout.layout_listing_stock_item, null);
                holder.nameView = convertView.findViewById(R.id.stock_name);
                holder.tagHelper = new TagManager.TagManagerBuilder(convertView.getContext(), (TagLayout) convertView.findViewById(R.id.tl_tag)).build();
                holder.codeView = convertView.findViewById(R.id.stock_code);
                holder.issuePriceView = convertView.findViewById(R.id.issue_price);
                holder.greyMarketPriceView = convertView.findViewById(R.id.grey_market_price);

                holder.listingDateView = convertView.findViewById(R.id.listing_date);
                holder.greyMarketDateView = convertView.findViewById(R.id.grey_market_date);

                convertView.setTag(holder);
            } else {
                holder = (StockItemHolder)convertView.getTag();
            }

            // Offset by one for the header; getItem returns null only when data is null or empty,
            // or when the entry itself is null.
            StockListingResp.Data item = this.getItem(position - 1);
            // When item is null the row keeps whatever a recycled view last showed, including its
            // click listener.
            if (item != null)  {
                holder.nameView.setText(ValueOverride.valueOrOverride(item.getStockName(), item.getEnglishName()));
                holder.codeView.setText(item.getStockCode());

                holder.tagHelper.setTagResources(StockTagIcons.getTagIcons(item.getMarketCode(), item.getStockType()));
                holder.issuePriceView.setText(item.getIssuePrice());
                bindGreyMarket(holder.greyMarketPriceView, item.getGreyMarket());
                holder.listingDateView.setText(item.getListingDate());
                holder.greyMarketDateView.setText(item.getGreyMarketDate());

                // The listing field is read when the row is tapped, so the choice follows the
                // latest setListing, not the one current at bind time.
                convertView.setOnClickListener((v) -> {
                    EventTracker.trackEvent(context, "V2_T3_08_010");
                    if (listing.isSkipStock()) {
                        Navigator.openStock(context, item.getMarketCode(), item.getStockCode(), ValueOverride.valueOrOverride(item.getStockName(), item.getEnglishName()), item.getStockType());
                    } else {
                        NewStockDetailActivity.openIpoDetail(context, item.getMarketCode(), item.getStockCode(), ValueOverride.valueOrOverride(item.getStockName(), item.getEnglishName()), item.getStockType());
                    }
                });
            }
        }
        return convertView;
    }

    static class HeaderHolder {
        /**
         * Five slots for column0 to column4, though the bind only writes 0, 1 and 3.
         */
        TextView[] columnViews = new TextView[5];
    }

    static class StockItemHolder {
        TextView nameView;
        TextView codeView;
        TextView issuePriceView;
        TextView greyMarketPriceView;
        TextView listingDateView;
        TextView greyMarketDateView;
        TagManager tagHelper;
    }

    @Override
    public StockListingResp.Data getItem(int position) {
        // Takes a data index and returns null instead of throwing when there is no data.
        List<StockListingResp.Data> data = listing.getData();
        if (data == null || data.isEmpty()) {
            return null;
        }
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // Position 0 is the header type; any other position is a stock row.
        return position == 0 ? 0 : 1;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public boolean isItemViewTypePinned(int position) {
        return position == 0;
    }
}
