/*
 * Shows one broker's change in holdings of a security: the broker name, net shares, hold ratio
 * before and after, and a horizontal bar whose filled length and color show the size and direction
 * of the change. The rise and fall colors are read from the green-up-red-down app setting once,
 * when the view is built, so a later change to that setting affects only views built afterwards.
 * setData records the broker name and id. The click handler sends those, along with the security
 * given to the constructor, to BrokerHoldingDetailActivity.
 */
package com.zenbedex.ui.market.widget;

import android.content.Context;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.zenbedex.R;
import com.zenbedex.http.model.market.BrokerHoldingChangeItemData;
import com.zenbedex.http.model.market.SecurityBasicInfo;
import com.zenbedex.middleware.manager.AppConfigManager;
import com.zenbedex.ui.market.broker.BrokerHoldingDetailActivity;

public class BrokerHoldingChangeItemView extends LinearLayout {
    private TextView brokerNameView;
    private ProgressBar progressBar;
    private TextView sharesView;
    private TextView beforeChangeRatioView;
    private TextView afterChangeRatioView;
    /**
     * The security is set once by the constructor, and every click reuses it.
     */
    private SecurityBasicInfo securityInfo;
    private String brokerId;
    private String brokerName;
    private int upColor;
    private int downColor;

    public BrokerHoldingChangeItemView(Context context, SecurityBasicInfo securityInfo) {
        super(context);
        this.securityInfo = securityInfo;
        bindViews(context);
    }

    private void bindViews(Context context) {
        setOrientation(VERTICAL);
        inflate(context, R.layout.layout_broker_holding_change_item, this);
        brokerNameView = findViewById(R.id.broker_name);
        progressBar = findViewById(R.id.broker_progress);
        sharesView = findViewById(R.id.shares);
        beforeChangeRatioView = findViewById(R.id.before_change_ratio);
        afterChangeRatioView = findViewById(R.id.after_change_ratio);

        boolean isGreenUpRedDown = AppConfigManager.getInstance().isGreenUpRedDown();
        upColor = ContextCompat.getColor(context, isGreenUpRedDown ? R.color.light_green : R.color.bar_red);
        downColor = ContextCompat.getColor(context, isGreenUpRedDown ? R.color.bar_red : R.color.light_green);

        int bgColor = ContextCompat.getColor(context, R.color.st_bg_trade_div_black);
        progressBar.setBackgroundColor(bgColor);

        // The lambda reads brokerName and brokerId when the click happens, so it uses the values
        // from the latest setData; before any setData, both are null.
        setOnClickListener(v -> {
            BrokerHoldingDetailActivity.start(context, securityInfo, brokerName, brokerId);
        });
    }

    /**
     * A new ClipDrawable is built on each call because its color depends on isUp. With START
     * gravity and HORIZONTAL clipping, only the left part of the color shows, in proportion to
     * progress against the bar's maximum.
     */
    private void updateProgressBar(int progress, boolean isUp) {
        Drawable progressDrawable = new ClipDrawable(
                new ColorDrawable(isUp ? upColor : downColor),
                Gravity.START,
                ClipDrawable.HORIZONTAL
        );
        progressBar.setProgressDrawable(progressDrawable);
        progressBar.setProgress(progress);
    }

    public void setData(BrokerHoldingChangeItemData data, int progress, boolean isUp){
        if(data == null) {
            return;
        }
        brokerName = data.getBrokerName();
        brokerId = data.getBrokerId();
        brokerNameView.setText(data.getBrokerName());
        sharesView.setText(data.getNetSharesString());
        beforeChangeRatioView.setText(data.getPreHoldRatio());
        afterChangeRatioView.setText(data.getShareHoldRatio());
        updateProgressBar(progress, isUp);
    }
}
