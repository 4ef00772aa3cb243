/*
 * Base class for a paged news list inside a frame. onShow, a retry tap or refreshList call
 * tryLoadNext, which asks the subclass to requestNews only when no load is running and the end has
 * not been reached; showLoading then sets the loading flag and shows either a centred dot or the
 * footer spinner. Results come back through onResponse/onData into applyNewsList, which updates
 * the two flags and the footer or empty state, then appends the items. The loading and
 * loadFinished flags are the shared state: loading blocks duplicate requests, and loadFinished
 * stops paging until a "clear_cache" response resets it.
 */
package com.zenbedex.ui.market.detail;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import cn.belnorex.logger.LoggerFacade;
import cn.belnorex.utils.support.DensityUtil;

import com.zenbedex.R;
import com.zenbedex.base.BaseApplication;
import com.zenbedex.helper.ErrorMessageHelper;
import com.zenbedex.helper.PlaceholderViewSwitcher;
import com.zenbedex.http.helper.ValueOverride;
import com.zenbedex.http.model.market.SecurityBasicInfo;
import com.zenbedex.middleware.http.action.TaggedData;
import com.zenbedex.ui.frame.BaseFrame;
import com.zenbedex.ui.market.viewmodel.SecurityListInfoItem;
import com.zenbedex.ui.portfolio.contract.ResponseCallback;
import com.zenbedex.ui.protocol.SimpleTextActivity;
import com.zenbedex.widget.graph.library.view.RichFrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 个股的新闻列表
 */
public abstract class SecurityNewsListView extends BaseFrame implements ResponseCallback<List<SecurityListInfoItem>> {

    /**
     * Exposed to subclasses; its retry listener calls tryLoadNext, and it is switched between the
     * error and content states by onResponse and applyNewsList.
     */
    protected final PlaceholderViewSwitcher retryHelper;
    private final NewsAdapter adapter;
    private final LayoutInflater inflater;
    private final ListView listView;
    private final View footerView;
    private final View loadingView;
    private final View loadingCompleteView;
    private final TextView hintView;
    private final RichFrameLayout stateLayout;
    protected SecurityBasicInfo securityInfo;
    /**
     * Set once a page comes back shorter than 14 items or null; only a "clear_cache" response
     * clears it again.
     */
    private boolean loadFinished;
    /**
     * Set only by showLoading and cleared only by hideLoadingFooter, so hideLoadingFooter does
     * nothing when no load was marked.
     */
    private boolean loading;

    /**
     * Builds the list, its footer and the retry hook. No request starts here; loading begins in
     * onShow while the adapter is empty.
     */
    public SecurityNewsListView(Context context, SecurityBasicInfo info, String title) {
        super(new ListFrameLayout(context, context), title);
        securityInfo = info;
        retryHelper = new PlaceholderViewSwitcher();
        adapter = new NewsAdapter();
        inflater = LayoutInflater.from(context);
        stateLayout = (RichFrameLayout) getContentView();
        listView = (ListView) stateLayout.getChildAt(0);
        listView.setDivider(ContextCompat.getDrawable(context, R.drawable.divider_linear));
        listView.setDividerHeight(1);
        // 15dp converted to pixels, applied to the left and right only.
        int padding = DensityUtil.dp2px(15.0F);
        listView.setPadding(padding, 0, padding, 0);
        listView.setVerticalScrollBarEnabled(false);
        listView.setHorizontalScrollBarEnabled(false);

        footerView = inflater.inflate(R.layout.list_info_footer, listView, false);
        loadingView = footerView.findViewById(com.syvotec.ocrdemo.R.id.loading);
        loadingCompleteView = footerView.findViewById(R.id.loadingComplete);
        hintView = loadingCompleteView.findViewById(R.id.hint);
        // The disclaimer link sits in the "loading complete" footer, so it is reachable only once
        // that part is shown.
        loadingCompleteView.findViewById(R.id.tv_disclaimer).setOnClickListener(v -> {
            SimpleTextActivity.start(getContext(),
                    getContext().getString(R.string.disclaimer),
                    getContext().getString(R.string.disclaimer_content));
        });

        // The footer stays hidden until showLoading shows its spinner or showFooterMessage shows
        // the completion state.
        footerView.setVisibility(View.GONE);
        // Added before setAdapter, which older platform versions require, and as non-selectable so
        // taps on it never reach the item click listener.
        listView.addFooterView(footerView, null, false);
        listView.setAdapter(adapter);
        // A retry only re-requests; it does not call showLoading, so the loading flag stays as it
        // was.
        retryHelper.setRetryListener(v -> {
            tryLoadNext();
        });
        bindListeners();

    }

    /**
     * The length check runs before appending, so isAdapterEmpty still describes the list before
     * this page. Example: a first page of 5 items sees an empty adapter but a non-empty list, so
     * it shows the footer message rather than the empty state. A page of exactly 14 only hides the
     * spinner, and the next page is requested later.
     */
    private void applyNewsList(List<SecurityListInfoItem> list) {
        // a page shorter than 14 items means there is nothing more to load
        if (list == null || list.size() < 14) {
            loadFinished = true;
            // The empty-state text with its icon appears only when nothing was ever loaded and
            // this page is also empty.
            if (isAdapterEmpty() && (list == null || list.isEmpty())) {
                hideLoadingFooter();
                String hint = BaseApplication.getStringRes(R.string.empty_result);
                TextView textView = stateLayout.showText(hint, 16, -2);
                textView.setCompoundDrawablePadding(18);
                textView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.empty_state_info, 0, 0);
            } else {
                // getEmptyHint returns null by default, which leaves the footer's completion view
                // (with the disclaimer) visible and its hint text hidden.
                showFooterMessage(getEmptyHint());
            }
        } else {
            hideLoadingFooter();
        }
        retryHelper.restoreContent();
        appendNews(list);
    }

    public void setSecurityInfo(SecurityBasicInfo info) {
        securityInfo = info;
    }

    private void bindListeners() {
        listView.setOnScrollListener(new ScrollEndListener(this));
        listView.setOnItemClickListener((parent, view, position, id) -> {
            // No header views are added, so the click position equals the adapter index.
            SecurityListInfoItem item = adapter.getItem(position);
            openItem(item);
        });
    }

    private void tryLoadNext() {
        // Both guards make repeated scroll-end or retry triggers harmless while a load runs or
        // after the last page.
        if (isLoading()) {
            return;
        }
        if (loadFinished) {
            return;
        }
        requestNews();
    }

    public String getEmptyHint() {
        return null;
    }

    /**
     * Calls hideLoadingFooter first, so the loading flag is cleared, then forces the footer
     * visible with the completion view; an empty or null message hides only the hint line.
     */
    public void showFooterMessage(String message) {
        hideLoadingFooter();
        loadingView.setVisibility(View.GONE);
        loadingCompleteView.setVisibility(View.VISIBLE);
        if (message != null && !message.isEmpty()) {
            hintView.setVisibility(View.VISIBLE);
            hintView.setText(message);
        } else {
            hintView.setVisibility(View.GONE);
        }
        footerView.setVisibility(View.VISIBLE);
    }

    /**
     * True while the list is scrolled away from its top, i.e. it can still scroll upward.
     */
    @Override
    public boolean isInactive() {
        return listView != null && listView.canScrollVertically(-1);
    }

    @Override
    public void onData(List<SecurityListInfoItem> securityListInfoItems) {
        applyNewsList(securityListInfoItems);
    }

    public abstract void openItem(SecurityListInfoItem item);

    public void hideLoadingFooter() {
        if (loading) {
            loading = false;
            footerView.setVisibility(View.GONE);
            stateLayout.removeDot();
        }
    }

    public abstract void requestNews();

    public String getLastItemId() {
        SecurityListInfoItem item = getLastItem();
        return item == null ? null : item.id;
    }

    public SecurityListInfoItem getLastItem() {
        // Null when nothing is loaded, which makes getLastItemId null for the first page.
        if (adapter.isEmpty()) {
            return null;
        }
        return adapter.getItem(adapter.getCount() - 1);
    }

    public String getSecurityTitle() {
        // The name chosen by ValueOverride from the local and English names, followed by the
        // security code in parentheses.
        return ValueOverride.valueOrOverride(securityInfo.getSecurityName(), securityInfo.getEnglishName()) + "(" + securityInfo.securityCode + ")";
    }

    public boolean isAdapterEmpty() {
        return adapter.isEmpty();
    }

    public boolean isLoading() {
        return loading;
    }

    public void refreshList() {
        // Requests before showLoading because tryLoadNext refuses to run once the loading flag is
        // set; the reverse order would never issue a request.
        tryLoadNext();
        showLoading();
    }

    public void showLoading() {
        // Once the last page has arrived no spinner is shown, matching tryLoadNext, which sends no
        // request in that state.
        if (loading || loadFinished) {
            return;
        }
        loading = true;
        if (isAdapterEmpty()) {
            stateLayout.showDot();
        } else {
            loadingCompleteView.setVisibility(View.GONE);
            loadingView.setVisibility(View.VISIBLE);
            footerView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onShow() {
        super.onShow();
        // Loads automatically only for a list that is still empty and not finished, so returning
        // to an already filled tab does not reload it.
        if (isAdapterEmpty() && !loadFinished) {
            tryLoadNext();
            showLoading();
        }
    }

    @Override
    public void onResponse(TaggedData<List<SecurityListInfoItem>> data) {
        // A "clear_cache" tag resets the list before the data is applied: it clears the empty
        // text, the flags and the items, leaving the footer in its completion state with no hint.
        if ("clear_cache".equals(data.tag)) {
            stateLayout.removeText();
            hideLoadingFooter();
            loadFinished = false;
            showFooterMessage((String) null);
            adapter.clearItems();
        }
        if (data.isSuccess()) {
            applyNewsList(data.entity);
        } else {
            hideLoadingFooter();
            ErrorMessageHelper.showErrorToast(data.code);
            // The error view is told whether items are already shown, so it can treat a failed
            // later page differently from an empty list.
            retryHelper.showError(getFrameView(), !isAdapterEmpty());
            LoggerFacade.error("fail to get news list code =%s,msg=%s", data.code, data.error);
        }
    }

    public void appendNews(List<SecurityListInfoItem> list) {
        if (list == null || list.isEmpty()) {
            return;
        }
        adapter.addItems(list);
    }

    private class NewsAdapter extends BaseAdapter {
        private List<SecurityListInfoItem> items = new ArrayList<>();

        public void addItems(List<SecurityListInfoItem> list) {
            items.addAll(list);
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public SecurityListInfoItem getItem(int position) {
            return items.get(position);
        }

        public void clearItems() {
            items.clear();
            notifyDataSetChanged();
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Rows are recycled: the holder is created only for new views and then reused through
            // the tag.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.list_info_item, parent, false);
                TextView titleView = convertView.findViewById(R.id.tv_title);
                TextView sourceView = convertView.findViewById(R.id.tv_source);
                TextView timeView = convertView.findViewById(R.id.tv_time);
                convertView.setTag(new NewsViewHolder(titleView, sourceView, timeView));
            }
            NewsViewHolder holder = (NewsViewHolder) convertView.getTag();
            SecurityListInfoItem item = items.get(position);
            holder.title.setText(item.title);
            holder.source.setText(item.source);
            holder.time.setText(item.time);
            return convertView;
        }
    }


    private class NewsViewHolder {
        TextView title;
        TextView source;
        TextView time;

        public NewsViewHolder(TextView titleView, TextView sourceView, TextView timeView) {
            title = titleView;
            source = sourceView;
            time = timeView;
        }
    }
}
