/*
 * Shows a full-screen confirmation dialog with three image checkboxes and a confirm button whose
 * click goes to the listener given at construction. The first two boxes form a pair where a click
 * always moves the selection to the other box, and the third box toggles on its own. Each change
 * is kept both in a field and in preferences under the keys checkFlag1 to checkFlag3. The
 * constructor resets those keys, so each new dialog starts with box 1 selected and box 3 clear.
 */
package com.syvotec.ocrdemo.views;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.syvotec.ocrdemo.R;
import com.syvotec.ocrdemo.ocr.util.PreferencesUtils;

public class VideoConfirmDialog extends Dialog {

    private Context context;
    TextView alertBtn;
    ImageView checkbox1;
    ImageView checkbox2;
    ImageView checkbox3;

    View.OnClickListener onClickListener;
    /**
     * These defaults match the values the constructor writes; the click handlers keep checkFlag1
     * and checkFlag2 opposite.
     */
    boolean checkFlag1 = true;
    boolean checkFlag2 = false;
    boolean checkFlag3 = false;

    public VideoConfirmDialog(Activity context, View.OnClickListener onClickListener) {
        super(context, R.style.privatedialog);
        this.context = context;
        this.onClickListener = onClickListener;
        // This runs before onCreate reads the keys back, so values left by an earlier dialog are
        // overwritten.
        PreferencesUtils.putBoolean("checkFlag1", true);
        PreferencesUtils.putBoolean("checkFlag2", false);
        PreferencesUtils.putBoolean("checkFlag3", false);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // 设置布局
        this.setContentView(R.layout.videoconfirmdialog);//设置弹出框加载的布局
        this.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.MATCH_PARENT);
        this.getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN
                        | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        //加载组件
        alertBtn = (TextView) findViewById(R.id.alertBtn);
        checkbox1 = (ImageView) findViewById(R.id.checkbox1);
        checkbox2 = (ImageView) findViewById(R.id.checkbox2);
        checkbox3 = (ImageView) findViewById(R.id.checkbox3);
        // checkFlag3 is not read back, so it keeps its false field value and box 3 keeps the image
        // from the layout.
        checkFlag1 = PreferencesUtils.getBoolean("checkFlag1", false);
        checkFlag2 = PreferencesUtils.getBoolean("checkFlag2", false);

        // Only checkFlag2 decides the pair's images, so box 1 shows as selected whenever
        // checkFlag2 is false.
        if (checkFlag2){
            checkbox1.setImageResource(R.mipmap.checked_normal);
            checkbox2.setImageResource(R.mipmap.checked_press);
        } else {
            checkbox1.setImageResource(R.mipmap.checked_press);
            checkbox2.setImageResource(R.mipmap.checked_normal);
        }

        //加载事件
        checkbox1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A click on box 1 always swaps the pair: from the start state (checkFlag1 true),
                // it sets checkFlag1 false and checkFlag2 true, which selects box 2.
                if (!checkFlag1) {
                    checkFlag1 = true;
                    checkFlag2 = false;
                    checkbox1.setImageResource(R.mipmap.checked_press);
                    checkbox2.setImageResource(R.mipmap.checked_normal);
                    PreferencesUtils.putBoolean("checkFlag1", true);
                    PreferencesUtils.putBoolean("checkFlag2", false);
                } else {
                    checkFlag1 = false;
                    checkFlag2 = true;
                    checkbox1.setImageResource(R.mipmap.checked_normal);
                    checkbox2.setImageResource(R.mipmap.checked_press);
                    PreferencesUtils.putBoolean("checkFlag1", false);
                    PreferencesUtils.putBoolean("checkFlag2", true);
                }
            }
        });

        checkbox2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This mirrors box 1's handler, so a click on either box moves the selection to
                // the other box and updates both keys.
                if (!checkFlag2) {
                    checkFlag2 = true;
                    checkFlag1 = false;
                    checkbox2.setImageResource(R.mipmap.checked_press);
                    checkbox1.setImageResource(R.mipmap.checked_normal);
                    PreferencesUtils.putBoolean("checkFlag2", true);
                    PreferencesUtils.putBoolean("checkFlag1", false);
                } else {
                    checkFlag2 = false;
                    checkFlag1 = true;
                    checkbox2.setImageResource(R.mipmap.checked_normal);
                    checkbox1.setImageResource(R.mipmap.checked_press);
                    PreferencesUtils.putBoolean("checkFlag2", false);
                    PreferencesUtils.putBoolean("checkFlag1", true);
                }
            }
        });
        checkbox3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A plain toggle, separate from the pair: the first click shows za_hk_card_checked
                // and stores true, and a second click returns to za_hk_card_check.
                if (!checkFlag3) {
                    checkFlag3 = true;
                    checkbox3.setImageResource(R.mipmap.za_hk_card_checked);
                    PreferencesUtils.putBoolean("checkFlag3", true);
                } else {
                    checkFlag3 = false;
                    checkbox3.setImageResource(R.mipmap.za_hk_card_check);
                    PreferencesUtils.putBoolean("checkFlag3", false);
                }
            }
        });

        //加载确认按钮事件
        alertBtn.setOnClickListener(onClickListener);
    }

}
