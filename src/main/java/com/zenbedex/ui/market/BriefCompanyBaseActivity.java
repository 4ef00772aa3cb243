/*
 * Base screen for company detail lists, started through start with market code, stock code and
 * subtitle extras. The final initViews fixes the setup order: layout and subtitle, then the retry
 * hook, the codes from the intent and an optional header, then the subclass's setupHeader and
 * reloadData. Because of that order, both hooks can read the codes and find views in the header.
 * Load errors end in the helper's error display on the list, shaped by isPageable.
 */
package com.zenbedex.ui.market;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import cn.belnorex.utils.support.DensityUtil;

import com.zenbedex.R;
import com.zenbedex.core.base.BaseActivity;
import com.zenbedex.middleware.http.action.ActionErrors;
import com.zenbedex.ui.market.finance.MarketDataRepository;
import com.zenbedex.util.SystemUtils;
import com.zenbedex.widget.SubtitleLayout;
import com.zenbedex.widget.graph.library.view.RichFrameLayout;

import io.reactivex.functions.Consumer;

public abstract class BriefCompanyBaseActivity extends BaseActivity {

    public final MarketDataRepository listModel = new MarketDataRepository();

    private String marketCode, stockCode;

    private LinearLayout linearLayout;
    private RecyclerView recyclerView;
    private RichFrameLayout richFrameLayout;


    /**
     * targetClass is the concrete subclass to open, and initViews reads the extras back under the
     * same keys.
     */
    public static void start(Context context, String marketCode, String stockCode, String subtitle, Class targetClass) {
        Intent intent = new Intent(context, targetClass);
        intent.putExtra("market_code", marketCode);
        intent.putExtra("stock_code", stockCode);
        intent.putExtra("subtitle", subtitle);

        SystemUtils.startIntent(context, intent);
    }


    @Override
    public final void initViews() {
        setContentView(R.layout.activity_brief_company_common);
        //顶级布局
        linearLayout = findViewById(R.id.linear_layout);
        //列表
        recyclerView = findViewById(R.id.recycler_view);
        richFrameLayout = findViewById(R.id.rich_frame_layout);

        //子标题栏
        SubtitleLayout subtitleLayout = findViewById(R.id.subtitle_layout);
        subtitleLayout.setMainTitle(getMainTitleRes());
        subtitleLayout.setSubtitle(getIntent().getStringExtra("subtitle"));


        //设置重加载
        getHelper().setRetryListener(v -> reloadData());

        //基础数据
        marketCode = getIntent().getStringExtra("market_code");
        stockCode = getIntent().getStringExtra("stock_code");

        //头布局(可以没有)
        if (getHeaderLayoutRes() != 0) {
            View headLayout = View.inflate(this, getHeaderLayoutRes(), null);
            int padding = DensityUtil.dp2px(15);
            headLayout.setPadding(padding, padding, padding, 0);

            linearLayout.addView(headLayout,1);
        }

        setupHeader();

        reloadData();
    }


    public int getHeaderLayoutRes() {
        return 0;
    }


    public abstract boolean isPageable();

    public abstract void setupHeader();

    public abstract int getMainTitleRes();

    public abstract void reloadData();

    /**
     * Returns an Rx error handler that turns the throwable into an error code with
     * ActionErrors.codeOf and shows it the same way as showError.
     */
    public Consumer<Throwable> getErrorConsumer() {
        return (throwable) ->
                getHelper().showErrorWithCode(recyclerView, isPageable(), ActionErrors.codeOf(throwable));
    }

    public void removeDot() {
        richFrameLayout.removeDot();
    }


    public String getMarketCode() {
        return marketCode;
    }

    public RecyclerView getRecyclerView() {
        return recyclerView;
    }

    public String getStockCode() {
        return stockCode;
    }


    /**
     * Loading shows as a dot on the rich frame layout, and removeDot clears it.
     */
    public void showLoadingView() {
        richFrameLayout.showDot();
    }


    public void showError(int errorCode) {
        getHelper().showErrorWithCode(recyclerView, isPageable(), errorCode);
    }



}
