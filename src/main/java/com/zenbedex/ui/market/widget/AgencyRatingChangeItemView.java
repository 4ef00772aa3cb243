/*
 * Fills one agency rating row: organization name and date, the previous and current rating and
 * price, a signed and colored price change, and a rating-change label. The constructor inflates
 * the layout once and caches its text views. After that, setData can be called for each record,
 * and the row shows whatever the latest call wrote. RatingFormatter maps the record's color type
 * to the color resources used for the price change and for the label.
 */
package com.zenbedex.ui.market.widget;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import cn.belnorex.utils.ParseUtils;

import com.zenbedex.R;
import com.zenbedex.http.model.market.AgencyRatingItem;
import com.zenbedex.ui.market.action.RatingFormatter;
import com.zenbedex.util.NumberUtils;

public class AgencyRatingChangeItemView extends ConstraintLayout {
    private TextView researchTitleView;
    private TextView timeView;
    private TextView lastRatingView;
    private TextView currentRatingView;
    private TextView lastPriceView;
    private TextView currentPriceView;
    private TextView priceDifferenceView;
    private TextView ratingResultView;
    public AgencyRatingChangeItemView(Context context) {
        super(context);
        bindViews(context);
    }

    private void bindViews(Context context){
        inflate(context, R.layout.layout_analyst_rating_change_item,this);
        researchTitleView = (TextView) findViewById(R.id.research_title);
        timeView = (TextView) findViewById(com.syvotec.ocrdemo.R.id.time);
        lastRatingView = (TextView) findViewById(R.id.last_rating);
        currentRatingView = (TextView) findViewById(R.id.current_rating);
        lastPriceView = (TextView) findViewById(R.id.last_price);
        currentPriceView = (TextView) findViewById(R.id.current_price);
        priceDifferenceView = (TextView) findViewById(R.id.price_difference);
        ratingResultView = (TextView) findViewById(R.id.rating_result);
    }

    /**
     * A null item returns early, so the row keeps its previous content. A missing previous or
     * current detail puts def_value in both its rating field and its price field.
     */
    public void setData(AgencyRatingItem item){
        if(item == null){
            return;
        }
        researchTitleView.setText(item.getOrganizationName());
        timeView.setText(item.getDate());
        AgencyRatingItem.RatingDetailInfo lastInfo = item.getLast();
        AgencyRatingItem.RatingDetailInfo currentInfo = item.getCurrent();
        if(lastInfo != null){
            lastRatingView.setText(RatingFormatter.getRatingStringRes(lastInfo.getRating()));
            lastPriceView.setText(lastInfo.getPrice());
        }else{
            lastRatingView.setText(R.string.def_value);
            lastPriceView.setText(R.string.def_value);
        }
        if(currentInfo != null){
            currentRatingView.setText(RatingFormatter.getRatingStringRes(currentInfo.getRating()));
            currentPriceView.setText(currentInfo.getPrice());
        }else {
            currentRatingView.setText(R.string.def_value);
            currentPriceView.setText(R.string.def_value);
        }
        int type = item.getColorType();
        int color = RatingFormatter.getChangeColor(type);
        // The price change is drawn only when the string is numeric and the color type is not 2;
        // otherwise priceDifferenceView is left as it was. For example, "1.5" parses to 1.5, which
        // is above 0, so it becomes "+1.5" and then "(+1.5)". "-0.8" already carries its sign and
        // becomes "(-0.8)", and "0" becomes "(0)".
        if(com.zenbedex.util.NumberUtils.isNumeric(item.getPriceChange())){
            double d = ParseUtils.parseDoubleOr(item.getPriceChange(), 0.0D);
            String priceD = item.getPriceChange();
            if(d > 0.0D)
            {
                priceD = "+" + item.getPriceChange();
            }
            priceD = String.format("(%s)", priceD);
            SpannableString ss = new SpannableString(priceD);
            ForegroundColorSpan fcs = new ForegroundColorSpan(getContext().getResources().getColor(color));
            // The span runs from index 1 to length minus 1, so only the text inside the
            // parentheses is colored; for "(+1.5)", of length 6, that is indices 1 to 5, which is
            // "+1.5".
            ss.setSpan(fcs, 1, priceD.length() - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            if(type != 2){
                priceDifferenceView.setText(ss);
            }
        }
        // The label's color comes from getHoldingColor, a second mapping of the same color type.
        // Its text is the rating_change format string with the record's rating change filled in.
        int res = RatingFormatter.getHoldingColor(type);
        ratingResultView.setText(String.format(getResources().getString(R.string.rating_change), item.getRatingChange()));
        ratingResultView.setTextColor(getResources().getColor(res));
    }


}
