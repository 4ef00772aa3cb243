/*
 * Feeds a list view with one row per analyst rating change, showing the organization, the date,
 * the previous and current rating and price, a signed price change and a rating-change line.
 * setRatings swaps in the whole list and triggers a redraw. getView reuses rows through a holder
 * kept in the view tag. It resets every field to placeholders before writing the item's values, so
 * a recycled row never keeps text or colors from an earlier position.
 */
package com.zenbedex.ui.market.adapter;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.belnorex.utils.ParseUtils;

import com.zenbedex.R;
import com.zenbedex.http.model.market.AgencyRatingItem;
import com.zenbedex.ui.market.action.RatingFormatter;
import com.zenbedex.util.NumberUtils;

import java.util.ArrayList;
import java.util.List;

public class AgencyRatingAdapter extends BaseAdapter {

    /**
     * Stores the given list reference itself rather than a copy, so later changes the caller makes
     * to that list show up on the next redraw.
     */
    public void setRatings(List<AgencyRatingItem> ratings) {
        this.ratings = ratings;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return ratings.size();
    }

    @Override
    public AgencyRatingItem getItem(int position) {
        return ratings.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row id is just the position, so ids do not follow an item when the list is replaced.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        RatingItemHolder holder;
        // Child views are looked up only when a row is first inflated; a recycled row brings its
        // holder back through the view tag.
        if (convertView == null) {
            convertView = View.inflate(parent.getContext(), R.layout.layout_analyst_rating_change_item, null);
            holder = new RatingItemHolder();
            holder.ratingResult = (TextView) convertView.findViewById(R.id.rating_result);
            holder.researchTitle = (TextView) convertView.findViewById(R.id.research_title);
            holder.time = (TextView) convertView.findViewById(com.syvotec.ocrdemo.R.id.time);
            holder.lastRating = (TextView) convertView.findViewById(R.id.last_rating);
            holder.currentRating = (TextView) convertView.findViewById(R.id.current_rating);
            holder.lastPrice = (TextView) convertView.findViewById(R.id.last_price);
            holder.currentPrice = (TextView) convertView.findViewById(R.id.current_price);
            holder.priceDifference = (TextView) convertView.findViewById(R.id.price_difference);
            convertView.setTag(holder);
        } else {
            holder = (RatingItemHolder) convertView.getTag();
        }

        AgencyRatingItem item = ratings.get(position);
        // The reset runs before the null check, so a null item shows placeholders instead of the
        // previous occupant's values.
        resetRatingViews(holder, parent.getContext());
        if (item != null) {
            holder.researchTitle.setText(item.getOrganizationName());
            holder.time.setText(item.getDate());


            AgencyRatingItem.RatingDetailInfo last = item.getLast();
            AgencyRatingItem.RatingDetailInfo current = item.getCurrent();
            // A missing previous or current detail falls back to the default placeholder string
            // for both its rating and its price.
            if (last != null) {
                // The rating code is turned into a string resource by RatingFormatter before it is
                // shown.
                holder.lastRating.setText(RatingFormatter.getRatingStringRes(last.getRating()));
                holder.lastPrice.setText(last.getPrice());
            } else {
                holder.lastRating.setText(R.string.def_value);
                holder.lastPrice.setText(R.string.def_value);
            }
            if (current != null) {
                holder.currentRating.setText(RatingFormatter.getRatingStringRes(current.getRating()));
                holder.currentPrice.setText(current.getPrice());
            } else {
                holder.currentRating.setText(R.string.def_value);
                holder.currentPrice.setText(R.string.def_value);
            }

            int priceDifferColorType = item.getColorType();
            int color = RatingFormatter.getChangeColor(priceDifferColorType);
            // Only numeric price changes are shown; for anything else the difference field keeps
            // the empty text set by the reset.
            if (NumberUtils.isNumeric(item.getPriceChange())) {
                // Only strictly positive values get a "+" prefix, so "3.5" becomes "(+3.5)" while
                // "-1.2" stays "(-1.2)" and "0" stays "(0)".
                boolean increase = ParseUtils.parseDoubleOr(item.getPriceChange(), 0.0) > 0.0;

                String rate = String.format("(%s)", increase ? "+" + item.getPriceChange() : item.getPriceChange());
                SpannableString rateText = new SpannableString(rate);
                // The span runs from index 1 to length - 1, exclusive, so only the text inside the
                // parentheses is colored: for "(+3.5)" that is characters 1 to 5, "+3.5", while
                // the parentheses keep the white color set by the reset.
                rateText.setSpan(new ForegroundColorSpan(parent.getContext().getResources().getColor(color)), 1, rate.length() - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                // With color type 2 the text is built but never set, so the field stays empty.
                if (priceDifferColorType != 2) {
                    holder.priceDifference.setText(rateText);
                }
            }

            // set rating result
            int ratingColor = RatingFormatter.getChangeColor(priceDifferColorType);
            // Fills the rating_change format string with the item's rating change and colors it
            // using the same color type that drives the price difference.
            holder.ratingResult.setText(String.format(parent.getContext().getResources().getString(R.string.rating_change),
                    item.getRatingChange()));
            holder.ratingResult.setTextColor(parent.getContext().getResources().getColor(ratingColor));
        }
        return convertView;
    }

    /**
     * Puts every field back to placeholder text and neutral colors; getView calls it on every bind
     * before any item value is written.
     */
    private void resetRatingViews(RatingItemHolder holder, Context context) {
        holder.time.setText("--");
        holder.researchTitle.setText("--");
        holder.lastRating.setText("--");
        holder.lastPrice.setText("--");
        holder.currentRating.setText("--");
        holder.currentPrice.setText("--");
        holder.priceDifference.setText("");
        holder.priceDifference.setTextColor(context.getResources().getColor(R.color.st_text_master_common_white));
        String string = String.format(context.getResources().getString(R.string.rating_change), "--");
        holder.ratingResult.setText(string);
        holder.ratingResult.setTextColor(context.getResources().getColor(R.color.st_text_gray));
    }

    /**
     * 评级列表
     */
    private List<AgencyRatingItem> ratings = new ArrayList<>();

    /**
     * Holder stored in the row's tag so the eight child views are found once per inflated row and
     * not on every bind.
     */
    public static class RatingItemHolder {
        /**
         * 评级结果
         */
        private TextView ratingResult;
        /**
         * 研究机构
         */
        private TextView researchTitle;
        /**
         * 调整时间
         */
        private TextView time;
        /**
         * 评级从(原评级)
         */
        private TextView lastRating;
        /**
         * 调整至(现评级)
         */
        private TextView currentRating;
        /**
         * 原收盘价
         */
        private TextView lastPrice;

        /**
         * 现收盘价
         */
        private TextView currentPrice;
        /**
         * 评级价差
         */
        private TextView priceDifference;
    }
}
