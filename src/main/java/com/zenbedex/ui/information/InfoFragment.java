/*
 * Hosts the information tabs: four frames in a ViewPager with a centring indicator, starting at
 * position 1. Fragment visibility is forwarded to the adapter's current frame. Whenever a position
 * other than 0 is selected, a check on the shared repository watches for featured-news changes; on
 * a change it moves the indicator to 0, turns on force fetching and stops the check. Activity
 * results are forwarded to every page that is a FragmentPage.
 */
package com.zenbedex.ui.information;

import android.content.Intent;
import android.os.Bundle;

import androidx.viewpager.widget.ViewPager;

import cn.belnorex.logger.LoggerFacade;

import com.zenbedex.R;
import com.zenbedex.core.base.BaseFragment;
import com.zenbedex.helper.InfoTipHelper;
import com.zenbedex.ui.frame.BaseFrame;
import com.zenbedex.ui.frame.FramePagerAdapter;
import com.zenbedex.ui.information.cache.InfoCache;
import com.zenbedex.ui.information.data.InfoRepository;
import com.zenbedex.ui.information.tab.DailyInfoPage;
import com.zenbedex.ui.information.tab.FeaturedNewsPage;
import com.zenbedex.ui.information.tab.FragmentPage;
import com.zenbedex.ui.information.tab.RecommendPage;
import com.zenbedex.ui.information.tab.SelfSelectPage;
import com.zenbedex.widget.horizontalscrollview.CenterScaleIndicator;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

public class InfoFragment extends BaseFragment {

    /**
     * Indexed by pager position; InfoTabChangeListener bounds the index by TAB_IDS but also reads
     * TAB_TYPES, so both arrays need the same length.
     */
    static final String[] TAB_IDS = {"V2_T6_04_001", "V2_T6_03_001", "V2_T6_06_001", "V2_T6_05_001"};
    static final String[] TAB_TYPES = {"selected", "recommended", "daily", "favorite"};

    ViewPager viewPager;
    CenterScaleIndicator indicator;

    private FramePagerAdapter pagerAdapter;
    private Disposable featuredDisposable;
    /**
     * Shared by FeaturedNewsPage and SelfSelectPage, so the force-fetching flag set here reaches
     * the featured page.
     */
    InfoRepository featuredRepository = new InfoRepository();

    /**
     * The order of adds fixes pager positions; position 0 must stay FeaturedNewsPage because
     * updateFeaturedStatus treats 0 specially.
     */
    List<BaseFrame> pages = new ArrayList<>(3);

    private void disposeQuietly(Disposable disposable) {
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }

    }

    @Override
    public void onUserInvisible() {
        super.onUserInvisible();
        // The adapter is null until createContentView has run.
        if (pagerAdapter != null) {
            pagerAdapter.hideCurrentFrame();
        }

        // Stops the featured check while hidden; onUserVisible restarts it with force, i.e. no
        // delay.
        disposeQuietly(featuredDisposable);
    }

    @Override
    public void onUserVisible() {
        super.onUserVisible();
        if (pagerAdapter != null) {
            pagerAdapter.showCurrentFrame();
            updateFeaturedStatus(true, pagerAdapter.getCurrentPosition());
        }
        InfoCache.getInstance().setInDetailPage(false);
        InfoTipHelper.showInfoTipsIfNeeded(getActivity());
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every page gets the result, not only the current one.
        for (BaseFrame frame : pages) {
            if (frame instanceof FragmentPage) {
                ((FragmentPage) frame).onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        pagerAdapter.clearFrames();
    }

    @Override
    protected void createContentView(Bundle s) {
        inflateView(R.layout.fragment_info);
        indicator = findView(R.id.pagerIndicator);
        viewPager = findView(R.id.viewPager);
        pages.add(new FeaturedNewsPage(getActivity(), featuredRepository));
        pages.add(new RecommendPage(this));
        pages.add(new DailyInfoPage(getActivity()));
        pages.add(new SelfSelectPage(getActivity(), featuredRepository));
        pagerAdapter = new FramePagerAdapter(pages);
        viewPager.setAdapter(pagerAdapter);
        // Opens on RecommendPage; the listener is added afterwards, so this initial selection is
        // not tracked.
        viewPager.setCurrentItem(1);
        // The listener tracks each selection and calls updateFeaturedStatus with force false.
        viewPager.addOnPageChangeListener(new InfoTabChangeListener(this));
        indicator.setViewPager(viewPager);
    }

    /**
     * Position 0 stops the check. Elsewhere a new check starts only if none is running; for
     * example moving from tab 0 to tab 2 starts one with delay 600, while moving from 1 to 2 keeps
     * the running one.
     */
    void updateFeaturedStatus(boolean force, int position) {
        if (position == 0) {
            disposeQuietly(featuredDisposable);
            indicator.setIndicatorPosition(0, false);
        } else if (featuredDisposable == null || featuredDisposable.isDisposed()) {
            long delay = force ? 0 : 600;
            featuredDisposable = featuredRepository.checkFeaturedNewsUpdated(delay, 600)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(change -> {
                        LoggerFacade.info("the featurednews have updated, change status is %s", change);
                        if (change) {
                            int currentPosition = pagerAdapter.getCurrentPosition();
                            // Re-read at emission time because the user may have reached position
                            // 0 since the check began.
                            if (currentPosition != 0) {
                                indicator.setIndicatorPosition(0, true);
                                featuredRepository.setForceFetching(true);
                                // Disposes its own subscription from inside the callback, so no
                                // further change events arrive.
                                disposeQuietly(featuredDisposable);
                            }
                        }
                    });
        }
    }
}
