/*
 * Shows a paged list of featured information items under a fixed header with three shortcut
 * entries. Every load goes through loadFeaturedNews. Pull-to-refresh replaces the list from the
 * start, the adapter's load-more callback appends after the last item's id, and onShow loads when
 * needed. The single Disposable field holds the latest request so onHide can cancel it. InfoCache
 * leave times and the repository's force-fetching flag decide in onShow whether a list that
 * already has items is refreshed.
 */
package com.zenbedex.ui.information.tab;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.belnorex.logger.LoggerFacade;
import cn.belnorex.ui.core.FailedLoadingEmptyLayout;
import cn.belnorex.utils.support.DensityUtil;

import com.zenbedex.R;
import com.zenbedex.helper.ErrorMessageHelper;
import com.zenbedex.helper.PlaceholderViewSwitcher;
import com.zenbedex.http.model.information.InfoResp;
import com.zenbedex.middleware.EventTracker;
import com.zenbedex.ui.frame.BaseFrame;
import com.zenbedex.ui.information.InfoSingleActivity;
import com.zenbedex.ui.information.adapter.InfoAdapter;
import com.zenbedex.ui.information.cache.InfoCache;
import com.zenbedex.ui.information.data.InfoRepository;
import com.zenbedex.widget.pullRefresh.PullToRefreshLayout;

import io.reactivex.disposables.Disposable;

public class FeaturedNewsPage extends BaseFrame {
    private final PlaceholderViewSwitcher stateHelper = new PlaceholderViewSwitcher();

    private final InfoRepository dataSource;

    private final RecyclerView recyclerView;
    private final View noResultLayout;
    private final FailedLoadingEmptyLayout emptyLayout;
    private final PullToRefreshLayout refreshLayout;
    private final InfoAdapter adapter;

    private Disposable disposable;

    public FeaturedNewsPage(Context context, InfoRepository dataSource) {
        super(context, R.layout.frame_info_essence, context.getString(R.string.essence_select));

        this.dataSource = dataSource;

        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));

        noResultLayout = findViewById(R.id.no_result_layout);

        emptyLayout = (FailedLoadingEmptyLayout) findViewById(R.id.flel_frame_info_selected);
        emptyLayout.setLoadingView(R.layout.resources_layout_loading);

        refreshLayout = (PullToRefreshLayout) findViewById(R.id.pull_refresh_view);
        refreshLayout.setRefreshListener(refreshView -> loadFeaturedNews(true));
        // Tells the refresh layout whether the list can still scroll toward its top, so a downward
        // drag scrolls the list first and only starts a refresh at the top.
        refreshLayout.setOnChildScrollUpCallback((parent, view) -> recyclerView.canScrollVertically(-1));

        adapter = new InfoAdapter(recyclerView, true);
        adapter.setLoadListener(() -> loadFeaturedNews(false));
        recyclerView.setAdapter(adapter);

        // Retry from the error placeholder reruns onShow, which shows loading and loads again
        // while the list is empty.
        stateHelper.setRetryListener(view -> onShow());

        setTrackingName("资讯-精选页面");
    }

    private void loadFeaturedNews(boolean refresh) {
        // A null id asks for the first page. It stays null on refresh and when the list is empty,
        // so both cases replace the data. For example, with 20 items and refresh false, the id of
        // the item at index 19 is sent and the result is appended.
        Long lastId = null;
        if (!refresh) {
            int count = adapter.getDataCount();
            if (count > 0) {
                lastId = ((InfoResp.InfoItemModel) adapter.getItem(count - 1)).id;
            }
        }

        // lastId is reassigned above, so a lambda cannot capture it; this copy is effectively
        // final.
        Long requestId = lastId;
        disposable = dataSource.fetchInfoItems("featurednews", lastId)
                .doFinally(() -> {
                    emptyLayout.hideLoading();
                    refreshLayout.setRefreshing(false);
                }).subscribe(result -> {
                    if (result.value.isStrictSuccess()) {
                        // The header is added on the first successful response only, because later
                        // loads find a header already present.
                        if (adapter.getHeaderCount() == 0) {
                            adapter.addHeaderView(createHeaderView());
                        }
                        LoggerFacade.info("query featured information data success, " +
                                        "size = %s, beforeSize = %s, refresh list = %s",
                                result.value.entity.size(), adapter.getDataCount(),
                                requestId == null);

                        if (requestId == null) {
                            adapter.replaceData(result.value.entity);
                        } else {
                            adapter.appendItems(result.value.entity);
                        }

                        if (adapter.getDataCount() == 0) {
                            showNoResult();
                        } else {
                            hideNoResult();
                        }
                        // result.success decides the footer. True keeps the load-more footer
                        // ready. False shows no-more when items exist and hides the footer when
                        // the list is empty.
                        if (result.success) {
                            adapter.showLoading(false);
                        } else if (adapter.getDataCount() != 0) {
                            adapter.showNoMore();
                        } else {
                            adapter.hideLoading();
                        }
                        stateHelper.restoreContent();
                    } else {
                        LoggerFacade.error("query featured information data failed, code = %s, data = %s",
                                result.value.code, result.value.entity);
                        // With nothing on screen, the whole frame shows an error placeholder whose
                        // retry reruns onShow. With items already shown, the list stays, its
                        // footer is reset and only a toast reports the code.
                        if (adapter.getDataCount() == 0) {
                            stateHelper.showErrorWithCode(getFrameView(), adapter.getDataCount() > 0, result.value.getStrictCode());
                        } else {
                            adapter.showLoading(false);
                            adapter.hideLoading();

                            ErrorMessageHelper.showErrorToast(result.value.getStrictCode());
                        }
                    }
                });

    }

    /**
     * Decodes the image resource into a bitmap and wraps it in a drawable whose corners are
     * rounded by 2 dp, converted to pixels.
     */
    private Drawable createRoundedDrawable(int res) {
        Bitmap bitmap = BitmapFactory.decodeResource(getContext().getResources(), res);
        RoundedBitmapDrawable roundedBitmapDrawable = RoundedBitmapDrawableFactory.create(
                getContext().getResources(),
                bitmap);
        roundedBitmapDrawable.setCornerRadius(DensityUtil.dpToPx(2.0F));
        return roundedBitmapDrawable;
    }

    /**
     * Inflates the header without attaching it to the list. Each of the three entries gets a
     * rounded background, fires a tracking event and opens InfoSingleActivity with its own key.
     */
    private View createHeaderView() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.layout_info_selected_header, recyclerView, false);

        TextView calendar = view.findViewById(R.id.calendar);
        calendar.setBackground(createRoundedDrawable(R.drawable.first_level_calendar));
        calendar.setOnClickListener(v -> {
            EventTracker.trackEvent(getContext(), "");
            InfoSingleActivity.start(getContext(), "calendar");
        });

        TextView observation = view.findViewById(R.id.observation);
        observation.setBackground(createRoundedDrawable(R.drawable.first_level_observation));
        observation.setOnClickListener(v -> {
            EventTracker.trackEvent(getContext(), "");
            InfoSingleActivity.start(getContext(), "observation");
        });

        TextView research = view.findViewById(R.id.research);
        research.setBackground(createRoundedDrawable(R.drawable.first_level_research));
        research.setOnClickListener(v -> {
            EventTracker.trackEvent(getContext(), "");
            InfoSingleActivity.start(getContext(), "research");
        });

        return view;
    }

    private void hideNoResult() {
        noResultLayout.setVisibility(View.GONE);
    }

    private void showNoResult() {
        noResultLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void onShow() {
        super.onShow();
        if (adapter.getDataCount() <= 0) {
            // The loading view is skipped while the no-result view is visible, so an empty result
            // stays on screen during the reload.
            if (noResultLayout.getVisibility() == View.GONE) {
                emptyLayout.showLoading();
            }
            loadFeaturedNews(false);
        } else if (InfoCache.getInstance().shouldRefresh("featurednews") || dataSource.isForceFetching()) {
            recyclerView.scrollToPosition(0);
            refreshLayout.autoRefresh();
        }
        // The force flag is cleared on every show, so a forced fetch applies to one showing at
        // most.
        dataSource.setForceFetching(false);
    }

    @Override
    public void onHide() {
        super.onHide();
        // Cancels an unfinished request so its result does not reach a hidden page, and resets the
        // footer that request may have left loading.
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
            adapter.showLoading(false);
        }
        // Records when the page was left, under the same key that shouldRefresh checks in onShow.
        InfoCache.getInstance().markLeaveTime("featurednews");
    }
}
