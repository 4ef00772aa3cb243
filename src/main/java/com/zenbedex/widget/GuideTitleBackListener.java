/*
 * Click handler that finishes the Activity held in the given GuideTitle's context; that context
 * must be an Activity, or the cast throws.
 */
package com.zenbedex.widget;

import android.app.Activity;
import android.view.View;

class GuideTitleBackListener implements View.OnClickListener {
    final GuideTitle guideTitle;

    GuideTitleBackListener(GuideTitle guideTitle) {
        this.guideTitle = guideTitle;
    }

    @Override
    public void onClick(View v) {
        // 返回
        ((Activity) guideTitle.context).finish();
    }
}
