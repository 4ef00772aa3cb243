/*
 * Click handler that flips the SafeView's opened flag, showing "开" in openTextColor when it turns
 * true or "关" in the shared closedTextColor when false.
 */
package com.quametor;

import android.view.View;

class OpenCloseClickListener implements View.OnClickListener {
    final SafeView outer;

    OpenCloseClickListener(SafeView outer) {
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
