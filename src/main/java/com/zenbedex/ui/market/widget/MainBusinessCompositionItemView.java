/*
 * A vertical item view that draws a company's business lines as segments of a RainbowRing and
 * lists them in a RecyclerView under a header row. init inflates the layout and registers one
 * binder for detail rows and one for the header, then binds the adapter to the items list once.
 * setData turns each detail's percentage string into a share of the full circle, then refills that
 * same list and notifies the adapter.
 */
package com.zenbedex.ui.market.widget;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.belnorex.utils.NumberUtils;

import com.zenbedex.R;
import com.zenbedex.ui.market.adapter2.BusinessItemContentBinder;
import com.zenbedex.ui.market.adapter2.BusinessItemTitleBinder;
import com.zenbedex.ui.market.viewmodel.BusinessCategory;
import com.zenbedex.ui.market.viewmodel.BusinessDetail;
import com.zenbedex.ui.market.viewmodel.BusinessSummary;
import com.zenbedex.widget.market.RainbowRing;

import java.util.ArrayList;
import java.util.List;

import me.drakeet.multitype.MultiTypeAdapter;

/**
 * Stocks main business components
 */
public class MainBusinessCompositionItemView extends LinearLayout {

    private RainbowRing rainbowRing;
    private MultiTypeAdapter adapter;
    /**
     * Given to the adapter in init and only mutated afterwards, so it must never be replaced by
     * another list.
     */
    private List<Object> items = new ArrayList<>();

    public MainBusinessCompositionItemView(Context context) {
        super(context);
        init(context);
    }

    private void init(Context context) {
        // Inflates without attaching so the root can be added with explicit MATCH_PARENT size on
        // both axes.
        View view = LayoutInflater.from(context).inflate(R.layout.layout_main_business_composition_item, this, false);
        addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        rainbowRing = findViewById(R.id.rainbow_ring);
        RecyclerView rvContent = findViewById(R.id.rv_content);
        rvContent.setLayoutManager(new LinearLayoutManager(getContext()));
        // Nested scrolling is off so the list does not scroll on its own inside a scrolling
        // parent.
        rvContent.setNestedScrollingEnabled(false);
        rvContent.setHasFixedSize(true);

        adapter = new MultiTypeAdapter();
        rvContent.setAdapter(adapter);

        adapter.register(BusinessDetail.class, new BusinessItemContentBinder());
        adapter.register(BusinessSummary.class, new BusinessItemTitleBinder());

        adapter.setItems(items);
    }

    public MainBusinessCompositionItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public MainBusinessCompositionItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public void setData(BusinessCategory data) {
        // The category and its detail list must be non-null; an empty list draws no segments and
        // shows only the header row.
        List<BusinessDetail> mainBusinessItemContentList = data.getMainBusinessItemContentList();
        List<RainbowRing.RingSegment> segments = new ArrayList<>();
        float divisor = 0.0f;
        // Sums the parsed fractions, so segments are scaled to their total even when the
        // percentages do not add up to 100.
        final int length = mainBusinessItemContentList.size();
        for (int i = 0; i < length; i++) {
            divisor += parsePercent(mainBusinessItemContentList.get(i).getProportionOrigin());
        }
        float start = 0.0f;
        for (int i = 0; i < length; i++) {
            BusinessDetail item = mainBusinessItemContentList.get(i);
            float sweep;
            // The last segment takes whatever angle remains, so the ring always closes at exactly
            // 360 degrees; for "50%", "30%", "20%" the sweeps are 180, 108 and 72.
            if (i == length - 1) {
                sweep = 360.0f - start;
            } else {
                float percent = parsePercent(item.getProportionOrigin());
                // When nothing parses, the divisor is 0 and each segment but the last gets an
                // equal share, e.g. 120 degrees each for three items.
                sweep = divisor == 0.0f ? 360.0f / length : (360.0f * percent) / divisor;
            }
            // Every start angle is shifted by -90 degrees, and the item's index is passed with its
            // segment.
            segments.add(new RainbowRing.RingSegment(-90 + start, sweep, item.getIndex()));
            start += sweep;
        }
        rainbowRing.setData(new RainbowRing.RingData(segments));

        items.clear();
        Resources resources = getResources();
        // The header row goes first and is drawn by the title binder registered for
        // BusinessSummary.
        items.add(new BusinessSummary(resources.getString(R.string.main_business_name),
                resources.getString(R.string.revenue),
                resources.getString(R.string.on_year_growth),
                resources.getString(R.string.main_business_proportion)));
        items.addAll(mainBusinessItemContentList);
        adapter.notifyDataSetChanged();
    }

    private float parsePercent(String percent) {
        // Expects a non-null string; "12.5%" becomes 0.125, and text that does not parse counts as
        // 0.
        percent = percent.replace("%", "");
        return NumberUtils.parseFloatOr(percent, 0.0F) / 100f;
    }
}
