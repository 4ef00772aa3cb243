/*
 * Shows two hot stock lists as swipeable pages under a centred indicator. initViews inflates the
 * layout and looks up the indicator and pager before setupPager uses them. setupPager builds one
 * HotStockPage for each type string, "d" and "w", wraps them in a FramePagerAdapter and attaches a
 * listener that records an event when the second page is selected. The back button closes the
 * screen and hides the keyboard.
 */
package com.zenbedex.ui.portfolio;

import androidx.viewpager.widget.ViewPager;

import com.zenbedex.R;
import com.zenbedex.core.base.BaseActivity;
import com.zenbedex.ui.frame.BaseFrame;
import com.zenbedex.ui.frame.FramePagerAdapter;
import com.zenbedex.widget.horizontalscrollview.CenterScaleIndicator;

import java.util.ArrayList;
import java.util.List;

public class HotStockActivity extends BaseActivity {

    private CenterScaleIndicator indicator;
    private ViewPager viewPager;
    private FramePagerAdapter adapter;

    private void setupPager() {
        List<BaseFrame> frames = new ArrayList<>();
        frames.add(new HotStockPage(this, getString(R.string.hot_soar), "d"));
        frames.add(new HotStockPage(this, getString(R.string.week_hottest), "w"));

        adapter = new FramePagerAdapter(frames);
        viewPager.setAdapter(adapter);
        viewPager.addOnPageChangeListener(new HotStockPageChangeListener(this));
        indicator.setViewPager(viewPager);
    }

    @Override
    public void initViews() {
        setContentView(R.layout.activity_hot_stock);
        indicator = findViewById(R.id.indicator);
        viewPager = findViewById(R.id.view_pager);
        findViewById(R.id.backwards).setOnClickListener(view -> finishAndHideKeyboard());
        setupPager();
        setPageName("热门股票页面");
    }
}
