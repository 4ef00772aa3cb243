/*
 * Click handler toggling the SafeView's opened flag and toggleText, labelled "开" with
 * openTextColor or "关" with closedTextColor.
 */
package com.quametor;

import android.view.View;

class OpenCloseTapListener implements View.OnClickListener {
    final SafeView outer;

    OpenCloseTapListener(SafeView outer) {
        this.outer = outer;
    }

    @Override
    public void onClick(View v) {
        if (!outer.opened) {
            outer.toggleText.setText("开");
            outer.toggleText.setTextColor(outer.openTextColor);
            outer.opened = true;
        } else {
            outer.toggleText.setText("关");
            outer.toggleText.setTextColor(SafeView.closedTextColor);
            outer.opened = false;
        }
    }
}
