/*
 * Shows a full-screen loading dialog with no controls that the user cannot close, so it stays up
 * until the code holding it calls dismiss().
 */
package com.syvotec.ocrdemo.views;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.WindowManager;

import com.syvotec.ocrdemo.R;

public class LoadingDialog extends Dialog {
    public LoadingDialog(Activity context) {
        super(context, R.style.privatedialog);

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // 设置布局
        this.setContentView(R.layout.loadingdialog);//设置弹出框加载的布局
        // With both turned off, neither the back key nor a touch outside the dialog closes it.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        // Match-parent in both directions makes the window cover the whole screen instead of
        // wrapping the layout.
        this.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.MATCH_PARENT);
        this.getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN
                        | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

    }
}
