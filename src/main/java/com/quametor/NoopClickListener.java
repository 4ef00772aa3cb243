/*
 * Click listener that keeps a SafeView reference and ignores every click.
 */
package com.quametor;

import android.view.View;

class NoopClickListener implements View.OnClickListener {
    final SafeView outer;

    NoopClickListener(SafeView outer) {
        this.outer = outer;
    }

    @Override
    public void onClick(View v) {
    }
}
