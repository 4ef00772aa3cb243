/*
 * Shows one news item from the user's portfolio feed: a title, a "source | time" line, and up to
 * two stock chips that open the stock page. The item click is set once in the constructor and
 * reads the currently bound item through getData. It marks the item read in InfoCache bucket 2,
 * keyed by the title's hash code, opens either a WebView route or the native detail page, then
 * tracks and reports the click. The static helpers formatTime and joinSourceAndTime build the
 * source line, picking the time format by how old the timestamp is.
 */
package com.zenbedex.ui.information.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.belnorex.logger.LoggerFacade;
import cn.belnorex.route.api.RouteBuilder;
import cn.belnorex.route.api.RouteManager;
import cn.belnorex.utils.DateUtils;
import cn.belnorex.utils.NumberUtils;

import com.zenbedex.base.BaseApplication;
import com.zenbedex.base.util.JsonUtil;
import com.zenbedex.http.model.information.CollectInfoQueryReq;
import com.zenbedex.http.model.information.PortfolioNewsResp;
import com.zenbedex.http.model.information.StockResp;
import com.zenbedex.middleware.EventTracker;
import com.zenbedex.ui.Navigator;
import com.zenbedex.ui.information.ClickReporter;
import com.zenbedex.ui.information.cache.InfoCache;
import com.zenbedex.ui.market.InfoListDetailActivity;
import com.zenbedex.widget.StockInfoView;
import com.zenbedex.widget.list.BindableViewHolder;
import com.syvotec.ocrdemo.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class SelfSelectedNewsViewHolder extends BindableViewHolder<PortfolioNewsResp.NewsItem> {

    private final TextView titleView;
    private final TextView sourceView;
    private StockInfoView stockOneView;
    private StockInfoView stockTwoView;

    public SelfSelectedNewsViewHolder(ViewGroup parent) {
        super(LayoutInflater.from(parent.getContext())
                .inflate(com.zenbedex.R.layout.info_view_holder_self_selected, parent, false));
        titleView = itemView.findViewById(R.id.title);
        sourceView = itemView.findViewById(com.zenbedex.R.id.source);
        // The two chips share one click handler; the stock that opens is read from each view's
        // tag, which bindStock sets.
        stockOneView = (StockInfoView) itemView.findViewById(com.zenbedex.R.id.stock_container_one);
        stockTwoView = (StockInfoView) itemView.findViewById(com.zenbedex.R.id.stock_container_two);
        stockOneView.setOnClickListener(this::onStockClick);
        stockTwoView.setOnClickListener(this::onStockClick);
        itemView.setOnClickListener(v -> {
            // getData returns the item from the latest bind, so the listener set once here always
            // acts on the current item.
            PortfolioNewsResp.NewsItem data = (PortfolioNewsResp.NewsItem) getData();
            InfoCache.getInstance().addItem(2, String.valueOf(data.title.hashCode()));
            applyTitleColor(true);

            // Serialised before the branch because both the native page and the WebView route
            // receive the stock list.
            String stockInfosJson = JsonUtil.toJson(data.stockInfos);

            // Without a url, the native detail page is opened for the first stock; an item with
            // neither a url nor a stock opens nothing. The timestamp is passed as seconds.
            if (TextUtils.isEmpty(data.url)) {
                if (data.stockInfos == null || data.stockInfos.isEmpty()) {
                    LoggerFacade.debug("unable to open the news detail because it has no url and no stock");
                    return;
                }
                StockResp stock = data.stockInfos.get(0);
                InfoListDetailActivity.startFromCollect(v.getContext(),
                        data.newsId, data.source,
                        DateUtils.formatSeconds(data.timestamp, "yyyy-MM-dd HH:mm:ss", ""),
                        data.title, stock.getMarketCode(), stock.getStockCode(),
                        stockInfosJson,
                        new CollectInfoQueryReq("0", data.newsId, "optional"),
                        BaseApplication.getStringRes(com.zenbedex.R.string.self_selected_news));
            } else {
                // The web route gets the URL, the stock list JSON, collect info for the "optional"
                // category and a fixed title, with background setting disabled.
                RouteBuilder builder = RouteManager.route("WebView");
                builder.withString("url", data.url);
                builder.withBoolean("allow_set_background", false);
                builder.withString("stockInfos", stockInfosJson);
                builder.withSerializable("collectInfo", new CollectInfoQueryReq("0", data.newsId, "optional"));
                builder.withString("customizedTitle",
                        BaseApplication.getStringRes(com.zenbedex.R.string.details));
                builder.go(v.getContext());
            }
            // Reached only when a page was opened; the early return above skips tracking and
            // reporting.
            EventTracker.trackEvent(v.getContext(), "V2_T6_05_002");
            InfoCache.getInstance().setInDetailPage(true);
            ClickReporter.reportRecommendClick(data.newsId, "0", "optional");
        });
    }

    private static boolean isPastYear(long timeMillis) {
        Calendar now = Calendar.getInstance();
        Calendar time = Calendar.getInstance();
        time.setTimeInMillis(timeMillis);
        // Compares only calendar years, in the default time zone.
        return time.get(Calendar.YEAR) < now.get(Calendar.YEAR);
    }

    private void onStockClick(View v) {
        // A null tag, which bindStock sets for a missing stock, lands in the else branch.
        if (v.getTag() instanceof StockResp) {
            StockResp stockInfo = ((StockResp) v.getTag());
            Navigator.openStock(v.getContext(),
                    stockInfo.getMarketCode(),
                    stockInfo.getStockCode(),
                    stockInfo.getStockName(),
                    stockInfo.getStockType());
        } else {
            LoggerFacade.debug("unable to enter individual stocks because there is no data information");
        }
    }

    private void applyTitleColor(boolean isRead) {
        // Recolors only when the title is visible.
        if (titleView.getVisibility() == View.VISIBLE) {
            titleView.setTextColor(BaseApplication.getColorRes(isRead ?
                    com.zenbedex.R.color.white_color_50_no_alpha
                    : com.zenbedex.R.color.white));
        }
    }

    private static boolean isPastDay(long ts) {
        Calendar now = Calendar.getInstance();
        Calendar time = Calendar.getInstance();
        time.setTimeInMillis(ts);
        // Compares only the day of the year, so the result holds within a single year; formatTime
        // checks isPastYear first, so timestamps from earlier years never reach this check.
        return time.get(Calendar.DAY_OF_YEAR) < now.get(Calendar.DAY_OF_YEAR);
    }

    @Override
    public void onBindData(PortfolioNewsResp.NewsItem data, int position) {
        titleView.setText(data.title);
        // timestamp is in seconds and is converted to milliseconds here, while the click handler
        // passes it unchanged to DateUtils.formatSeconds.
        String sourceText = joinSourceAndTime(data.source, formatTime(data.timestamp * 1000L));
        sourceView.setText(sourceText);
        List<StockResp> stockInfos = data.stockInfos;
        // A null stock list counts as zero stocks, which leaves both chips hidden.
        int num = stockInfos == null ? 0 : stockInfos.size();
        StockResp one = num > 0 ? data.stockInfos.get(0) : null;
        StockResp two = num > 1 ? data.stockInfos.get(1) : null;
        bindStock(one, stockOneView);
        bindStock(two, stockTwoView);
        applyTitleColor(InfoCache.getInstance().containsUserItem(2, String.valueOf(data.title.hashCode())));
    }

    private void bindStock(StockResp stockInfo, StockInfoView view) {
        // The tag is set before the visibility check, so a hidden chip carries the null or
        // incomplete stock, not a stale one from an earlier bind.
        view.setTag(stockInfo);
        // A stock with no stock type is hidden like a missing one; a change ratio that does not
        // parse falls back to 0.0.
        if (stockInfo == null || TextUtils.isEmpty(stockInfo.getStockType())) {
            view.setVisibility(View.GONE);
        } else {
            view.bindData(stockInfo.getStockName(), stockInfo.getStockCode(),
                    NumberUtils.parseDoubleOr(stockInfo.getChangeRatio(), 0.0));
            view.setVisibility(View.VISIBLE);
        }
    }

    /**
     * For example, ("src", "09:30") gives "src | 09:30", ("src", "") gives "src", and ("",
     * "09:30") gives " | 09:30" with an empty left side.
     */
    static String joinSourceAndTime(String source, String formatTime) {
        boolean sourceIsEmpty = TextUtils.isEmpty(source);
        boolean timeIsEmpty = TextUtils.isEmpty(formatTime);
        if (sourceIsEmpty && timeIsEmpty) {
            return "";
        }
        if (timeIsEmpty) {
            return source;
        }
        return String.format("%s | %s", sourceIsEmpty ? "" : source, formatTime);
    }

    static String formatTime(long ts) {
        // Zero means no time and yields an empty string, which joinSourceAndTime then drops.
        if (ts == 0L) {
            return "";
        }
        // An earlier year shows the full date, an earlier day this year shows month and day, and
        // anything on the current day or later shows hours and minutes.
        if (isPastYear(ts)) {
            return new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date(ts));
        } else if (isPastDay(ts)) {
            return new SimpleDateFormat("MM-dd", Locale.getDefault()).format(new Date(ts));
        }
        return new SimpleDateFormat("HH:mm", Locale.getDefault()).format(new Date(ts));
    }
}
