/*
 * Scroll listener that calls onLoadMore half a second after a LinearLayoutManager list scrolls
 * near its end. The loading and enabled flags are package-private so the controller from
 * getStateController can change them. A trigger sets loading to true, which blocks further
 * triggers until the subclass clears it through the controller.
 */
package com.zenbedex.widget.list;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

@SuppressWarnings("CanBeFinal")
public abstract class EndlessScrollListener extends RecyclerView.OnScrollListener {

    /**
     * Set true here on each trigger; only the controller sets it back, so if loading is never
     * reset no more loads happen.
     */
    boolean loading = false;
    /**
     * Cleared through the controller to stop all triggers while it stays false.
     */
    boolean enabled = true;

    /**
     * 列表滚动时加载更多数据。
     * <p/>
     * 通过{@link #reversed}属性控制，为true时，竖直偏移为0的滚动回调也会触发加载更多。
     *
     * @param reversed 当滑动到列表尾端时，继续滑动是否也会触发{@link #onLoadMore(EndlessScrollListener.LoadStateController)}
     */
    public EndlessScrollListener(boolean reversed) {
        this.reversed = reversed;
    }

    public EndlessScrollListener() {
        this(false);
    }

    /**
     * When true, a scroll callback with dy == 0 also counts as moving toward the end.
     */
    private boolean reversed;

    /**
     * 调用返回对象的方法控制加载状态，此方法只负责状态更改。
     *
     * @return The LoadStateController of this listener.
     */
    public LoadStateController getStateController() {
        return this.stateController;
    }

    /**
     * One controller per listener, so every onLoadMore call receives the same object.
     */
    private final LoadStateController stateController = new LoadStateAdapter(this);

    /**
     * 回调一般会连续多次！
     * <p/>
     *
     * @param dx 与上一次滚动的水平维度偏移差(水平向右为`正方向`)
     * @param dy 与上一次滚动的竖直维度偏移差(垂直向下为`正方向`)
     */
    @Override
    public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        // 只有当下滑或者上滑并且即将到列表尾端的时候才加载更多
        boolean approach = dy > 0 || (this.reversed && dy == 0);
        // The loading flag is tested before the layout check, so the repeated callbacks while
        // resting at the bottom cost little and trigger nothing.
        if (enabled && !loading && approach && isNearEnd(recyclerView)) {
            // 防止一直处于底部时多次触发加载
            loading = true;
            //延迟0.5s
            Runnable endless = (() -> this.onLoadMore(this.stateController));
            // The flag is already true, so callbacks during the delay cannot queue a second load.
            recyclerView.postDelayed(endless, 500);
        }
    }

    private boolean isNearEnd(RecyclerView recyclerView) {
        boolean isNearEndStatus = false;
        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        if (manager instanceof LinearLayoutManager) {
            LinearLayoutManager linearManager = (LinearLayoutManager) manager;
            // 最后显示项的角标
            int lastVisiblePosition = linearManager.findLastVisibleItemPosition();
            // 即将滑到底部的时候
            isNearEndStatus = (lastVisiblePosition >= (linearManager.getItemCount() - 2));
        }
        return isNearEndStatus;
    }

    public abstract void onLoadMore(LoadStateController stateController);


    public interface LoadStateController {
        /**
         * 更新当前加载状态，不能连续调用。
         *
         * @param loading 是否正在加载
         */
        void setLoading(boolean loading);

        /**
         * 设置该监听是否可用，主要目的是方便外部控制`回调`和`正在加载`的提示，
         * 由于个别地方第一页和下一页数据是不同接口，可能出现禁用加载更多的情况。
         *
         * @param enabled boolean true所有功能可用，否则滑动时不触发{@link #onLoadMore(EndlessScrollListener.LoadStateController)}
         */
        void setEnabled(boolean enabled);
    }

}
