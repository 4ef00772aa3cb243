/*
 * Full-screen popup on a black_70 backdrop that wraps any given content in its own FrameLayout.
 * Both content setters replace the frame's children. A PopupTouchListener dismisses the popup on a
 * release outside the first child while dismissOnTouchOutside is set.
 */
package com.zenbedex.widget.popup;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.PopupWindow;

import androidx.core.content.ContextCompat;

import com.zenbedex.R;

public class FramedPopupWindow extends PopupWindow {

  final FrameLayout container;

  private final Context context;

  /**
   * Read by PopupTouchListener on every release; outside taps dismiss by default.
   */
  boolean dismissOnTouchOutside = true;

  public FramedPopupWindow(Context context) {
    super(context);
    this.context = context;
    setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
    setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
    setBackgroundDrawable(ContextCompat.getDrawable(context, R.color.black_70));

    container = new FrameLayout(context);
    // Calls the superclass directly because the overridden setContentView would try to add the
    // container to itself.
    super.setContentView(container);

    setTouchInterceptor(new PopupTouchListener(this));

  }

  @Override
  public View getContentView() {
    return container;
  }

  @Override
  public void setContentView(View contentView) {
    container.removeAllViews();
    container.addView(contentView);
  }

  /**
   * 设置点击popup外层空白处自动消失
   */
  public void setDismissOnTouchOutside(boolean dismissOnTouchOutside) {
    this.dismissOnTouchOutside = dismissOnTouchOutside;
  }

  /**
   * 设置popup内层layout
   */
  public void setContentLayout(int layoutResId) {
    container.removeAllViews();
    View.inflate(context, layoutResId, container);
  }

  /**
   * 查找popup实际content view中的控件
   */
  public <T extends View> T findViewCast(int id) {
    // Searches inside the container, so it finds views from content set through either setter.
    return getContentView().findViewById(id);
  }
}
