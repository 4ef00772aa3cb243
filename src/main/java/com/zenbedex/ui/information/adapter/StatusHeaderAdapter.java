/*
 * An InfoAdapter that can show one status header, either an empty state or a retry prompt.
 * showStatus hides loading and adds the header only when there is no data and no header yet, then
 * updates the header's text, icon and network-check link. Clicking the header calls the supplied
 * listener; showEmpty disables the header and showRetry enables it, so only the retry state reacts
 * to clicks.
 */
package com.zenbedex.ui.information.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.StringRes;
import androidx.recyclerview.widget.RecyclerView;

import com.zenbedex.helper.NetworkTipController;
import com.syvotec.ocrdemo.R;

/**
 * 显示一个header, 用于表达某种状态 (如网络失败, 无数据等)
 */
public class StatusHeaderAdapter extends InfoAdapter {

  private View headerView;
  private final View.OnClickListener clickListener;

  public StatusHeaderAdapter(RecyclerView recyclerView, View.OnClickListener clickListener) {
    super(recyclerView, false);
    this.clickListener = clickListener;
  }

  private void showStatus(@StringRes int text, @DrawableRes int resId, boolean visible) {
    hideLoading();
    // The header is added only for a list with no data and no headers, so a failure after data has
    // loaded does not push a status header above the items.
    if (getDataCount() <= 0 && getHeaderCount() == 0) { // 首次加载的状态头
      addHeaderView(createHeader());
    }
    if (headerView != null) {
      TextView textView = headerView.findViewById(R.id.text);
      textView.setText(text);
      textView.setCompoundDrawablesWithIntrinsicBounds(0, resId, 0, 0);
      TextView errorView = headerView.findViewById(com.zenbedex.R.id.tv_check_network);
      if (visible) {
        // The network-check link is shown and wired only in the retry state; the empty state hides
        // it.
        errorView.setOnClickListener(v -> {
          NetworkTipController.startNetworkTipActivity(headerView.getContext());
        });
        errorView.setVisibility(View.VISIBLE);
      } else {
        errorView.setVisibility(View.GONE);
      }
    }
  }

  private View createHeader() {
    // The parent is passed only for layout parameters; the view is attached later by
    // addHeaderView.
    headerView = LayoutInflater.from(recyclerView.getContext()).inflate(com.zenbedex.R.layout.info_with_status_header, recyclerView, false);
    headerView.setOnClickListener(clickListener);
    return headerView;
  }

  public void showEmpty() {
    showStatus(com.zenbedex.R.string.empty_info_result, com.zenbedex.R.drawable.empty_state_info, false);
    if (headerView != null) {
      // A disabled header does not fire the click listener, so tapping the empty state does not
      // trigger a reload.
      headerView.setEnabled(false);
    }
  }

  public void showRetry() {
    showStatus(com.zenbedex.R.string.click_retry_after_fail, com.zenbedex.R.drawable.reload_normal, true);
    if (headerView != null) {
      headerView.setEnabled(true);
    }

  }

  public void removeHeader() {
    // This does nothing when no header was ever created; headerView stays set afterward, so a
    // later showStatus updates the same view.
    if (headerView != null) {
      removeHeaderView(headerView);
    }
  }
}
