/*
 * Opens the trading screen for one stock by placing a TradeHasAccountFragment. The stock comes
 * from a StockBaseModel passed by start under "transaction.param". Without one, initViews fills
 * the fields from routed intent extras through RouteManager.autoValue and builds a placeholder
 * model from the codes and name. A launch with neither a model, a tab extra nor both codes
 * finishes at once.
 */
package com.zenbedex.ui.trade;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import androidx.fragment.app.FragmentTransaction;

import cn.belnorex.logger.LoggerFacade;
import cn.belnorex.route.api.RouteManager;
import cn.belnorex.utils.NumberUtils;
import cn.belnorex.utils.StringUtils;

import com.zenbedex.R;
import com.zenbedex.core.base.BaseActivity;
import com.zenbedex.middleware.model.StockBaseModel;
import com.zenbedex.ui.trade.tabview.TradeHasAccountFragment;

/** 有账户窗口 */
public class HasAccountActivity extends BaseActivity {
    /**
     * These fields are written directly by the generated HasAccountActivity_$AutoValueHelper in
     * this package, so they cannot be private.
     */
    String marketCode;
    String stockCode;
    String stockName;
    int tab = 0;

    public static void start(Context ctx, StockBaseModel model) {
        Intent intent = new Intent(ctx, HasAccountActivity.class);
        intent.putExtra("transaction.param", model);
        ctx.startActivity(intent);
    }

    @Override
    public void initViews() {
        StockBaseModel model = (StockBaseModel) getIntent().getSerializableExtra("transaction.param");
        if (model == null) {
            RouteManager.autoValue(this);
            String msgTab = getIntent().getStringExtra("tab");
            if (!TextUtils.isEmpty(msgTab)) {
                String ff = "yystcok message get [tab : %s] current [tab : %s]";
                LoggerFacade.info(ff, msgTab, tab);
                // A tab that fails to parse keeps the value autoValue left, e.g. "x" leaves the
                // tab as it was. On this path the model stays null.
                tab = NumberUtils.parseIntOr(msgTab, tab);
            } else {
                if (StringUtils.isAnyEmpty(stockCode, marketCode)) {
                    LoggerFacade.verbose("params contains null,   stockCode = %s , marketCode = %s", stockCode, marketCode);
                    finish();
                    return;
                }
                StockBaseModel.Builder builder = StockBaseModel.newBuilder();
                builder.setSecurityName(stockName);
                builder.setSecurityCode(stockCode);
                builder.setMarketCode(marketCode);
                // Only the codes and name are known here, so the quote fields show "--".
                builder.setLastPrice("--");
                builder.setChangeValue("--");
                builder.setChangeRatio("--");
                model = builder.build();
            }
        }
        setContentView(R.layout.order_home);
        FragmentTransaction t = getSupportFragmentManager().beginTransaction();
        // The fragment gets the chosen tab and the model, which is null when a tab extra was given
        // without a model.
        t.replace(R.id.id_fragment_title, TradeHasAccountFragment.newInstance(true, tab, model));
        t.commit();
    }

}
