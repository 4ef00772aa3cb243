/*
 * Hosts a broker holding change view beneath a four-tab period selector for the last 1, 5, 10 and
 * 20 days. setSecurityBasicInfo builds the BrokerHoldingChangeView and puts its frame into the
 * container. Tab taps, setData and detaching from the window all forward to that holder, so
 * setSecurityBasicInfo must run before any of them.
 */
package com.zenbedex.ui.market.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.belnorex.utils.support.TextViewUtils;

import com.zenbedex.R;
import com.zenbedex.base.BaseApplication;
import com.zenbedex.http.model.market.BrokerNetData;
import com.zenbedex.http.model.market.SecurityBasicInfo;
import com.zenbedex.ui.market.broker.BrokerHoldingChangeView;
import com.zenbedex.widget.horizontalscrollview.CenterScaleIndicator;

public class BrokerHoldingChangeLayout extends LinearLayout {

    private BrokerHoldingChangeView brokerHolder;
    private CenterScaleIndicator indicator;
    private FrameLayout container;

    public BrokerHoldingChangeLayout(Context context) {
        super(context);
        initView(context);
    }

    public BrokerHoldingChangeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public BrokerHoldingChangeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        setOrientation(VERTICAL);
        inflate(context, R.layout.layout_broker_holding_change, this);

        indicator = findViewById(R.id.indicator);
        container = findViewById(R.id.frame_container);

        TextView title = findViewById(com.syvotec.ocrdemo.R.id.title);
        TextViewUtils.setBold(title);

        setupIndicator();
    }

    private void setupIndicator() {
        String tab1 = BaseApplication.getStringRes(R.string.last_1_day);
        String tab2 = BaseApplication.getStringRes(R.string.last_5_days);
        String tab3 = BaseApplication.getStringRes(R.string.last_10_days);
        String tab4 = BaseApplication.getStringRes(R.string.last_20_days);
        String[] items = new String[]{tab1, tab2, tab3, tab4};

        // Tab 0 starts selected; a tap marks the tapped tab and asks the holder to switch to the
        // matching period code.
        indicator.setTitles(items, 0, (view, index) -> {
            indicator.setCurrentTab(index);
            brokerHolder.setPeriod(toPeriodCode(index));
        });
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Only the holder created by the latest setSecurityBasicInfo call receives onDestroy here;
        // earlier holders that were replaced are not reached from this method.
        brokerHolder.onDestroy();
    }

    public void setSecurityBasicInfo(SecurityBasicInfo info) {
        // Every call creates a new holder, whose content view takes the place of the last one.
        brokerHolder = new BrokerHoldingChangeView(getContext(), info);
        container.removeAllViews();
        container.addView(brokerHolder.getFrameView());
    }

    public void setData(BrokerNetData data, boolean defaultPeriodAsSelected) {
        // The flag is passed through unchanged; this layout keeps no data of its own.
        brokerHolder.applyPeriodData(data, defaultPeriodAsSelected);
    }

    private String toPeriodCode(int index) {
        // Maps tab positions to the period codes the holder expects; index 2 gives "10d", and any
        // index outside 0 to 3 falls through the default label to "1d".
        switch (index) {
            default:
            case 0:
                return "1d";
            case 1:
                return "5d";
            case 2:
                return "10d";
            case 3:
                return "20d";
        }
    }
}
