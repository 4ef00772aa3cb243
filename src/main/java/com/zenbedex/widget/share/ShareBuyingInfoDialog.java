/*
 * Full-screen dialog that shows a stock's subscription or lottery result card, captures the share
 * container as a bitmap and sends it to a WeChat chat, WeChat moments or WhatsApp. showBuyingInfo
 * requests both storage permissions first, and only on success builds and shows the dialog. The
 * constructor fills the result views by status and binds the buttons. Each share button captures a
 * fresh image, shares it, reports channel 1, 2 or 3 to the listener and dismisses. Dismissing
 * recycles any captured bitmap.
 */
package com.zenbedex.widget.share;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import cn.belnorex.logger.LoggerFacade;
import cn.belnorex.ui.core.SuperToast;
import cn.belnorex.utils.android.permission.PermissionHelper;

import com.zenbedex.R;
import com.zenbedex.auth.WxShareHelper;
import com.zenbedex.base.BaseApplication;

import kotlin.Unit;

public class ShareBuyingInfoDialog extends Dialog {
    private Context context;
    private Bitmap bitmap;
    private ImageView photoView;
    private View layoutContainer;
    private View shareContainer;
    private TextView stockNameView;
    private TextView stockNumView;
    private TextView resultTipView;

    private int highlightColor = BaseApplication.getColorRes(R.color.contest_yellow);
    private int normalColor = BaseApplication.getColorRes(R.color.bg_common_white);
    private ShareChannelListener listener;

    private ShareBuyingInfoDialog(Context context, String stockName, String stockNum, final String favStr,final String status) {
        this(context,stockName,stockNum,favStr,status,null);
    }
    public static void showBuyingInfo(final Context context,  String stockName, String stockNum, final String favStr,final String status){
            // The context is cast to Activity, so it must be one. The dialog is built only in the
            // success handler, and no failure handler is registered here.
            PermissionHelper.requestFromActivity((Activity) context, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    .observeSuccess(perms -> {
                        LoggerFacade.info("share buying info requestPermissions succeed, permissions = %s , %s",
                                Manifest.permission.READ_EXTERNAL_STORAGE,
                                Manifest.permission.WRITE_EXTERNAL_STORAGE);
                        ShareBuyingInfoDialog buyingInfoDialog;
                        buyingInfoDialog = new ShareBuyingInfoDialog(context, stockName, stockNum, favStr, status);
                        buyingInfoDialog.show();
                        return Unit.INSTANCE;
                    });


    }

    private void bindClickListeners(){
        //bind share to wechat friend
        findViewById(R.id.tv_wx).setOnClickListener(v -> {
            // The card is captured and shared before the listener hears channel 1, and dismiss
            // then recycles the captured bitmap.
            shareToWechat(false);
            if(listener != null){
                listener.onChannelSelected(1);
            }
            dismiss();
        });

        //bind share to friend circle
        findViewById(R.id.tv_wxp).setOnClickListener(v -> {
            // Same flow for WeChat moments, reported as channel 2.
            shareToWechat(true);
            if(listener != null){
                listener.onChannelSelected(2);
            }
            dismiss();
        });

        // WhatsApp share, reported as channel 3.
        findViewById(R.id.what_app).setOnClickListener(v -> {
            shareToWhatsapp();
            if(listener != null){
                listener.onChannelSelected(3);
            }
            dismiss();
        });

        //bind cancel action
        findViewById(R.id.tv_cancel).setOnClickListener(v -> dismiss());

        // Recycles only a bitmap that a share button captured. Cancelling without sharing leaves
        // the field null, which the check skips.
        this.setOnDismissListener(dialog -> {
            if (bitmap != null && !bitmap.isRecycled()) {
                bitmap.recycle();
            }
        });
    }

    private void shareToWhatsapp() {
        // A fresh capture is taken each time, so the image matches the current card.
        captureShareView();

        final PackageManager packageManager = context.getPackageManager();
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setPackage("com.whatsapp");
        shareIntent.setType("image/*");
        // insertImage writes the bitmap into the shared image store and returns a content URI
        // string, or null when the insert fails.
        String path = MediaStore.Images.Media.insertImage(context.getContentResolver(), bitmap,null,null);
        Uri bmpUri = path == null ? null : Uri.parse(path);
        shareIntent.putExtra(Intent.EXTRA_STREAM, bmpUri);

        if (path == null) {
            // The media store did not take the image, so there is nothing to attach.
            SuperToast.showResId(BaseApplication.getAppContext(), R.string.share_image_not_saved);
        } else if (shareIntent.resolveActivity(packageManager) != null) {
            // Reached only when the image was saved and some activity resolves the intent aimed at
            // the WhatsApp package.
            context.startActivity(shareIntent);
        }else{
            SuperToast.showResId(BaseApplication.getAppContext(), R.string.no_whatsapp_installed_hint);
        }
    }

    @Override
    public void show() {
        super.show();
    }

    /**
     * The listener is assigned after bindClickListeners, which works because the click handlers
     * read the field only when clicked. showBuyingInfo goes through the five-argument constructor,
     * which passes null here.
     */
    private ShareBuyingInfoDialog(Context context, String stockName, String stockNum, final String favStr,
                                  final String status, ShareChannelListener l){
        super(context, R.style.LocationDialogStyle);
        this.context = context;
        setContentView(R.layout.dialog_share_buying_info);
        this.setCanceledOnTouchOutside(true);
        layoutContainer = findViewById(R.id.tv_ll);
        photoView = (ImageView) findViewById(R.id.photo);
        stockNameView = (TextView) findViewById(R.id.stock_name);
        stockNumView = (TextView) findViewById(R.id.stock_num);
        resultTipView = (TextView) findViewById(R.id.result_tip);
        shareContainer = findViewById(R.id.share_container);

        // The window fills the screen in both directions, with no open or close animation.
        getWindow().setWindowAnimations(R.style.DialogNoAnimation);
        WindowManager.LayoutParams windowAttr = getWindow().getAttributes();
        windowAttr.width = WindowManager.LayoutParams.MATCH_PARENT;
        windowAttr.height = WindowManager.LayoutParams.MATCH_PARENT;;
        getWindow().setAttributes(windowAttr);

        showResult(stockName,stockNum,favStr,status);
        bindClickListeners();
        this.listener = l;
    }

    private void showResult(String stockName, String stockNum, String favStr,String status){
        // Switching on a null status throws NullPointerException. Only "0", "2" and "3" change the
        // image and name color; "3" also hides the stock number, and only "0" sets the tip text.
        // Any other status keeps the layout's defaults, while name and number are set in every
        // case.
        switch(status){
            case "0":{
                photoView.setImageResource(R.drawable.on_subscription);
                stockNameView.setTextColor(highlightColor);
                resultTipView.setText(BaseApplication.formatStringRes(R.string.on_subscription_tip, new Object[]{}));
                break;
            }
            case "2":{
                photoView.setImageResource(R.drawable.lottery_success);
                stockNameView.setTextColor(normalColor);
                break;
            }
            case "3":{
                photoView.setImageResource(R.drawable.lottery_fail);
                stockNameView.setTextColor(highlightColor);
                stockNumView.setVisibility(View.GONE);
                break;
            }
        }
        stockNameView.setText(stockName);
        stockNumView.setText(stockNum);
    }

    private void captureShareView(){
        //提取bitmap
        shareContainer.buildDrawingCache();
        shareContainer.setDrawingCacheEnabled(true);
        // The copy is cut from the drawing cache at the container's measured size, so the
        // container must already have been laid out.
        bitmap = Bitmap.createBitmap(shareContainer.getDrawingCache(), 0, 0, shareContainer.getMeasuredWidth(), shareContainer.getMeasuredHeight());
    }

    private void shareToWechat(boolean isFriendsCircle){
        captureShareView();

        // Capturing happens before the install check, so a bitmap exists for the dismiss listener
        // to recycle either way.
        if(!WxShareHelper.instance.isInstalled() ){
            SuperToast.showResId(BaseApplication.getAppContext(), R.string.no_wechat_installed_hint);
            return;
        }
        WxShareHelper.instance.shareImage(bitmap, isFriendsCircle);
    }

    public interface ShareChannelListener{
        void onChannelSelected(int channel);
    }
}
