/*
 * Lists the user's collected articles with load-more paging, and each row can be swiped open to a
 * delete button. Tapping delete slides in a confirm button, and tapping confirm removes the row
 * locally and passes a cancel request to the activity. Tapping the content opens the article in a
 * web view when it has a URL, or in the native detail screen when its source is "optional".
 */
package com.zenbedex.ui.information.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.belnorex.logger.LoggerFacade;
import cn.belnorex.route.api.RouteBuilder;
import cn.belnorex.route.api.RouteManager;

import com.zenbedex.R;
import com.zenbedex.base.BaseApplication;
import com.zenbedex.http.model.information.CollectInfoQueryReq;
import com.zenbedex.http.model.information.CollectedInfoResp;
import com.zenbedex.ui.information.CollectedInfoActivity;
import com.zenbedex.ui.market.InfoListDetailActivity;
import com.zenbedex.widget.SwipeMenuLayout;
import com.zenbedex.widget.list.BindableViewHolder;

import java.util.List;

public class CollectedInfoAdapter extends LoadMoreAdapter<CollectedInfoResp.InfoModel> {

    /**
     * Shared by all holders; every created row's swipe menu is attached to it.
     */
    private SwipeMenuLayout.SingleOpenController swipeListener = new SwipeMenuLayout.SingleOpenController();

    private CollectedInfoActivity activity;

    public CollectedInfoAdapter(RecyclerView recyclerView, CollectedInfoActivity activity) {
        super(recyclerView);
        this.activity = activity;
    }

    @Override
    public BindableViewHolder<CollectedInfoResp.InfoModel> createItemViewHolder(ViewGroup parent, int viewType) {
        CollectedInfoHolder holder = new CollectedInfoHolder(parent);
        swipeListener.attach(holder.swipeMenu);
        return holder;
    }

    private void openDetail(View v, CollectedInfoResp.InfoModel item) {
        if (item == null || !(v.getContext() instanceof Activity)) {
            return;
        }

        String contentUrl = item.getContentUrl();
        // A content URL takes precedence over the source; only items without one fall back to the
        // source check.
        if (!TextUtils.isEmpty(contentUrl)) {
            RouteBuilder routeBuilder = RouteManager.route("WebView");
            routeBuilder.withString("url", contentUrl);
            routeBuilder.withBoolean("allow_set_background", false);
            routeBuilder.withString("customizedTitle", BaseApplication.getStringRes(R.string.details));
            routeBuilder.go(v.getContext());

        } else {
            if ("optional".equals(item.getSource())) {
                InfoListDetailActivity.startFromCollect(v.getContext(), item.getNewsId(),
                        "", "",
                        item.getTitle(),
                        item.getMarketCode(), item.getStockCode(),
                        null,
                        null,
                        BaseApplication.getStringRes(R.string.collection_detail));

            } else {
                LoggerFacade.debug(String.format("favorite list cannot enter the details page，id=%s  source=%s  url=%s ",
                        item.getNewsId(), item.getSource(), contentUrl));
            }
        }

    }

    /**
     * Reads the item before removing it, so the cancel request still has its id and source. p is
     * an adapter position: it is converted with toDataPosition for the data list, while
     * notifyItemRemoved takes the adapter position unchanged.
     */
    private void deleteItem(View v, int p) {
        CollectedInfoResp.InfoModel infoModel = getItem(p);
        List<CollectedInfoResp.InfoModel> listData = getData();

        listData.remove(toDataPosition(p));
        notifyItemRemoved(p);

        CollectInfoQueryReq req = new CollectInfoQueryReq(
                "0",
                infoModel.getNewsId(),
                infoModel.getSource()
        );
        activity.cancelCollection(req);


    }

    @Override
    protected int getNoMoreTextResId() {
        return R.string.no_more_content;
    }

    private class CollectedInfoHolder extends BindableViewHolder<CollectedInfoResp.InfoModel> {

        private SwipeMenuLayout swipeMenu;
        private TextView titleView;
        private TextView timeView;
        private TextView confirmButton;
        private ImageView thumbView;
        private ImageView deleteButton;
        private View contentView;

        CollectedInfoHolder(ViewGroup parent) {
            super(LayoutInflater.from(parent.getContext()).inflate(R.layout.info_view_holder_collection, parent, false));

            swipeMenu = itemView.findViewById(R.id.swipe_menu);
            titleView = itemView.findViewById(com.syvotec.ocrdemo.R.id.title);
            timeView = itemView.findViewById(com.syvotec.ocrdemo.R.id.time);
            confirmButton = itemView.findViewById(R.id.confirm);
            thumbView = itemView.findViewById(com.syvotec.ocrdemo.R.id.image);
            deleteButton = itemView.findViewById(R.id.delete);
            contentView = itemView.findViewById(com.syvotec.ocrdemo.R.id.content);

            // When the menu closes, the row returns to its first step, so a half-finished confirm
            // does not survive the next swipe.
            swipeMenu.setOnMenuChangeListener((layout, isOpen) -> {
                if (!isOpen) {
                    deleteButton.setVisibility(View.VISIBLE);
                    confirmButton.setVisibility(View.GONE);
                }
            });

            confirmButton.setOnClickListener(v -> {
                // NO_POSITION means the holder is no longer bound to a row, such as while its
                // removal is pending, so the click is dropped.
                int p = getAdapterPosition();
                if (p != RecyclerView.NO_POSITION) {
                    deleteItem(v, p);
                }
            });

            deleteButton.setOnClickListener(v -> {
                confirmButton.setVisibility(View.VISIBLE);
                // Starts the confirm button one delete-button width to the right and animates it
                // back by that width to zero offset. With a 120-pixel delete button it moves from
                // 120 to 0 over 300 ms.
                int w = deleteButton.getWidth();
                confirmButton.setTranslationX(w);
                confirmButton.animate()
                        .translationXBy(-w)
                        .setDuration(300)
                        .setInterpolator(new DecelerateInterpolator(2f))
                        .start();
            });

            contentView.setOnClickListener(v -> openDetail(v, (CollectedInfoResp.InfoModel) getData()));
        }

        @Override
        public void onBindData(CollectedInfoResp.InfoModel data, int position) {
            // Buttons are reset on every bind because a recycled holder may still show the confirm
            // step of another row.
            deleteButton.setVisibility(View.VISIBLE);
            confirmButton.setVisibility(View.GONE);
            setTextOrHide(titleView, data.getTitle());
            setTextOrHide(timeView, formatTime(data.getCollectedTime() * 1000L));
            loadImageOrHide(thumbView, data.getThumbnail());
        }

        /**
         * Within the last hour it shows whole minutes with a floor of one; otherwise it defers to
         * the shared formatter. Example: collected 30 seconds ago gives minute 0 and prints 1, 59
         * minutes ago prints 59, and 60 minutes or more goes to
         * SelfSelectedNewsViewHolder.formatTime.
         */
        private String formatTime(long time) {
            long diff = System.currentTimeMillis() - time;
            long minute = diff / 1000 / 60;
            if (minute < 60) {
                return (minute >= 1 ? minute : 1) + "分钟前";

            } else {
                return SelfSelectedNewsViewHolder.formatTime(time);
            }
        }
    }
}
