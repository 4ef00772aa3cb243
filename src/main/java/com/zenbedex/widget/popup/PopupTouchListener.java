/*
 * Touch interceptor for FramedPopupWindow. On release it dismisses the popup when the touch is
 * outside the visible rect of the container's first child and outside taps are allowed.
 */
package com.zenbedex.widget.popup;

import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;

class PopupTouchListener implements View.OnTouchListener {

  private final Rect visibleRect;
  final FramedPopupWindow popup;


  PopupTouchListener(FramedPopupWindow popup) {
    this.popup = popup;
    visibleRect = new Rect();
  }

  @Override
  public boolean onTouch(View v, MotionEvent event) {
    if (event.getAction() == MotionEvent.ACTION_UP) {
      boolean isInVisibleRect = false;
      // With no child the rect check is skipped, so every release counts as outside.
      if (popup.container.getChildCount() != 0) {
        popup.container.getChildAt(0).getLocalVisibleRect(visibleRect);
        isInVisibleRect = visibleRect.contains((int)event.getX(), (int) event.getY());
      }
      boolean tryDismiss = !isInVisibleRect;
      if (tryDismiss && popup.dismissOnTouchOutside) {
        v.performClick();
        popup.dismiss();
      }
    }
    // Returning false leaves the event to the popup's normal handling, even after a dismiss.
    return false;
  }
}
