/*
 * Edit screen for the portfolio lists, with one PortfolioEditListFrame per tab in a swipeable
 * pager under a centred indicator. The position tab is added first, and only for a logged-in user
 * when the debug flags enable positions, so the pager holds either four or five frames. The other
 * frames follow in a fixed order, each given its own integer. Every frame is kept alive offscreen,
 * and the pager adapter is told to refresh each time the screen resumes.
 */
package com.zenbedex.ui.portfolio;

import androidx.viewpager.widget.ViewPager;

import com.zenbedex.R;
import com.zenbedex.base.BaseApplication;
import com.zenbedex.base.debug.DebugFlags;
import com.zenbedex.core.base.AnimationType;
import com.zenbedex.core.base.BaseActivity;
import com.zenbedex.middleware.cache.LoginStateManager;
import com.zenbedex.ui.frame.BaseFrame;
import com.zenbedex.ui.frame.FramePagerAdapter;
import com.zenbedex.widget.ScrollableViewPager;
import com.zenbedex.widget.horizontalscrollview.CenterScaleIndicator;

import java.util.ArrayList;
import java.util.List;

public class PortfolioEditActivity extends BaseActivity implements ViewPager.OnPageChangeListener {

    private CenterScaleIndicator indicator;
    private ScrollableViewPager viewPager;
    private FramePagerAdapter adapter;

    @Override
    public void initViews() {
        setContentView(R.layout.activity_stock_edit);
        indicator = (CenterScaleIndicator) findViewById(R.id.pagerIndicator);
        viewPager = findViewById(R.id.stockListViewPager);

        boolean isLogin = LoginStateManager.isLoggedIn();
        List<BaseFrame> frames = new ArrayList<>();
        if (isLogin && DebugFlags.instance.isPositionEnabled()) {
            frames.add(new PortfolioEditListFrame(this, BaseApplication.getStringRes(R.string.position), 0));
        }
        frames.add(new PortfolioEditListFrame(this, BaseApplication.getStringRes(R.string.all), 1));
        frames.add(new PortfolioEditListFrame(this, BaseApplication.getStringRes(R.string.hk_stocks), 3));
        frames.add(new PortfolioEditListFrame(this, BaseApplication.getStringRes(R.string.us_stocks), 4));
        frames.add(new PortfolioEditListFrame(this, BaseApplication.getStringRes(R.string.hs), 2));

        adapter = new FramePagerAdapter(frames);
        viewPager.setAdapter(adapter);
        // A limit of count minus one keeps every frame attached; with five frames the limit is 4.
        viewPager.setOffscreenPageLimit(adapter.getCount() - 1);

        findViewById(R.id.tv_finish).setOnClickListener(v -> {
            finishAndHideKeyboard();
            overrideTransition(AnimationType.FADE_IN_FADE_OUT);
        });

        viewPager.addOnPageChangeListener(this);

        // The extra is a pager index, not a frame number: index 0 is the position tab when it
        // exists and the all tab otherwise.
        int tabIndex = getIntent().getIntExtra("tab.index", 0);
        viewPager.setCurrentItem(tabIndex);

        indicator.setViewPager(viewPager);
        setPageName("编辑页面");
    }

    @Override
    public void onPageSelected(int position) {
        viewPager.setCurrentItem(position);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    protected void onResume() {
        super.onResume();
        adapter.notifyDataSetChanged();
    }
}
