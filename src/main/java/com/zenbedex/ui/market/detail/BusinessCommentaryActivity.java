/*
 * Shows a security's operating-status commentary as swipeable text pages with a centred indicator.
 * start passes the market code, stock code, subtitle and a default page index as extras. initViews
 * builds the request Observable from MarketDataRepository and subscribes to it in bindData; the
 * retry listener calls bindData again with the same Observable. A strict-success response becomes
 * up to two scrolling text pages, one each for the retrospect and prospect fields when they are
 * non-empty. The pager then shows the requested index, or page 0 when that index is out of range.
 */
package com.zenbedex.ui.market.detail;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import cn.belnorex.utils.support.DensityUtil;

import com.zenbedex.R;
import com.zenbedex.core.base.BaseActivity;
import com.zenbedex.http.model.Data;
import com.zenbedex.http.model.market.HKCompanyResp;
import com.zenbedex.ui.frame.GraphPagerAdapter;
import com.zenbedex.ui.market.finance.MarketDataRepository;
import com.zenbedex.util.SystemUtils;
import com.zenbedex.widget.SubtitleLayout;
import com.zenbedex.widget.horizontalscrollview.CenterScaleIndicator;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.List;

public class BusinessCommentaryActivity extends BaseActivity {

    public static void start(Context context, String marketCode, String stockCode, String stockName, int index) {
        Intent intent = new Intent(context, BusinessCommentaryActivity.class);
        intent.putExtra("market_code", marketCode);
        intent.putExtra("stock_code", stockCode);
        intent.putExtra("subtitle", stockName);
        intent.putExtra("default_index", index);
        SystemUtils.startIntent(context, intent);
    }


    @Override
    public void initViews() {

        // The Observable is built once from the launch extras and reused for every retry, so each
        // retry repeats the same market and stock codes.
        Observable<Data<HKCompanyResp.OperatingStatusModel>> observable = new MarketDataRepository().getOperatingStatus(getIntent().getStringExtra("market_code"), getIntent().getStringExtra("stock_code"));

        setContentView(R.layout.activity_business_commentary);
        SubtitleLayout subtitleLayout = (SubtitleLayout) findViewById(R.id.subtitle_layout);
        subtitleLayout.setSubtitle(getIntent().getStringExtra("subtitle"));
        CenterScaleIndicator indicator = (CenterScaleIndicator) findViewById(R.id.indicator);
        ViewPager pager = (ViewPager) findViewById(R.id.view_pager);
        GraphPagerAdapter adapter = new CommentaryTitleAdapter(this);
        pager.setAdapter(adapter);
        // Retry resubscribes with the same indicator, pager and adapter that initViews created.
        getHelper().setRetryListener(view -> bindData(observable, indicator, pager, adapter));

        bindData(observable, indicator, pager, adapter);

    }

    private void bindData(Observable<Data<HKCompanyResp.OperatingStatusModel>> observable, CenterScaleIndicator indicator, ViewPager pager, GraphPagerAdapter adapter) {
        addDisposables2(observable
                .subscribe(
                        data -> {
                            if (data.isStrictSuccess()) {
                                int position = getIntent().getIntExtra("default_index", 0);
                                List<View> views = buildPages(data.entity);
                                // Example: default_index 1 with only a retrospect page yields one
                                // view, so 1 >= 1 resets the position to 0. A negative index also
                                // falls back to 0.
                                if (position < 0 || position >= views.size()) {
                                    position = 0;
                                }
                                adapter.setViews(buildPages(data.entity));
                                // The pager is moved without animation before setViewPager, so it
                                // is already on the chosen page when the indicator is attached.
                                pager.setCurrentItem(position, false);
                                indicator.setViewPager(pager);
                                getHelper().restoreContent();
                            } else {
                                // The tab count tells showErrorWithCode whether pages were shown
                                // before, and getStrictCode supplies the code to report.
                                getHelper().showErrorWithCode(self(), indicator.getTabCount() > 0, data.getStrictCode());
                            }
                        }));
    }

    /**
     * Capacity 2 matches the two possible pages. A model with both fields empty yields an empty
     * list, so no pages are created.
     */
    private List<View> buildPages(HKCompanyResp.OperatingStatusModel statusModel) {
        List<View> list = new ArrayList<>(2);
        if (!TextUtils.isEmpty(statusModel.retrospect)) {
            list.add(createPage(R.string.look_back, statusModel.retrospect));
        }
        if (!TextUtils.isEmpty(statusModel.prospect)) {
            list.add(createPage(R.string.expectation, statusModel.prospect));
        }
        return list;
    }

    private View createPage(int titleResId, String text) {
        ScrollView scrollView = new ScrollView(this);
        TextView content = new TextView(this);
        content.setTextSize(15f);
        // 15 dp is converted to pixels and used on all four sides. Line spacing is 1.5 times the
        // text's normal spacing.
        int padding = DensityUtil.dp2px(15f);
        content.setPadding(padding, padding, padding, padding);
        content.setTextColor(ContextCompat.getColor(this, R.color.white_color_80));
        content.setText(text);
        content.setLineSpacing(0, 1.5f);
        scrollView.addView(content);
        // The page's title string is stored as the ScrollView's tag rather than being passed to
        // the adapter separately.
        scrollView.setTag(getString(titleResId));
        return scrollView;

    }
}
