/*
 * Maps each info item to a view holder in two steps: getItemTypeOffset turns the item's type
 * string into a numeric code, and createItemViewHolder switches on the same codes to build the
 * holder. Adding an item kind means adding its code to both switches, because a code missing from
 * createItemViewHolder falls through to the generic SelectedInfoHolder. Several codes build
 * SelectedInfoHolder with a different title string and a header listener that tracks an event and
 * opens the matching single-category page. showMark is passed through to those holders and to
 * ResearchViewHolder.
 */
package com.zenbedex.ui.information.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.zenbedex.R;
import com.zenbedex.http.model.information.InfoResp;
import com.zenbedex.middleware.EventTracker;
import com.zenbedex.ui.information.InfoSingleActivity;
import com.zenbedex.widget.list.BindableViewHolder;

import java.util.Locale;

/**
 * 资讯列表适配功能。
 */
public class InfoAdapter extends LoadMoreAdapter<InfoResp.InfoItemModel> {
    private final boolean showMark;

    public InfoAdapter(RecyclerView recyclerView, boolean showMark) {
        super(recyclerView);
        this.showMark = showMark;
    }

    @Override
    public BindableViewHolder<InfoResp.InfoItemModel> createItemViewHolder(ViewGroup parent,
                                                                           int viewType) {
        // Captured once so the header click lambdas below can open pages with the parent's
        // context.
        final Context context = parent.getContext();

        switch (viewType) {
            case 100:
                return new SelectedStockMoveViewHolder(parent);
            case 400:
                return new ResearchViewHolder(showMark, parent, view -> {
                    EventTracker.trackEvent(context, "V2_T6_02_004");
                    InfoSingleActivity.startPage(context, "research");
                });
            case 200:
                return new CalendarViewHolder(parent);
            case 300:
                return new StockMoveViewHolder(parent);
            case 500:
                return new SelectedCalendarViewHolder(parent);
            case 1100:
                return new SelectedInfoHolder(showMark, parent, R.string.market_analysis, view -> {
                    EventTracker.trackEvent(context, "V2_T6_02_005");
                    InfoSingleActivity.startPage(context, "microreport");
                });
            case 600:
                return new BannerHolder(parent);
            case 700:
                return new SelectedInfoHolder(showMark, parent, R.string.big_news, view -> {
                    EventTracker.trackEvent(context, "V2_T6_02_006");
                    InfoSingleActivity.startPage(context, "bignews");
                });
            case 900:
                return new SelectedInfoHolder(showMark, parent, R.string.big_firm_report,
                        view -> {
                            EventTracker.trackEvent(context, "V2_T6_02_008");
                            InfoSingleActivity.startPage(context, "bigfirmreport");
                        });
            case 800: // 新券观察
                return new SelectedInfoHolder(showMark, parent, R.string.new_stock_observation,
                        view -> {
                            EventTracker.trackEvent(context, "V2_T6_02_007");
                            InfoSingleActivity.startPage(context, "observation");
                        });
            case 1000:
                return new SelectedInfoHolder(showMark, parent, R.string.invest_decision, view -> {
                    EventTracker.trackEvent(context, "V2_T6_02_009");
                    InfoSingleActivity.startPage(context, "investdecision");
                });
            // Any code not listed, including whatever the superclass returns, gets a
            // SelectedInfoHolder with no mark and no header listener.
            default:
                return new SelectedInfoHolder(false, parent, R.string.yy_information, null);
        }
    }

    @Override
    public int getItemTypeOffset(int position) {
        final InfoResp.InfoItemModel data = getItem(position);
        String type = data.type;
        // Items with a null or empty type keep the superclass's type code.
        if (TextUtils.isEmpty(type)) {
            return super.getItemTypeOffset(position);
        }

        // Matching ignores case, and Locale.ROOT keeps the lower-casing independent of the device
        // locale. For example, the type "BigNews" becomes "bignews" and maps to 700, which
        // createItemViewHolder builds as the big-news SelectedInfoHolder.
        switch (type.toLowerCase(Locale.ROOT)) {
            case "selectedstockmove":
                return 100;
            case "calendar":
                return 200;
            case "stockmove":
                return 300;
            case "research":
                return 400;
            case "banner":
                return 600;
            case "selectedcalendar":
                return 500;
            case "microreport":
                return 1100;
            case "bignews":
                return 700;
            case "observation": // 新股观察
                return 800;
            case "bigfirmreport":
                return 900;
            case "investdecision":
                return 1000;
            // Unrecognised types also defer to the superclass.
            default:
                return super.getItemTypeOffset(position);
        }
    }
}
