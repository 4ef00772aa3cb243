/*
 * Shows up to three analyst rating changes for one security under a bold title, with a button that
 * opens the full rating-change screen. Construction inflates the layout and fills the item
 * container with a centered "no rating" placeholder. setAgencyRatingData later replaces that
 * placeholder with one AgencyRatingChangeItemView per entry. The security passed to
 * setSecurityBasicInfo is read only when the more button is tapped, so it has to be supplied
 * before the user can tap.
 */
package com.zenbedex.ui.market.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.belnorex.utils.support.DensityUtil;
import cn.belnorex.utils.support.TextViewUtils;

import com.zenbedex.R;
import com.zenbedex.http.model.market.AgencyRatingItem;
import com.zenbedex.http.model.market.SecurityBasicInfo;
import com.zenbedex.ui.market.detail.AnalystRatingChangeActivity;

import java.util.List;

public class AnalystRatingChangeLayout extends LinearLayout {

    private LinearLayout itemContainer;
    private TextView moreButton;

    private SecurityBasicInfo securityInfo;

    public AnalystRatingChangeLayout(Context context) {
        super(context);
        initView(context);
    }

    public AnalystRatingChangeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public AnalystRatingChangeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        setOrientation(VERTICAL);
        inflate(context, R.layout.layout_analyst_rating_change, this);

        moreButton = findViewById(R.id.more_detail);
        itemContainer = findViewById(R.id.item_container);
        setupMoreClick();
        showNoRating();

        TextView title = findViewById(com.syvotec.ocrdemo.R.id.title);
        TextViewUtils.setBold(title);
    }

    private void setupMoreClick() {
        // The listener reads securityInfo at click time, not at setup, so a later
        // setSecurityBasicInfo call changes which security the detail screen opens for.
        moreButton.setOnClickListener(v -> {
            AnalystRatingChangeActivity.start(getContext(), securityInfo.marketCode, securityInfo.securityCode, securityInfo.getSecurityName());
        });
    }

    private void showNoRating() {
        TextView noRatingView = new TextView(getContext());
        noRatingView.setGravity(Gravity.CENTER);
        noRatingView.setText(R.string.no_rating);
        noRatingView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        noRatingView.setTextColor(getResources().getColor(R.color.white_color_30));
        noRatingView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        noRatingView.setPadding(0, DensityUtil.dp2px(50), 0, DensityUtil.dp2px(50));

        // Clearing first lets the placeholder replace any rows the container already holds.
        itemContainer.removeAllViews();
        itemContainer.addView(noRatingView);
    }

    public void setAgencyRatingData(List<AgencyRatingItem> list) {
        // A null or empty list returns early and leaves the current content in place: the
        // placeholder on first use, or the rows from the previous call.
        if (list == null || list.isEmpty()) {
            return;
        }

        // Caps the rows at three: a list of seven entries yields three item views, and a list of
        // two yields two.
        int num = Math.min(list.size(), 3);

        if (itemContainer.getChildCount() != 0) {
            itemContainer.removeAllViews();
        }

        for (int i = 0; i < num; i++) {
            AgencyRatingChangeItemView changeItemView = new AgencyRatingChangeItemView(getContext());
            itemContainer.addView(changeItemView);
            changeItemView.setData(list.get(i));
        }
    }

    public void setSecurityBasicInfo(SecurityBasicInfo securityInfo) {
        this.securityInfo = securityInfo;
    }
}
