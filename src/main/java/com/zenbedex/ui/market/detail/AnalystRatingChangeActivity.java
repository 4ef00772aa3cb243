/*
 * Shows the list of agency ratings for one security. start routes to this screen with the market
 * code, stock code and stock name as string extras. initViews fills the fields through
 * RouteManager.autoValue, sets up the layout, adapter, title and back button, then calls
 * loadRatings. The query runs on an io thread and shows a loading dot while pending. On the main
 * thread it then fills the adapter, shows the empty-state text, or shows the error placeholder,
 * depending on the outcome.
 */
package com.zenbedex.ui.market.detail;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import cn.belnorex.route.api.RouteBuilder;
import cn.belnorex.route.api.RouteManager;

import com.zenbedex.R;
import com.zenbedex.core.base.BaseActivity;
import com.zenbedex.helper.ErrorMessageHelper;
import com.zenbedex.helper.PlaceholderViewSwitcher;
import com.zenbedex.middleware.http.ProviderHolder;
import com.zenbedex.middleware.http.action.ActionErrors;
import com.zenbedex.middleware.http.action.ActionException;
import com.zenbedex.ui.market.adapter.AgencyRatingAdapter;
import com.zenbedex.widget.graph.library.view.RichFrameLayout;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

public class AnalystRatingChangeActivity extends BaseActivity {
    String marketCode; //证券的marketCode
    String stockName; //证券的名称
    String stockCode; //证券的Code

    private TextView stockNameView;
    private ListView ratingListView;
    private RichFrameLayout frameLayout;
    private AgencyRatingAdapter adapter;

    /**
     * Set to true on the first successful response. showError receives it so the placeholder knows
     * whether content was shown earlier.
     */
    private boolean loaded;
    private PlaceholderViewSwitcher stateHelper = new PlaceholderViewSwitcher();

    private void setupBackButton() {
        View view = findViewById(R.id.backwards);
        view.setOnClickListener(v -> finish());
    }

    private void loadRatings() {
        addDisposables2(ProviderHolder.INSTANCE.getMarketProvider().queryAgencyRatings(marketCode, stockCode)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map(data -> {
                    // A response whose isSuccess is false becomes an ActionException that carries
                    // its code and error, so it reaches the error callback instead of the success
                    // one.
                    if (data.isSuccess()) {
                        return data;
                    }
                    throw new ActionException(data.code, data.error);
                })
                .doOnSubscribe(disposable -> {
                    // The dot marks loading from the moment of subscription. The doFinally step
                    // removes it on success, on error and on disposal alike.
                    frameLayout.showDot();
                })
                .doFinally(() -> frameLayout.removeDot())
                .subscribe(data -> {
                    List list = data.entity;
                    loaded = true;
                    // A null or empty list counts as no data, not as an error, and shows the empty
                    // state. Otherwise any placeholder and earlier empty text are cleared before
                    // the adapter gets the list.
                    if (null != list && !list.isEmpty()) {
                        stateHelper.restoreContent();
                        frameLayout.removeText();
                        adapter.setRatings(list);
                    } else {
                        showEmptyState();
                    }
                }, e -> {
                    // An error for which ActionErrors.codeOf returns -1 is shown as the empty
                    // state. Any other code shows a message and then the error placeholder.
                    if (ActionErrors.codeOf(e) != -1) {
                        ErrorMessageHelper.showThrowableError(e);
                        stateHelper.showError(frameLayout, loaded);
                    } else {
                        showEmptyState();
                    }
                }));
    }

    private void showStockName() {
        stockNameView.setText(getString(R.string.stock_format, stockName, stockCode));
    }

    private void showEmptyState() {
        // Shows the no-data text at size 16 with wrap-content height, then puts the info icon
        // above the text with 18 px of padding.
        TextView emptyText = frameLayout.showText(getString(R.string.no_data), 16, ViewGroup.LayoutParams.WRAP_CONTENT);
        emptyText.setCompoundDrawablePadding(18);
        emptyText.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.empty_state_info, 0, 0);
    }

    public static void start(Context context, String marketCode, String stockCode, String stockName) {
        RouteBuilder builder = RouteManager.route("analystRateDetail");
        // The three values travel as named string extras through the router rather than through an
        // explicit Intent.
        builder.withString("marketCode", marketCode);
        builder.withString("stockCode", stockCode);
        builder.withString("stockName", stockName);
        builder.go(context);
    }


    @Override
    public void initViews() {
        // autoValue must run before anything reads the fields, because showStockName and
        // loadRatings both use marketCode, stockCode and stockName.
        RouteManager.autoValue(this);
        setContentView(R.layout.activity_analyst_rating_change);

        stockNameView = (TextView) findViewById(R.id.stock_name);
        ratingListView = (ListView) findViewById(R.id.list_view);
        frameLayout = (RichFrameLayout) findViewById(R.id.rich_frame_layout);

        adapter = new AgencyRatingAdapter();
        ratingListView.setAdapter(adapter);

        showStockName();
        setupBackButton();

        loadRatings();
    }

}
