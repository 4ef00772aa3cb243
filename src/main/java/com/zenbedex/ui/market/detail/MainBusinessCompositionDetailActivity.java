/*
 * Shows a stock's main business composition per reporting period in a ViewPager with a tab
 * indicator, filtered by radio buttons for all, half-year and year periods. start packs the market
 * code, stock code and display name into the intent. initViews reads them, issues the first load
 * for period 0 and then wires the filters. MainBusinessLoader reports back through the
 * WarrantListener methods. onItemClick copies a result into the shared BusinessReport and
 * refreshes the pager, and onRefresh empties it and shows the error state.
 */
package com.zenbedex.ui.market.detail;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.viewpager.widget.ViewPager;

import cn.belnorex.utils.StringUtils;

import com.zenbedex.R;
import com.zenbedex.core.base.BaseActivity;
import com.zenbedex.ui.market.action.MainBusinessHelper;
import com.zenbedex.ui.market.adapter.MarketPagerAdapter;
import com.zenbedex.ui.market.contract.WarrantListener;
import com.zenbedex.ui.market.finance.MainBusinessLoader;
import com.zenbedex.ui.market.viewmodel.BusinessReport;
import com.zenbedex.util.SystemUtils;
import com.zenbedex.widget.SubtitleLayout;
import com.zenbedex.widget.horizontalscrollview.CenterScaleIndicator;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 主营构成
 */
public class MainBusinessCompositionDetailActivity extends BaseActivity implements WarrantListener {

    private String marketCode;
    private String stockCode;
    private ViewPager viewPager;
    private CenterScaleIndicator tabIndicator;
    private MainBusinessLoader presenter;
    private MarketPagerAdapter pagerAdapter;
    private RadioButton allButton;
    private RadioGroup filterGroup;
    /**
     * One instance is shared with the pager adapter. Results are copied into its list and map in
     * place, so the adapter sees them after notifyDataSetChanged.
     */
    private BusinessReport viewModel = new BusinessReport(new ArrayList<>(), new HashMap<>());

    private void initListeners() {
        RadioGroup radioGroup = findViewById(R.id.rg_filter);
        // Checking isPressed limits loading to user taps. A setChecked call from code, as in the
        // default case of selectFilter, does not start a second load.
        radioGroup.setOnCheckedChangeListener((group, checkedId) -> {
            if (group.findViewById(checkedId).isPressed()) {
                selectFilter(checkedId);
            }
        });
        // Retry reloads whichever filter is currently checked.
        getHelper().setRetryListener(v -> selectFilter(filterGroup.getCheckedRadioButtonId()));
    }

    public static void start(Context context, String marketCode, String stockCode, String stockMixName) {
        Intent intent = new Intent(context, MainBusinessCompositionDetailActivity.class);
        intent.putExtra("marketcode", marketCode);
        intent.putExtra("stockcode", stockCode);
        intent.putExtra("stock_mix_name", stockMixName);
        SystemUtils.startIntent(context, intent);
    }

    /**
     * The returned subscription is kept with the activity's disposables.
     */
    private void loadByPeriod(int period) {
        addDisposables2(presenter.fetchMainBusiness(marketCode, stockCode, period));
    }

    /**
     * The filter ids map to period codes 0, 2 and 4. Any other id, such as -1 when nothing is
     * checked, checks the all button and loads period 0.
     */
    private void selectFilter(int checkId) {
        switch (checkId) {
            case R.id.rb_all:
                loadByPeriod(0);
                break;
            case R.id.rb_half:
                loadByPeriod(2);
                break;
            case R.id.rb_year:
                loadByPeriod(4);
                break;
            default:
                allButton.setChecked(true);
                loadByPeriod(0);
                break;
        }
    }

    @Override
    public void initViews() {
        setContentView(R.layout.activity_main_business_composition);
        tabIndicator = findViewById(R.id.tab_indicator);
        viewPager = findViewById(R.id.main_view_pager);
        allButton = findViewById(R.id.rb_all);
        filterGroup = findViewById(R.id.rg_filter);
        // Missing extras become empty strings before they reach the loader and the adapter.
        marketCode = StringUtils.nullToEmpty(getIntent().getStringExtra("marketcode"));
        stockCode = StringUtils.nullToEmpty(getIntent().getStringExtra("stockcode"));
        presenter = new MainBusinessLoader(this);
        pagerAdapter = new MarketPagerAdapter(this, marketCode, stockCode, viewModel);
        viewPager.setAdapter(pagerAdapter);
        tabIndicator.setViewPager(viewPager);
        SubtitleLayout view = findViewById(R.id.subtitle_layout);
        view.setSubtitle(getIntent().getStringExtra("stock_mix_name"));
        loadByPeriod(0);
        initListeners();
    }

    /**
     * Returns to the first page and empties the shared report. It then rebinds the indicator to
     * the emptied pager and shows the error view with false.
     */
    @Override
    public void onRefresh() {
        viewPager.setCurrentItem(0);
        viewModel.getYearModelList().clear();
        viewModel.getMainBusinessItemMap().clear();
        pagerAdapter.notifyDataSetChanged();
        tabIndicator.setViewPager(viewPager);
        getHelper().showError(this, false);
    }

    @Override
    public void onItemClick(BusinessReport businessReport, int mode) {
        getHelper().restoreContent();
        // An empty result keeps the current pages and shows the error, passing whether earlier
        // data is present.
        if (businessReport.getYearModelList().isEmpty()) {
            getHelper().showError(this, !viewModel.getYearModelList().isEmpty());
        } else {
            // Only mode 0 results decide which filters are visible. The year button shows when the
            // list has type 4 and the half button when it has type 2, the same codes selectFilter
            // loads.
            if (mode == 0) {
                if (MainBusinessHelper.containsType(businessReport.getYearModelList(), 4)) {
                    findViewById(R.id.rb_year).setVisibility(View.VISIBLE);
                } else {
                    findViewById(R.id.rb_year).setVisibility(View.GONE);
                }
                if (MainBusinessHelper.containsType(businessReport.getYearModelList(), 2)) {
                    findViewById(R.id.rb_half).setVisibility(View.VISIBLE);
                } else {
                    findViewById(R.id.rb_half).setVisibility(View.GONE);
                }
            }
            // The old data is cleared before the new data is added so earlier periods do not
            // linger. The indicator is rebound and page 0 selected because the page count can
            // change.
            viewModel.getYearModelList().clear();
            viewModel.getMainBusinessItemMap().clear();
            viewModel.getYearModelList().addAll(businessReport.getYearModelList());
            viewModel.getMainBusinessItemMap().putAll(businessReport.getMainBusinessItemMap());
            pagerAdapter.notifyDataSetChanged();
            tabIndicator.setViewPager(viewPager);
            viewPager.setCurrentItem(0);
        }
    }
}
