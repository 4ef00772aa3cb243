/*
 * Temporarily puts a generated placeholder view (message text, network-check link, progress bar)
 * in place of a content view to show loading or error states, and later puts the original back.
 * The first successful replaceContent finds the view to swap, records its parent in
 * containerParent and keeps the original as a tag on that parent. Later calls reuse that binding
 * and ignore the source. showLoading and the showError variants then set the visibility and text
 * of the single lazily built placeholderLayout, and restoreContent reverses the swap. The loading
 * flag, set by showLoading and cleared on non-type-1 errors, makes the placeholder ignore taps so
 * retryListener is not fired mid-load.
 */
package com.zenbedex.helper;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import cn.belnorex.logger.LoggerFacade;
import cn.belnorex.ui.core.SuperToast;
import cn.belnorex.utils.support.DeviceUtil;

import com.zenbedex.R;
import com.zenbedex.base.BaseApplication;

/**
 * 占位符
 *
 */
@Deprecated
public class PlaceholderViewSwitcher {

    /**
     * 类型
     */
    private int failType = 2;

    /**
     * 占位符文本
     */
    private TextView messageView;

    /**
     * 容器
     */
    private ViewGroup containerParent;

    /**
     * 重试回调
     */
    private View.OnClickListener retryListener;

    /**
     * 占位符布局
     */
    private View placeholderLayout;

    /**
     * 进度条
     */
    private ProgressBar loadingBar;

    /**
     * This is a link shown under the message that opens the network tip screen. It is hidden
     * during loading and by setMessage.
     */
    private TextView networkCheckView;

    /**
     * 标识当前是否是loading状态
     */
    private boolean loading = false;

    // 占位符控件是否启用
    private boolean retryEnabled = true;

    /**
     * 显示错误状态
     *
     * @param source 显示源
     * @return true:显示成功
     */
    private boolean showErrorState(Object source) {
        // replaceContent builds the placeholder on its first success. If the original is already
        // detached it returns false, yet the placeholder views below are still updated, so a
        // second show call refreshes the state and returns false.
        boolean isShow = replaceContent(source);
        // A null placeholderLayout means no swap has ever succeeded, so messageView,
        // networkCheckView and loadingBar are still null.
        if (placeholderLayout == null) {
            return isShow;
        }
        messageView.setVisibility(View.VISIBLE);
        networkCheckView.setVisibility(View.VISIBLE);
        loadingBar.setVisibility(View.GONE);
        //显示提示
        if (1 == failType) {
            messageView.setText(R.string.click_retry_after_fail);
            messageView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.fail_load_data, 0, 0);
        } else {
            // When offline, the no_network text and icon are shown; when online, the retry text
            // with the reload icon is shown.
            if (!DeviceUtil.isNetworkConnected(BaseApplication.getAppContext())) {
                messageView.setText(R.string.no_network);
                messageView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.no_network_normal, 0, 0);
            } else {
                messageView.setText(R.string.click_retry_after_fail);
                messageView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.reload_normal, 0, 0);
            }
            // Clearing loading lets the placeholder's click handler forward taps to retryListener
            // again.
            loading = false;
        }

        return isShow;
    }

    /**
     * 展示网络错误
     */
    private void showNetworkUnavailableToast() {
        SuperToast.showResId(BaseApplication.getAppContext(), R.string.internet_unavailable);
    }

    /**
     * 失败类型
     *
     * @param mFailType 类型
     */
    public void setFailType(int mFailType) {
        this.failType = mFailType;
    }

    /**
     * 用占位符布局替换原始内容
     */
    private boolean replaceContent(Object source) {
        // 获取container
        if (containerParent == null) {
            // The lookup runs only while containerParent is null. Once bound, this instance keeps
            // replacing the same original, whatever source is passed later.
            View container;
            if (source instanceof Activity) {
                container = ((Activity) source).findViewById(R.id.container_replace);

            } else if (source instanceof Fragment) {
                View fragmentView = ((Fragment) source).getView();
                // A Fragment whose view is not created yet yields null, so replacement fails and
                // returns false.
                container = fragmentView == null ? null : fragmentView.findViewById(R.id.container_replace);
            } else if (source instanceof View) {
                // A View source is itself the content to replace; it is not searched for
                // container_replace.
                container = (View) source;
            } else {
                LoggerFacade.debug("%s is unsupported source", source);
                container = null;
            }

            // The container needs a parent, because the placeholder is inserted into that parent
            // at the container's position.
            if (container == null || container.getParent() == null) {
                LoggerFacade.debug("cannot perform replacement lack of a view container");
                return false;
            }
            containerParent = (ViewGroup) container.getParent();
            // The tag keyed by container_replace keeps a reference to the original view while it
            // is detached, which restoreContent relies on.
            containerParent.setTag(R.id.container_replace, container);
        }

        // 替换布局
        View content = (View) containerParent.getTag(R.id.container_replace);
        // Once the placeholder is showing, the original has no parent. This check stops a second
        // placeholder insertion on repeated calls.
        if (content.getParent() == null) {
            LoggerFacade.debug("original content doesn't have parent");
            return false;
        }
        ViewGroup.LayoutParams layoutParams = content.getLayoutParams();

        // The index and layoutParams are captured before removal so the placeholder takes the same
        // slot with the same sizing.
        int index = containerParent.indexOfChild(content);
        containerParent.removeView(content);
        // createPlaceholderView returns the same layout instance on every call after the first.
        containerParent.addView(createPlaceholderView(), index, layoutParams);

        return true;
    }

    public void setRetryListener(View.OnClickListener retryListener) {
        this.retryListener = retryListener;
    }

    /**
     * 显示加载错误状态
     *
     * @param source 凡事 Activity/Fragment/View 均可以
     * @return 是否显示
     */
    public boolean showError(Object source, boolean hasData) {
        // This is showErrorWithToast without the network toast.
        return showErrorWithToast(source, hasData, false);
    }

    /**
     * 显示加载错误状态
     *
     * @return 是否显示
     */
    public boolean showErrorWithToast(Object source, boolean hasData, boolean showNetToast) {
        if (showNetToast) {
            showNetworkUnavailableToast();
        }
        // If hasData is true, the check short-circuits: no placeholder is shown and false is
        // returned. A requested toast has still been shown before this.
        return !hasData && showErrorState(source);
    }

    /**
     * 展示错误信息
     *
     * @param source  Activity or Fragment or View
     * @param hasData 是否有数据
     * @param code    错误码
     * @return 是否显示
     */
    public boolean showErrorWithCode(Object source, boolean hasData, int code) {
        // The error toast for code is shown even when hasData is true and the placeholder is
        // skipped.
        ErrorMessageHelper.showErrorToast(code);
        return !hasData && showErrorState(source);
    }

    /**
     * 显示加载状态
     */
    public boolean showLoading(Object source) {
        // With failType 1 loading is never shown: nothing is replaced and false is returned.
        if (1 == failType) {
            return false;
        } else {
            // If the placeholder already exists, loading is set to true even when ok is false
            // because the placeholder is already attached.
            boolean ok = replaceContent(source);
            if (placeholderLayout != null) {
                messageView.setVisibility(View.GONE);
                networkCheckView.setVisibility(View.GONE);
                loadingBar.setVisibility(View.VISIBLE);
                loading = true;
            }
            return ok;
        }
    }

    private View createPlaceholderView() {
        // The placeholder is built once with the application context. Its text colors are fixed
        // from failType at that moment, so a later setFailType changes the error logic but not the
        // colors.
        if (placeholderLayout == null) {
            Context context = BaseApplication.getAppContext();
            Resources resources = context.getResources();
            int top_margin = resources.getDimensionPixelSize(R.dimen.fail_load_data_top_margin);
            int toastPadding = resources.getDimensionPixelSize(R.dimen.super_toast_padding);
            // The pixel size is kept as a float and applied below with COMPLEX_UNIT_PX, so it is
            // not scaled a second time.
            float fontCommon = resources.getDimensionPixelSize(R.dimen.common_font_size_1080p_42px);
            int loadingSize = resources.getDimensionPixelSize(R.dimen.common_loading_pb_size);


            LinearLayout.LayoutParams pbLayoutParams =
                    new LinearLayout.LayoutParams(loadingSize, loadingSize);
            pbLayoutParams.setMargins(0, top_margin, 0, 0);

            LinearLayout l = new LinearLayout(context);
            l.setGravity(Gravity.CENTER);
            // Being clickable makes the full-size layout take taps on the placeholder area and
            // route them to the listener set below.
            l.setClickable(true);
            l.setOrientation(LinearLayout.VERTICAL);
            l.setLayoutParams(
                    new LinearLayout.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.MATCH_PARENT));

            loadingBar = new ProgressBar(context);
            loadingBar.setBackgroundColor(context
                    .getResources().getColor(R.color.bg_common_transparent));
            loadingBar.setIndeterminateDrawable(context.getResources().getDrawable(R.drawable.normal_rotate_loading));
            loadingBar.setLayoutParams(pbLayoutParams);
            loadingBar.setPadding(0, 0, 0, 0);
            // The bar starts hidden; showLoading shows it and showErrorState hides it.
            loadingBar.setVisibility(View.GONE);

            messageView = new TextView(context);
            messageView.setTextColor(
                    resources.getColor(
                            failType == 1 ? R.color.app_color_gray_99 :
                                    R.color.st_text_minor_common_white));
            messageView.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontCommon);
            messageView.setGravity(Gravity.CENTER);
            messageView.setCompoundDrawablePadding(toastPadding);

            LinearLayout.LayoutParams networkCheckViewLayoutParams =
                    new LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.WRAP_CONTENT,
                            LinearLayout.LayoutParams.WRAP_CONTENT);
            networkCheckViewLayoutParams.setMargins(0, resources.getDimensionPixelSize(R.dimen.network_check_top_margin), 0, 0);
            networkCheckView = new TextView(context);
            networkCheckView.setTextColor(
                    resources.getColor(
                            failType == 1 ? R.color.app_color_gray_99 :
                                    R.color.st_text_common_hint_white));
            networkCheckView.setTextSize(TypedValue.COMPLEX_UNIT_PX, resources.getDimensionPixelSize(R.dimen.check_network_text_size));
            networkCheckView.setGravity(Gravity.CENTER);
            networkCheckView.setCompoundDrawablesWithIntrinsicBounds(null, null, ContextCompat.getDrawable(context, R.drawable.ic_enter_next_page), null);
            networkCheckView.setLayoutParams(networkCheckViewLayoutParams);
            networkCheckView.setText(resources.getString(R.string.network_check));
            // The network tip screen is started with containerParent's context rather than the
            // application context, and nothing happens before a container is bound.
            networkCheckView.setOnClickListener(v -> {
                if (containerParent != null) {
                    NetworkTipController.startNetworkTipActivity(containerParent.getContext());
                }
            });

            // A tap reaches retryListener only when not loading, a listener is set and
            // retryEnabled is true; a missing listener is only logged.
            l.setOnClickListener(v -> {
                if (loading) {
                    // ignore click in loading state
                } else {
                    if (retryListener == null) {
                        LoggerFacade.verbose("there are no click listener");
                    } else if (retryEnabled) {
                        retryListener.onClick(v);
                    }
                }
            });

            // The children are stacked vertically: message, then network-check link, then progress
            // bar.
            l.addView(messageView);
            l.addView(networkCheckView);
            l.addView(loadingBar);
            placeholderLayout = l;
        }

        return placeholderLayout;
    }

    public void setMessage(Object source, @Nullable String message, int messageIconResId) {
        // The result is ignored; the check below updates only when the placeholder is currently a
        // child of containerParent.
        replaceContent(source);
        if (placeholderLayout == null || containerParent == null || placeholderLayout.getParent() != containerParent) {
            return;
        }
        // The message may be null. The icon is placed above the text, and the network-check link
        // is hidden for custom messages.
        messageView.setText(message);
        messageView.setCompoundDrawablesWithIntrinsicBounds(0, messageIconResId, 0, 0);
        networkCheckView.setVisibility(View.GONE);
    }

    /**
     * 还原原始视图
     */
    public void restoreContent() {
        // If no swap has ever succeeded, there is nothing to restore and the call only logs.
        if (containerParent == null) {
            LoggerFacade.debug("you don't view container to restore");
            return;
        }

        View orig = (View) containerParent.getTag(R.id.container_replace);
        ViewParent parent = orig.getParent();
        // The original is already back in its parent, so a repeated restore does nothing.
        if (parent == containerParent) {
            // already restored
            return;
        }

        // This fetches the existing placeholder. The original is re-added at its slot and keeps
        // the layout params it still holds, because removeView does not clear them.
        View placeholder = createPlaceholderView();
        int index = containerParent.indexOfChild(placeholder);
        containerParent.removeView(placeholder);
        containerParent.addView(orig, index);
    }

}
