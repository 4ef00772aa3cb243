package com.zenbedex.widget.dialog2;

import android.app.Dialog;
import android.content.Context;

import com.zenbedex.R;

/**
 * A small spinner in the middle of the screen while something loads. By default it cannot be
 * cancelled by the user; with cancelable true the back key and a tap outside close it.
 */
public class LoadingDialog extends Dialog {

    public LoadingDialog(Context context) {
        this(context, false);
    }

    public LoadingDialog(Context context, boolean cancelable) {
        super(context, R.style.LoadingDialog2Style);
        setContentView(R.layout.dialog_loading2);
        setCancelable(cancelable);
        setCanceledOnTouchOutside(cancelable);
    }
}
