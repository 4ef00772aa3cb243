/*
 * Shows a full-screen error dialog whose picture depends on an error kind and a language code,
 * plus one retry button that passes its click to a caller-supplied listener. The kind, language
 * and listener are only stored at first; they take effect in onCreate, which runs the first time
 * the dialog is shown.
 */
package com.syvotec.ocrdemo.views;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.syvotec.ocrdemo.R;

public class ExposureDialog extends Dialog {

    private Context context;
    TextView alertBtn;
    ImageView dialog_img;

    /**
     * Read only once, in onCreate, so setOnClickListener must be called before the first show() or
     * the button is given a null listener.
     */
    View.OnClickListener onClickListener;
    String type = "";
    /**
     * Only 1, 2 and 3 pick an image; any other value sets none, so the image from the layout
     * stays.
     */
    int lang;

    public ExposureDialog(Context context, String type, int lang) {
        super(context, R.style.privatedialog);
        this.context = context;
        this.type = type;
        this.lang = lang;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // 设置布局
        this.setContentView(R.layout.errordialog);//设置弹出框加载的布局
        this.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.MATCH_PARENT);
        this.getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN
                        | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        //加载组件
        alertBtn = (TextView) findViewById(R.id.alertBtn);
        alertBtn.setText(context.getResources().getString(R.string.za_hk_tryagain));
        // Tagging the button with the kind lets one shared listener use v.getTag() to tell which
        // kind of dialog was answered.
        alertBtn.setTag(type);
        alertBtn.setOnClickListener(onClickListener);

        dialog_img = (ImageView) findViewById(R.id.dialog_img);
        // The constant comes first, so a null type goes to the else branch instead of throwing;
        // for example, type "EXPOSURE" with lang 3 shows scan_error_details_dialog_en.
        if ("EXPOSURE".equals(type)) {
            switch (lang) {
                case 1:
                    dialog_img.setImageResource(R.mipmap.scan_error_details_dialog_cn);
                    break;
                case 2:
                    dialog_img.setImageResource(R.mipmap.scan_error_details_dialog_tw);
                    break;
                case 3:
                    dialog_img.setImageResource(R.mipmap.scan_error_details_dialog_en);
                    break;
            }
        } else {
            switch (lang) {
                case 1:
                    dialog_img.setImageResource(R.mipmap.scan_error_dialog_cn);
                    break;
                case 2:
                    dialog_img.setImageResource(R.mipmap.scan_error_dialog_tw);
                    break;
                case 3:
                    dialog_img.setImageResource(R.mipmap.scan_error_dialog_en);
                    break;
            }
        }
    }

    //设置按钮监听
    public void setOnClickListener(View.OnClickListener listener) {
        this.onClickListener = listener;
    }

}
