package com.quametor;

import android.view.View;

class OpenCloseTapListener implements View.OnClickListener {
    final SafeView outer;

    OpenCloseTapListener(SafeView outer) {
        this.outer = outer;
    }

    @Override
    public void onClick(View v) {
        // Same toggle as OpenCloseClickListener; both must change opened and the label together.
        if (!outer.opened) {
            outer.toggleText.setText(com.zenbedex.R.string.safe_keyboard_on);
            outer.toggleText.setTextColor(outer.openTextColor);
            outer.opened = true;
        } else {
            outer.toggleText.setText(com.zenbedex.R.string.safe_keyboard_off);
            outer.toggleText.setTextColor(SafeView.closedTextColor);
            outer.opened = false;
        }
    }
}
