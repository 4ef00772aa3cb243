/*
 * Screen with one switch for portfolio recommendations. start passes the caller's known value as
 * the checked extra, which is shown at once; only when that value is false does the screen ask the
 * presenter for the stored setting. Each toggle saves the new state. Only the latest load and save
 * subscriptions are kept, and both are disposed in onDestroy.
 */
package com.zenbedex.ui.personal;

import android.content.Context;
import android.content.Intent;

import com.zenbedex.R;
import com.zenbedex.core.base.BaseActivity;
import com.zenbedex.helper.ErrorMessageHelper;
import com.zenbedex.http.model.portfolio.RecommendSwitchModel;
import com.zenbedex.http.rx.RxTransformers;
import com.zenbedex.ui.portfolio.presenter.RecommendStockPresenter;
import com.zenbedex.widget.SwitchButton;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

/**
 * 组合推荐设置
 */
public class PortfolioRecommendSettingActivity extends BaseActivity {

    private SwitchButton switchButton;
    private RecommendStockPresenter presenter;
    private Disposable loadDisposable;
    private Disposable saveDisposable;
    private boolean initialChecked;

    /**
     * Status sent in RecommendSwitchModel: 2 when checked, 1 when not.
     */
    private int getSwitchStatus() {
        return switchButton.isChecked() ? 2 : 1;
    }

    private void loadRecommendSetting() {
        // A true extra skips the query, so the stored setting is fetched only when the caller
        // passed false.
        if (initialChecked) {
            return;
        }
        RxTransformers.disposeQuietly(loadDisposable);
        loadDisposable = presenter.isRecommendEnabled()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(yes -> switchButton.setCheckedImmediately(yes));
    }

    private void saveRecommendSetting() {
        RxTransformers.disposeQuietly(saveDisposable);
        // Disposing the previous save means only the latest toggle's outcome is observed. Success
        // is ignored, and errors are shown through ErrorMessageHelper.
        saveDisposable = presenter.updateRecommendSwitch(new RecommendSwitchModel(getSwitchStatus()))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((Consumer<Object>) o -> {
                }, (Consumer<Throwable>) ErrorMessageHelper::showThrowableError);
    }

    @Override
    public void initViews() {
        setContentView(R.layout.activity_portfolio_recommend_setting);
        switchButton = findViewById(R.id.switch_button);
        presenter = new RecommendStockPresenter();
        initialChecked = getIntent().getBooleanExtra("checked", false);
        switchButton.setCheckedImmediately(initialChecked);
        loadRecommendSetting();
        // The listener is attached after the first setCheckedImmediately, so showing the initial
        // value does not call saveRecommendSetting.
        switchButton.setOnCheckedChangeListener((buttonView, isChecked) -> saveRecommendSetting());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        RxTransformers.disposeQuietly(loadDisposable);
        RxTransformers.disposeQuietly(saveDisposable);
    }

    public static void start(Context context, boolean recommend) {
        Intent intent = new Intent(context, PortfolioRecommendSettingActivity.class);
        intent.putExtra("checked", recommend);
        context.startActivity(intent);
    }
}
