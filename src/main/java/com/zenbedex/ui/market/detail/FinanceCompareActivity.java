/*
 * Shows a stock's finance comparison in a pager, with one CompareProgressPage for each entry in
 * ResourceIds. start packs the market code, stock code, name and a period code into the intent.
 * initViews reads them back, builds the pages around one shared FinanceRepository and attaches the
 * pager to the tab indicator. It then opens the page whose period matches the requested code.
 */
package com.zenbedex.ui.market.detail;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.zenbedex.R;
import com.zenbedex.core.base.BaseActivity;
import com.zenbedex.ui.frame.FramePagerAdapter;
import com.zenbedex.ui.market.action.ResourceIds;
import com.zenbedex.ui.market.finance.FinanceRepository;
import com.zenbedex.widget.horizontalscrollview.CenterScaleIndicator;

import java.util.ArrayList;
import java.util.List;

public class FinanceCompareActivity extends BaseActivity {
    private String marketCode;
    private String stockCode;
    private TextView subtitleView;

    @Override
    public void initViews() {
        setContentView(R.layout.activity_finance_compare);

        Intent intent = getIntent();
        marketCode = intent.getStringExtra("market_code");
        stockCode = intent.getStringExtra("stock_code");
        // Defaults to -1 when the extra is absent, in which case findItemIndex falls back to the
        // first page.
        int period = intent.getIntExtra("item", -1);

        subtitleView = (TextView) findViewById(R.id.subtitle);
        CenterScaleIndicator tabLayout = (CenterScaleIndicator) findViewById(R.id.tab_layout);
        ViewPager viewPager = (ViewPager) findViewById(R.id.view_pager);

        findViewById(R.id.back).setOnClickListener((View v) -> {
            this.finish();
        });

        subtitleView.setText(intent.getStringExtra("stock_name"));

        List<CompareProgressPage> framePageList = buildTabs();
        viewPager.setAdapter(new FramePagerAdapter(framePageList));
        tabLayout.setViewPager(viewPager);

        int current = findItemIndex(framePageList, period);
        viewPager.setCurrentItem(current);
    }

    /**
     * Returns the index of the first page whose period equals code. A code of zero or less, or one
     * that no page has, gives 0. For example, code 3 with pages of periods 1, 2 and 3 returns 2.
     */
    private int findItemIndex(List<CompareProgressPage> pages, int code) {
        if (code <= 0) {
            return 0;
        }

        for (int i = 0; i < pages.size(); i++) {
            CompareProgressPage fragment = pages.get(i);
            if (fragment.getPeriod() == code) {
                return i;
            }
        }
        return 0;
    }

    private List<CompareProgressPage> buildTabs() {
        // All pages share one repository. resourceIds and codes are read in step by index, so
        // codes needs at least as many entries as resourceIds.
        FinanceRepository repo = new FinanceRepository(this, marketCode, stockCode);

        List<CompareProgressPage> pageList = new ArrayList<>(ResourceIds.resourceIds.length);
        for (int i = 0; i < ResourceIds.resourceIds.length; i++) {
            pageList.add(new CompareProgressPage(this, repo, ResourceIds.resourceIds[i], ResourceIds.codes[i]));
        }

        return pageList;
    }

    public static void start(Context context, String market, String code, String name, int itemCode) {
        Intent intent = new Intent(context, FinanceCompareActivity.class);
        intent.putExtra("market_code", market);
        intent.putExtra("stock_code", code);
        intent.putExtra("stock_name", name);
        intent.putExtra("item", itemCode);
        context.startActivity(intent);
    }
}
