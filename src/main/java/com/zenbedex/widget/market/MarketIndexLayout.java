/*
 * Shows up to three market indices in inflated item views. For each one it binds the name, price,
 * change, change rate, colours and delay flag, and makes a tap report a tracking event and open
 * that stock. setSecurityEntities drives binding, and applyChangeTint compares the incoming change
 * value with the one the view still shows, so it must run before the view receives the new value.
 * highlightIndex separately recolours the names to mark one position.
 */
package com.zenbedex.widget.market;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import cn.belnorex.utils.NumberUtils;

import com.zenbedex.R;
import com.zenbedex.base.BaseApplication;
import com.zenbedex.http.helper.ValueOverride;
import com.zenbedex.middleware.EventTracker;
import com.zenbedex.middleware.util.MarketUtils;
import com.zenbedex.middleware.manager.AppConfigManager;
import com.zenbedex.ui.Navigator;
import com.zenbedex.ui.market.viewmodel.StockBasicInfo;
import com.zenbedex.widget.IndexItemView;

import java.util.List;

/**
 * 指数显示视图
 */
public class MarketIndexLayout extends RelativeLayout {

    private Context context;
    private IndexItemView[] indexViews;

    public MarketIndexLayout(Context context) {
        this(context, null);
    }

    public MarketIndexLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        View.inflate(context, R.layout.exchangeindex_container, this);

        // Array positions 0 to 2 map to the layout's first, second and third slots, which both
        // setSecurityEntities and highlightIndex index by position.
        indexViews = new IndexItemView[3];
        indexViews[0] = findViewById(R.id.exchangeIndex_container_first);
        indexViews[1] = findViewById(R.id.exchangeIndex_container_second);
        indexViews[2] = findViewById(R.id.exchangeIndex_container_third);
    }

    /**
     * 点击指数时拼接eventId并上报
     */
    private void trackIndexClick(String sctyId, String stockType) {
        // The first matching check picks the id; when none match, the event is still sent with an
        // empty id.
        String eventId = "";
        if (MarketUtils.isEligibleForLimit(stockType, sctyId)) {
            eventId = "V2_T3_14_001";
        } else if (MarketUtils.isCode070102(stockType)){
            eventId = "V2_T3_03_001";
        } else if (MarketUtils.isCode070101(stockType)) {
            eventId = "V2_T3_13_001";
        } else if (MarketUtils.isCode070103(stockType)) {
            eventId = "V2_T3_12_001";
        }
        EventTracker.track(context, eventId, "index", EventTracker.buildArgs(sctyId));
    }

    public void setSecurityEntities(List<StockBasicInfo> stocksInfo) {
        if (stocksInfo == null) {
            return;
        }
        // Entries past the third are ignored; with fewer than three, the remaining views keep
        // whatever they showed before.
        final int count = Math.min(stocksInfo.size(), 3);

        for (int i = 0; i < count; i++) {
            final StockBasicInfo security = stocksInfo.get(i);

            IndexItemView indexItemView = indexViews[i];
            // A null entry leaves that view's content and click listener as they were.
            if(security != null) {
                bindIndex(indexItemView, security);
                indexItemView.setOnClickListener(v -> {
                    //点击指数时拼接eventId与argumentMap
                    trackIndexClick(security.getSctyId(), security.getStockType());
                    Navigator.openStock(context, security.getExchangeId(), security.getSctyId(),
                            ValueOverride.valueOrOverride(security.getSecuAbbr(), security.getEnglishName()), security.getStockType());
                });
            }
        }
    }

    /**
     * 将指数数据绑定到视图
     */
    private void bindIndex(IndexItemView indexItemView, StockBasicInfo security) {
        float changeValue = 0;
        // Null or "--" counts as zero change and gives the neutral colour; other unparsable text
        // also falls back to 0 through parseFloatOr.
        if (security.getChangeValue() != null
                && !security.getChangeValue().equals("--")) {
            changeValue = NumberUtils.parseFloatOr(security.getChangeValue(), 0f);
        }
        // 涨跌颜色
        int textRedOrGreen = AppConfigManager.getInstance().getTextColor(
                Float.compare(changeValue, 0));

        // 背景色
        applyChangeTint(indexItemView, security.getChangeValue());
        //指数名称
        indexItemView.setIndexName(ValueOverride.valueOrOverride(security.getSecuAbbr(), security.getEnglishName()));
        //指数最新
        indexItemView.setIndexValue(security.getLastPrice());
        //指数的涨跌值
        indexItemView.setIndexChangeValue(security.getChangeValue());
        //指数的涨跌幅
        indexItemView.setIndexChangeRate(security.getChangeRatio());
        //最新值的颜色
        indexItemView.setIndexValueColor(textRedOrGreen);
        //延时行情
        indexItemView.setIndexQuoteDelay(security.getTotal() == 1);
    }

    /**
     * 应用中间色，背景色<br>
     * 只需要调用{@link IndexItemView#animateBackground(int)}
     */
    private void applyChangeTint(IndexItemView indexItemView, String currentChangeValue) {
        // Neutral colour, kept when the new value is null, unchanged, or replaces the placeholder.
        int adjustColor = AppConfigManager.getInstance().getAnimatorColor(0);
        boolean isSameValue = false;;
        if(currentChangeValue != null) {
            final String itemChangeValue = indexItemView.getIndexChangeValue();
            isSameValue =  itemChangeValue.equals(currentChangeValue);

            if (isSameValue || itemChangeValue.equals(BaseApplication.getStringRes(R.string.def_value))) {
                // in order to sustain the color, do nothing
            } else {
                float oldChangeValue = NumberUtils.parseFloatOr(itemChangeValue, 0f);
                float newChangeValue = NumberUtils.parseFloatOr(currentChangeValue, 0f);
                // E.g. old "1.20" and new "1.50" compare as positive, giving the rising flash
                // colour.
                int priceChangeState = Float.compare(newChangeValue, oldChangeValue);
                adjustColor = AppConfigManager.getInstance().getAnimatorColor(priceChangeState);
            }
        }
        indexItemView.animateBackground(adjustColor);
    }

    public void highlightIndex(int index) {
        // An index outside 0 to 2 matches no slot, so all three names take the minor colour.
        for (int i = 0; i < 3; i++) {
            int nameColor = i == index ? R.color.st_text_master_common_white
                    : R.color.st_text_minor_common_white;
            indexViews[i].setIndexNameColor(BaseApplication.getColorRes(nameColor));
        }
    }

}
