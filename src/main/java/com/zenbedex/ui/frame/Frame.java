/*
 * Contract for a pager page: its root view, title, lifecycle callbacks, inactive flag.
 */
package com.zenbedex.ui.frame;

import android.view.ViewGroup;

public interface Frame {

    ViewGroup getFrameView();

    void onShow();

    void onHide();

    void onDestroy();

    CharSequence getTitle();

    boolean isInactive();

}
