/*
 * Hosts the market screen. createContentView inflates the layout, wires the search entry and then
 * calls initView. initView builds four MarketTabView frames in a FramePagerAdapter and binds the
 * ViewPager and CenterScaleIndicator to it. The order of the frames fixes the page positions that
 * MarketTabChangeListener turns into tracking codes. The visibility and teardown callbacks pass on
 * to the adapter to hide, show or clear the current frame.
 */
package com.zenbedex.ui.market.tabview;

import android.content.Intent;
import android.os.Bundle;

import androidx.viewpager.widget.ViewPager;

import com.zenbedex.R;
import com.zenbedex.core.base.BaseFragment;
import com.zenbedex.helper.InfoTipHelper;
import com.zenbedex.middleware.EventTracker;
import com.zenbedex.ui.frame.FramePagerAdapter;
import com.zenbedex.ui.portfolio.PortfolioSearchActivity;
import com.zenbedex.widget.horizontalscrollview.CenterScaleIndicator;

import java.util.ArrayList;
import java.util.List;

public class MarketFragment extends BaseFragment {

	private CenterScaleIndicator pagerIndicator;
	/**
	 * Package-private so MarketTabChangeListener can move it to the selected page.
	 */
	ViewPager viewPager;
	private FramePagerAdapter marketAdapter;

	public static BaseFragment newInstance(Bundle bundle) {
		MarketFragment fragment = new MarketFragment();
		fragment.setArguments(bundle);
		return fragment;
	}

	/**
	 * Must run after createContentView has looked up viewPager and pagerIndicator, since both are
	 * dereferenced here. Positions 0 to 3 hold the hk, us, hs and hgt frames in that order.
	 */
	private void initView() {
		List frames = new ArrayList<>();
		frames.add(new MarketTabView(getActivity(), "hk", getString(R.string.hk_stocks), "市场-港股页面"));
		frames.add(new MarketTabView(getActivity(), "us", getString(R.string.us_stocks), "市场-美股页面"));
		frames.add(new MarketTabView(getActivity(), "hs", getString(R.string.hs), "市场-沪深页面"));
		frames.add(new MarketTabView(getActivity(), "hgt", getString(R.string.hsgt_stocks), "市场-沪深港通页面"));

		marketAdapter = new FramePagerAdapter(frames);
		viewPager.addOnPageChangeListener(new MarketTabChangeListener(this));
		viewPager.setAdapter(marketAdapter);

		// Bound after setAdapter so the indicator sees the filled pager.
		pagerIndicator.setViewPager(viewPager);
	}

	@Override
	public void onUserInvisible() {
		super.onUserInvisible();
		// The adapter stays null until initView runs, so a visibility change that arrives earlier
		// is ignored here and in onUserVisible.
		if (marketAdapter != null) {
			marketAdapter.hideCurrentFrame();
		}
	}

	@Override
	public void onUserVisible() {
		super.onUserVisible();
		if (marketAdapter != null) {
			marketAdapter.showCurrentFrame();
		}
		InfoTipHelper.showInfoTipsIfNeeded(getActivity());
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Same guard as the visibility callbacks: frames are cleared only if initView has built
		// the adapter.
		if (marketAdapter != null) {
			marketAdapter.clearFrames();
		}
	}

	@Override
	final protected void createContentView(Bundle savedInstanceState) {
		inflateView(R.layout.fragment_market);

		viewPager = (ViewPager) findView(R.id.vp_market);
		pagerIndicator = (CenterScaleIndicator) findView(R.id.pager_indicator);

		findView(R.id.fl_search).setOnClickListener(v -> {
			EventTracker.track(getActivity(), "V2_T1_08_001");
			startActivity(new Intent(getActivity(), PortfolioSearchActivity.class));
		});

		initView();
	}

}
