/*
 * Shows a full-width dialog offering three choices. Tapping one reports its index to the listener,
 * 0 for detail, 1 for quotes and 2 for order, and then dismisses the dialog. Touching outside
 * cancels it without calling the listener.
 */
package com.zenbedex.ui.trade.widget;

import android.content.Context;
import android.view.View;
import android.view.WindowManager;

import com.zenbedex.R;
import com.zenbedex.widget.dialog.BaseDialog;

public class PositionChooseDialog extends BaseDialog {


    public PositionChooseDialog(Context context, final OnChooseListener onChooseListener) {
        super(context, R.style.NoAnimationDialogStyle);
        this.setContentView(R.layout.position_choose_dialog);
        this.setCanceledOnTouchOutside(true);
        // Window attributes are read and written back after setContentView, stretching the dialog
        // across the screen width while its height follows the content.
        WindowManager.LayoutParams lp = this.getWindow().getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        this.getWindow().setAttributes(lp);
        View detail = findViewById(R.id.detail);
        View quotes = findViewById(R.id.quotes);
        View order = findViewById(R.id.order);
        detail.setOnClickListener(v -> {
            onChooseListener.onItemChosen(0);
            this.dismiss();
        });
        quotes.setOnClickListener(v -> {
            onChooseListener.onItemChosen(1);
            this.dismiss();
        });
        order.setOnClickListener(v -> {
            onChooseListener.onItemChosen(2);
            this.dismiss();
        });
    }

    public interface OnChooseListener {
        void onItemChosen(int position);
    }

    /**
     * Fixed answers to BaseDialog: always allowed to show, type 1 and the name "ChooseDialog".
     */
    @Override
    public boolean shouldShow() {
        return true;
    }

    @Override
    public int getType() {
        return 1;
    }

    @Override
    public String getName() {
        return "ChooseDialog";
    }
}
