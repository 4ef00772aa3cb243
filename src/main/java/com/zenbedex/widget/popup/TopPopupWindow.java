/*
 * Full-screen, focusable dropdown menu under an anchor: a list of strings over a translucent black
 * backdrop. Item clicks go to the supplied listener, and a release outside the menu panel
 * dismisses the window. Unless setAdapter supplied one first, the list adapter is built on the
 * first show and bound to that anchor.
 */
package com.zenbedex.widget.popup;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.zenbedex.R;

import java.util.List;

/**
 * 顶部弹出菜单
 */
public class TopPopupWindow extends PopupWindow {
  private ListView listView;
  private View contentRoot;
  private AdapterView.OnItemClickListener itemClickListener;
  private LinearLayout popupLayout;
  private Context context;
  /**
   * True until an adapter is set, either by the first show or by setAdapter.
   */
  private boolean adapterPending = true;
  private ListAdapter adapter;
  private List<String> items;

  public TopPopupWindow(Context context, AdapterView.OnItemClickListener listener, List<String> items) {
    contentRoot = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.top_popup, null);
    this.context = context;
    this.items = items;
    this.itemClickListener = listener;
    initViews();
    setupListeners();
  }

  private void initViews() {
    listView = contentRoot.findViewById(R.id.popup_lv);
    popupLayout = contentRoot.findViewById(R.id.popup_layout);
    listView.setOnItemClickListener(itemClickListener);
  }

  @SuppressLint("ClickableViewAccessibility")
  private void setupListeners() {
    setContentView(contentRoot);
    setWidth(WindowManager.LayoutParams.MATCH_PARENT);
    setHeight(WindowManager.LayoutParams.MATCH_PARENT);
    setFocusable(true);
    // Black at alpha 0xb4 (180 of 255) dims whatever lies behind the menu.
    ColorDrawable dw = new ColorDrawable(0xb4000000);
    setBackgroundDrawable(dw);
    // A release below the panel's bottom, or left or right of its edges, dismisses the window.
    // Returning true consumes every touch on the root.
    contentRoot.setOnTouchListener((v, event) -> {
      int height = popupLayout.getBottom();
      int left = popupLayout.getLeft();
      int right = popupLayout.getRight();
      int y = (int) event.getY();
      int x = (int) event.getX();
      if (event.getAction() == MotionEvent.ACTION_UP
              && (y > height || x < left || x > right)) {
        dismiss();
      }
      return true;
    });
  }

  @Override
  public void showAsDropDown(View anchor, int xoff, int yoff) {
    // On API 24 and above, the height becomes the display height minus the anchor's visible
    // bottom, so the window reaches from the anchor to the screen bottom. For example, a 2000 px
    // display with the anchor's bottom at 300 gives 1700.
    if (Build.VERSION.SDK_INT >= 24) {
      Rect rect = new Rect();
      anchor.getGlobalVisibleRect(rect);
      int h = anchor.getResources().getDisplayMetrics().heightPixels - rect.bottom;
      setHeight(h);
    }
    super.showAsDropDown(anchor, xoff, yoff);
  }

  public void show(View anchorView) {
    if (adapterPending) {
      adapterPending = false;
      // Built once with this first anchor, so later shows with other anchors still highlight
      // against the first anchor's text.
      adapter = new PopupListAdapter(context, items, anchorView);
      listView.setAdapter(adapter);
    }
    showAsDropDown(anchorView, 0, 0);
  }

  public void setAdapter(ListAdapter adapter) {
    // Marks the adapter as supplied, so show never replaces it.
    adapterPending = false;
    this.adapter = adapter;
    this.listView.setAdapter(this.adapter);
  }

  public void setTopDividerVisible(boolean visible) {
    contentRoot.findViewById(R.id.popup_top_divider).setVisibility(visible ? View.VISIBLE : View.GONE);
  }
}
