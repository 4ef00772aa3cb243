/*
 * Builds a tabbed page of daily information lists. setupTabs creates one DailyInfoView for each
 * entry of the parallel tab arrays, and all of them share a single InfoRepository. The views go
 * into a pager whose indicator follows it. Page changes are handed to DailyTabListener, which
 * reads the same arrays by position. Show and hide events reach only the tab frame currently
 * selected in the adapter.
 */
package com.zenbedex.ui.information.tab;

import android.content.Context;
import android.os.Handler;
import android.view.View;

import com.zenbedex.R;
import com.zenbedex.ui.frame.BaseFrame;
import com.zenbedex.ui.frame.FramePagerAdapter;
import com.zenbedex.ui.information.DailyInfoView;
import com.zenbedex.ui.information.data.InfoRepository;
import com.zenbedex.widget.horizontalscrollview.CenterScaleIndicator;
import com.zenbedex.widget.market.NonSlidingViewPager;

import java.util.ArrayList;
import java.util.List;

public class DailyInfoPage extends BaseFrame {

    /**
     * The title, key and argument arrays are read together by index, so entries at the same
     * position describe one tab. All three arrays must keep the same length and order.
     */
    private static final int[] tabTitleRes = new int[]{
            R.string.all, R.string.daily_info_title_hk_stock,
            R.string.daily_info_title_headlines, R.string.daily_info_title_research_report,
            R.string.daily_info_title_announcements
    };

    static final String[] tabKeys = new String[]{
            "all", "ganggu",
            "", "",
            "gonggao"
    };

    static final String[] tabArgs = new String[]{
            "",
            "",
            "",
            "",
            ""
    };


    private CenterScaleIndicator indicator;
    private NonSlidingViewPager viewPager;
    private FramePagerAdapter tabAdapter;


    public DailyInfoPage(Context context) {
        super(context, R.layout.frame_info_daily, context.getString(R.string.daily_info));

        indicator = (CenterScaleIndicator) findViewById(R.id.indicator);

        viewPager = (NonSlidingViewPager) findViewById(R.id.view_pager);
        // With five tabs, a limit of four pages on each side keeps every tab's view built while
        // the user switches between them.
        viewPager.setOffscreenPageLimit(4);

        setupTabs();

        setTrackingName("");
    }

    private void setupTabs() {
        InfoRepository dataSource = new InfoRepository();
        List<BaseFrame> tabList = new ArrayList<>(tabKeys.length);
        // The loop bound comes from the title array while the list is sized from the key array,
        // which is another reason the arrays must stay the same length.
        for (int index = 0; index < tabTitleRes.length; index++) {
            tabList.add(new DailyInfoView(getContext(), getContext().getString(tabTitleRes[index]), tabKeys[index], dataSource));
        }

        tabAdapter = new FramePagerAdapter(tabList);
        viewPager.setAdapter(tabAdapter);
        viewPager.addOnPageChangeListener(new DailyTabListener(this));

        indicator.setViewPager(viewPager);
        // Posted to run after the current message, once the indicator has been laid out, so
        // scrolling to the left edge starts the strip at its first tab.
        new Handler().post(() -> indicator.fullScroll(View.FOCUS_LEFT));

    }

    @Override
    public void onShow() {
        super.onShow();
        tabAdapter.showCurrentFrame();
    }

    @Override
    public void onHide() {
        super.onHide();
        tabAdapter.hideCurrentFrame();

    }
}
