/*
 * Runnable that calls notifyListener(2, null) on its SafeView only when items is non-empty and
 * data.m_oSafeKey is set, then removes topView and bottomView from it when present.
 */
package com.quametor;

class CleanupRunnable implements java.lang.Runnable {
    final SafeView outer;

    CleanupRunnable(SafeView outer) {
        this.outer = outer;
    }

    @Override
    public void run() {
        if (outer.items != null) {
            if (outer.items.size() != 0) {
                if (outer.data != null) {
                    if (outer.data.m_oSafeKey != null) {
                        outer.notifyListener(2, null);
                    }
                }
            }
        }
        if (outer.topView != null) {
            outer.removeView(outer.topView);
        }
        if (outer.bottomView != null) {
            outer.removeView(outer.bottomView);
        }
    }
}
