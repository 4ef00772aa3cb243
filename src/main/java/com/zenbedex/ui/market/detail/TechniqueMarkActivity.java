/*
 * Shows a landscape technique chart with signal marks for one security, plus its price header and
 * a row of open, high, low, previous close, volume and amount values. start hands the stock detail
 * and K-line list over in static fields, and the intent carries only the mode and security info.
 * initViews builds the chart from the list, onResume fills the text from the detail, and finish
 * clears both fields. The loader refreshes the detail only on a subscription change, and its load
 * callbacks are ignored. Leaving by close or back sets result -1 with graphIndex 0.
 */
package com.zenbedex.ui.market.detail;

import android.app.Activity;
import android.content.Intent;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.zenbedex.R;
import com.zenbedex.base.BaseApplication;
import com.zenbedex.base.debug.DebugFlags;
import com.zenbedex.core.base.BaseActivity;
import com.zenbedex.http.model.market.SecurityBasicInfo;
import com.zenbedex.http.model.market.StockDetailResp;
import com.zenbedex.middleware.account.AccountStatus;
import com.zenbedex.middleware.cache.PriceValidator;
import com.zenbedex.middleware.manager.AppConfigManager;
import com.zenbedex.middleware.market.MarketHelper;
import com.zenbedex.ui.market.contract.StockDetailView;
import com.zenbedex.ui.market.finance.TechniqueKLineLoader;
import com.zenbedex.widget.share.ShareDialog;
import com.zenbedex.widget.graph.layout.TechniqueMarkView;
import com.zenbedex.widget.graph.library.entity.KLineEntity;
import com.zenbedex.widget.graph.library.entity.SecurityInfo;
import cn.belnorex.logger.LoggerFacade;
import cn.belnorex.utils.NumberUtils;
import cn.belnorex.utils.StringUtils;
import io.reactivex.disposables.Disposable;

import java.util.List;

public class TechniqueMarkActivity
    extends BaseActivity
    implements StockDetailView
{
    /**
     * Set by start before the activity launches and cleared in finish; onResume reads it on every
     * resume.
     */
    private static StockDetailResp stockDetail;
    /**
     * Read once in initViews for the chart; a second start before finish overwrites both static
     * fields.
     */
    private static List<KLineEntity> klineEntities;
    private TechniqueKLineLoader presenter;
    private SecurityBasicInfo securityInfo;
    private TextView openView;
    private TextView highestView;
    private TextView turnoverView;
    private TextView closeView;
    private TextView lowestView;
    TextView stockNameView;
    private TextView stockCodeView;
    private TextView moneyTypeView;
    private TextView priceView;
    private TextView changeValueView;
    private TextView changeRatioView;
    private TextView timeView;
    private TextView dealEItem;
    private TechniqueMarkView chartView;
    
    /**
     * Used by the close button; gives the caller the same RESULT_OK (-1) and graphIndex 0 that
     * onBackPressed sets.
     */
    private void finishWithResult() {
        this.setResult(-1, new Intent().putExtra("graphIndex", 0));
        this.finish();
    }
    
    // Lets the stock name layout listener shrink a wrapped title.
    static void shrinkText(TechniqueMarkActivity activity, TextView view) {
        activity.shrinkIfMultiline(view);
    }
    
    
    /**
     * Builds two 12sp lines, baseCode over nameCode, each in its own color. The second span starts
     * at baseCode.length(), so the joining newline takes the second color; for a 10-character
     * baseCode the first span covers 0 to 10 and the second runs from 10 to the end.
     */
    private CharSequence formatTime(String baseCode, String nameCode) {
        String result = new StringBuilder().append(baseCode).append("\n").append(nameCode).toString();
        SpannableString spannableString = new SpannableString(result);
        int singleBeforeColor = ContextCompat.getColor(this, R.color.half_white);
        int twoBeforeColor = ContextCompat.getColor(this, R.color.bg_common_stock_hint_white);
        spannableString.setSpan(new ForegroundColorSpan(singleBeforeColor), 0, baseCode.length(),
            Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new AbsoluteSizeSpan(12, true), 0, baseCode.length(),
            Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new ForegroundColorSpan(twoBeforeColor), baseCode.length(),
            result.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new AbsoluteSizeSpan(12, true), baseCode.length(), result.length(),
            Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        return spannableString;
    }
    
    
    /**
     * Passes the range 0 to the last '(' together with ' --- ' to StringUtils.substringRange; for
     * 'ABC (123)' the index is 4. With no '(' or one at position 0 the title is ' --- ' alone.
     */
    private String formatTitle(String security) {
        int index = security.lastIndexOf("(");
        return (index > 0)
            ? StringUtils.substringRange(security, 0, index, " --- ")
            : " --- ";
    }
    
    
    /**
     * Trend 2 gets a fixed gray; any other trend, such as -1, 0 or 1 from Float.compare, takes its
     * color from AppConfigManager.
     */
    private int colorForTrend(int trend) {
        if (trend == 2) {
            return ContextCompat.getColor(this, R.color.st_text_gray);
        }
        else {
            return AppConfigManager.getInstance().getTextColor(trend);
        }
    }
    
    @Override
    public void initViews() {
        // Precondition: the intent must carry securityBasicInfo, as start puts it; the builder
        // below reads its fields directly, so a missing extra fails there.
        this.securityInfo = (SecurityBasicInfo)this.getIntent()
            .getSerializableExtra("securityBasicInfo");
        this.presenter = new TechniqueKLineLoader(this, this.securityInfo);
        this.setContentView(R.layout.activity_technique_mark_landscape);
        this.stockNameView = (TextView)this.findViewById(R.id.stockName);
        this.stockNameView.addOnLayoutChangeListener(new StockNameLayoutListener(this));
        this.stockCodeView = (TextView)this.findViewById(R.id.stockCode);
        this.moneyTypeView = (TextView)this.findViewById(R.id.moneyType);
        this.priceView = (TextView)this.findViewById(R.id.price);
        this.changeValueView = (TextView)this.findViewById(R.id.changeValue);
        this.changeRatioView = (TextView)this.findViewById(R.id.changeRatio);
        this.timeView = (TextView)this.findViewById(com.syvotec.ocrdemo.R.id.time);
        this.findViewById(R.id.close).setOnClickListener(view -> finishWithResult());
        final ImageView shareView = (ImageView)this.findViewById(R.id.share);
        // 0 is View.VISIBLE and 8 is View.GONE, so with sharing disabled the icon takes no space.
        shareView.setVisibility(DebugFlags.instance.isShareEnabled() ? 0 : 8);
        shareView.setOnClickListener(view -> {
            LoggerFacade.info("technique mark share");
            ShareDialog.showShareDialog(this, "stock");
        });
        // Defaults to mode 1 when the caller passed none; the mode and the static K-line list go
        // straight to the chart.
        final int mode = this.getIntent().getIntExtra("key_mode", 1);
        final List<KLineEntity> data = TechniqueMarkActivity.klineEntities;
        this.openView = (TextView)this.findViewById(R.id.openItem);
        this.highestView = (TextView)this.findViewById(R.id.highestItem);
        this.turnoverView = (TextView)this.findViewById(R.id.dealLiangItem);
        this.closeView = (TextView)this.findViewById(R.id.closeItem);
        this.lowestView = (TextView)this.findViewById(R.id.lowestItem);
        this.dealEItem = (TextView)this.findViewById(R.id.dealEItem);
        final SecurityInfo.Builder builder = new SecurityInfo.Builder();
        builder
            .setSecurityCode(securityInfo.securityCode);
        builder
            .setMarketCode(securityInfo.marketCode);
        builder
            .setSecurityName(securityInfo.getSecurityName());
        builder
            .setEnglishName(securityInfo.getEnglishName());
        builder
            .setSecurityType(securityInfo.getSecurityType());

        final SecurityInfo chartSecurityInfo = builder.build();
        final FrameLayout container = (FrameLayout)this.findViewById(R.id.frameLayout);
        this.chartView = new TechniqueMarkView(this);
        chartView.setSecurityInfo(chartSecurityInfo);
        chartView.setTechniqueData(mode, data);
        container.addView(this.chartView);
    }
    
    @Override
    public void finish() {
        // The static handoff is cleared after the base finish runs, so the fields do not keep this
        // screen's detail or K-line list once it closes.
        super.finish();
        TechniqueMarkActivity.stockDetail = null;
        TechniqueMarkActivity.klineEntities = null;
    }
    
    @Override
    protected void onActivityResult(int intValue, int resultCode, Intent data) {
        // Any returning result, whatever its request or result code, makes the chart redraw its
        // marks.
        super.onActivityResult(intValue, resultCode, data);
        this.chartView.refreshMark();
    }
    
    @Override
    public void onBackPressed() {
        this.setResult(-1, new Intent().putExtra("graphIndex", 0));
        super.onBackPressed();
    }
    
    @Override
    protected void onResume() {
        super.onResume();
        // Both updates return early on a null detail, so once finish has cleared the field, or
        // when start passed none, the text views are left unchanged.
        final StockDetailResp detail = TechniqueMarkActivity.stockDetail;

        this.updateQuoteItems(detail);
        this.updateDetail(detail, false);
    }
    
    /**
     * Loader callbacks are left empty; this screen's data comes only from the static fields and
     * updateDetail.
     */
    @Override
    public void onKLineLoaded(int techniqueType, int rights, List<KLineEntity> entities) {
    }
    
    @Override
    public void onDetailLoaded(StockDetailResp detail) {
    }
    
    @Override
    public void onKLineRangeChanged(int techniqueType, int securityCode) {
    }
    
    
    /**
     * The detail and K-line list are stored in the static fields before the activity is launched,
     * so they are in place when initViews and onResume run.
     */
    public static void start(final Activity activity, int mode,
        final SecurityBasicInfo info, final StockDetailResp detail,
        final List<KLineEntity> klineEntities) {
        Intent intent = new Intent(activity, TechniqueMarkActivity.class);
        intent.putExtra("key_mode", mode);
        intent.putExtra("securityBasicInfo", info);
        TechniqueMarkActivity.stockDetail = detail;
        TechniqueMarkActivity.klineEntities = klineEntities;
        activity.startActivity(intent);
    }
    
    /**
     * Refreshing needs all three: the activity resumed, the account state active and a real-time
     * market for this security.
     */
    private boolean canRefresh() {
        return this.isResumed() && AccountStatus.isStateActive() && MarketHelper
            .isRealTimeMarket(this.securityInfo.marketCode);
    }
    
    private void updateQuoteItems(final StockDetailResp stockDetailResp) {
        if (stockDetailResp == null) {
            return;
        }
        else {
            // A trend of 2 means the value is not compared with the previous close.
            int openTrend = 2;
            int higtTrend = 2;
            int lowTrend = 2;
            int closeTrend = 2;
            int turnoverTrend = 2;
            int amountTrend = 2;
            // Trends are computed when the price's secuState is empty or PriceValidator.isValid
            // accepts the grey-market value; otherwise every item keeps trend 2 and shows gray.
            final boolean priceNotValid = TextUtils.isEmpty(stockDetailResp.getPrice()
                .getSecuState()) || PriceValidator.isValid(stockDetailResp.getGreyMarket());
            if (priceNotValid) {
                // Unparsable prices fall back: the previous close to 0, the others to the previous
                // close. With previous close 10.0, high 10.5, low 9.8 and no usable open, the
                // high, low and open trends come out as 1, -1 and 0.
                final float prevClosePrice = NumberUtils.parseFloatOr(stockDetailResp
                    .getPrevClosePrice(), 0.0f);
                final float hightPrice = NumberUtils.parseFloatOr(stockDetailResp
                    .getHighPrice(), prevClosePrice);
                final float lowPrice = NumberUtils.parseFloatOr(stockDetailResp
                    .getLowPrice(), prevClosePrice);
                final float openPrice = NumberUtils.parseFloatOr(stockDetailResp
                    .getOpenPrice(), prevClosePrice);
                openTrend = Float.compare(openPrice, prevClosePrice);
                higtTrend = Float.compare(hightPrice, prevClosePrice);
                lowTrend = Float.compare(lowPrice, prevClosePrice);
                // These compare the previous close with itself, so in this branch close, volume
                // and amount always get trend 0.
                closeTrend = Float.compare(prevClosePrice, prevClosePrice);
                turnoverTrend = Float.compare(prevClosePrice, prevClosePrice);
                amountTrend = Float.compare(prevClosePrice, prevClosePrice);
            }
            // Each row is a label plus a space, then the raw value string in its trend color.
            this.setItemText(this.openView, new StringBuilder().append(BaseApplication.getStringRes(
                R.string.jinkai))
                .append(" ").toString(), stockDetailResp.getOpenPrice(),
                this.colorForTrend(openTrend));
            this.setItemText(this.highestView,
                new StringBuilder().append(BaseApplication.getStringRes(
                    R.string.highest)).append(" ").toString(),
                stockDetailResp.getHighPrice(), this.colorForTrend(higtTrend));
            this.setItemText(this.turnoverView,
                new StringBuilder().append(BaseApplication.getStringRes(
                    R.string.turnover)).append(" ").toString(),
                stockDetailResp.getVolume(), this.colorForTrend(turnoverTrend));
            this.setItemText(this.closeView,
                new StringBuilder().append(BaseApplication.getStringRes(
                    R.string.prec)).append(" ").toString(),
                stockDetailResp.getPrevClosePrice(), this.colorForTrend(closeTrend));
            this.setItemText(this.lowestView,
                new StringBuilder().append(BaseApplication.getStringRes(
                    R.string.lowest)).append(" ").toString(),
                stockDetailResp.getLowPrice(), this.colorForTrend(lowTrend));
            this.setItemText(this.dealEItem,
                new StringBuilder().append(BaseApplication.getStringRes(
                    R.string.detail_amount)).append(" ").toString(),
                stockDetailResp.getAmount(), this.colorForTrend(amountTrend));
            return;
        }
    }
    
    @Override
    public void notifyState(final boolean hasSubscribeSuccess,
        final boolean hasKrnOuchUnsubscribeSuccess,
        final boolean hasKrnOuchSubscribeSuccess) {
        // Only when MarketHelper reports that the subscription changed for this security's market,
        // and canRefresh holds, is the detail reloaded through the loader.
        if (MarketHelper.isSubscribeChanged(this.securityInfo.marketCode,
            hasSubscribeSuccess, hasKrnOuchUnsubscribeSuccess, hasKrnOuchSubscribeSuccess) && this
            .canRefresh()) {
            this.presenter.refreshDetail(0);
        }
    }
    
    @Override
    public void updateDetail(final StockDetailResp detail, final boolean cached) {
        if (detail == null) {
            return;
        }
        else {
            this.stockNameView.setText(this.formatTitle(detail.getTitle()));
            this.stockCodeView.setText(detail.getStockCode());
            // One color, from the price's ct trend, is shared by price, currency, change value and
            // change ratio, so all four always match.
            final int token = this.colorForTrend(detail.getPrice().ct);
            this.priceView.setTextColor(token);
            this.moneyTypeView.setTextColor(token);
            this.priceView.setText(detail.getPrice().getLastPrice());
            this.moneyTypeView.setText(detail.getPrice().getCurrency());
            this.changeValueView.setText(detail.getPrice().getChangeValue());
            this.changeValueView.setTextColor(token);
            this.changeRatioView.setText(detail.getPrice().getChangeRatio());
            this.changeRatioView.setTextColor(token);
            // Day and time are stacked in one view by formatTime; the quote rows are then refilled
            // from the same detail.
            this.timeView.setText(this.formatTime(detail.getDateDay(), detail.getDateTime()));
            this.updateQuoteItems(detail);
            return;
        }
    }
    
    @Override
    public void addDisposable(final Disposable disposable) {
        this.addDisposables2(disposable);
    }
    
    /**
     * setTextSize with a float uses sp, so any title that wraps onto two or more lines drops to
     * 10sp. This runs on every layout change of the title, so a title still wrapping at 10sp is
     * just set to 10sp again.
     */
    private void shrinkIfMultiline(final TextView textView) {
        if (textView.getLineCount() >= 2) {
            final String text = textView.getText().toString();
            textView.setTextSize(10.0f);
            textView.setText(text);
        }
    }
    
    /**
     * count is a color int, not a number: the title part is drawn in white_color_40 and the rest
     * in count. For title 'High ' and value '10.5', 0 to 5 takes the title color and 5 to 9 the
     * value color.
     */
    private void setItemText(final TextView view, final String title, final String colorStr, final int count) {
        final SpannableString spannableString = new SpannableString(new StringBuilder().append(title).append(
            colorStr).toString());
        final int singleBeforeColor = ContextCompat.getColor(this, R.color.white_color_40);
        spannableString.setSpan(new ForegroundColorSpan(singleBeforeColor), 0, title.length(),
            Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        spannableString
            .setSpan(new ForegroundColorSpan(count), title.length(), spannableString.length(),
                Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        view.setText(spannableString);
    }
}
