/*
 * Full-screen dialog that previews a bitmap from the caller. When shared, the bitmap is merged
 * with an info image chosen by orientation and sent to a WeChat chat, WeChat moments or WhatsApp.
 * shareBitmapWithListener requests both storage permissions. On success it builds the dialog with
 * a dismiss listener that recycles the source bitmap; on failure it recycles the bitmap at once.
 * The share buttons report 1, 2 or 3 through ShareResultListener and then dismiss, and tapping the
 * preview also dismisses.
 */
package com.zenbedex.widget.share;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import cn.belnorex.logger.LoggerFacade;
import cn.belnorex.ui.core.SuperToast;
import cn.belnorex.utils.android.permission.PermissionHelper;

import com.zenbedex.R;
import com.zenbedex.auth.WxShareHelper;
import com.zenbedex.base.BaseApplication;

import kotlin.Unit;

public class ShareImageDialog extends Dialog {
    private Context context;
    private ImageView photoView;
    private View layoutContainer;
    private Bitmap bitmap;
    private ShareDialog.ShareResultListener listener;

    /**
     * bindClickListeners runs before listener and bitmap are stored, which works because the click
     * handlers and show read them later.
     */
    private ShareImageDialog(Context context, final Bitmap bitmap, ShareDialog.ShareResultListener listener) {
        super(context, R.style.LocationDialogStyle);
        this.context = context;
        setContentView(R.layout.share_custom_dialog);
        this.setCanceledOnTouchOutside(true);
        layoutContainer = findViewById(R.id.tv_ll);
        photoView = (ImageView) findViewById(R.id.photo);
        getWindow().setWindowAnimations(R.style.DialogNoAnimation);
        WindowManager.LayoutParams windowAttr = getWindow().getAttributes();
        windowAttr.width = WindowManager.LayoutParams.MATCH_PARENT;
        windowAttr.height = WindowManager.LayoutParams.MATCH_PARENT;;
        getWindow().setAttributes(windowAttr);

        bindClickListeners();
        this.listener = listener;
        this.bitmap = bitmap;
    }

    /**
     * Same as shareBitmapWithListener with no result listener, so no channel is reported.
     */
    public static void shareBitmap(final Activity context, final Bitmap cacheBitmap){
        shareBitmapWithListener(context,cacheBitmap,null);
    }

    private void shareToWhatsapp() {
        final PackageManager packageManager = context.getPackageManager();
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setPackage("com.whatsapp");
        shareIntent.setType("image/*");
        // Landscape picks the horizontal info image, and every other orientation picks the
        // vertical one.
        int imgId = context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE
                ? R.drawable.platform_info_hor : R.drawable.platform_info_ver;
        Bitmap bitmapInfo = BitmapFactory.decodeResource(context.getResources(), imgId);
        // The merged image is the one saved and shared; the source bitmap itself is not inserted.
        Bitmap mergedBitmap = ScreenshotUtils.mergeBitmaps(bitmap, bitmapInfo, true);
        // A null path means the store did not take the image; this is checked below before any
        // launch.
        String imagePath = MediaStore.Images.Media.insertImage(context.getContentResolver(), mergedBitmap,null,null);
        shareIntent.putExtra(Intent.EXTRA_STREAM, imagePath == null ? null : Uri.parse(imagePath));

        if (imagePath == null) {
            // The media store did not take the image, so there is nothing to attach.
            SuperToast.showResId(BaseApplication.getAppContext(), R.string.share_image_not_saved);
        } else if (shareIntent.resolveActivity(packageManager) != null) {
            // Verify that the intent will resolve to an activity
            context.startActivity(shareIntent);
        }else{
            SuperToast.showResId(BaseApplication.getAppContext(), R.string.no_whatsapp_installed_hint);
        }

        //cleanup
        if (!bitmapInfo.isRecycled()) {
            // Only the decoded info image is recycled here; the source bitmap is recycled by the
            // dismiss listener.
            bitmapInfo.recycle();
        }
    }

    @Override
    public void show() {
        super.show();
        // The preview is set each time the dialog is shown.
        photoView.setImageBitmap(bitmap);
    }

    public static void shareBitmapWithListener(final Activity context, final Bitmap cacheBitmap, final ShareDialog.ShareResultListener listener){
        // observe takes a success handler and a failure handler, and both end with cacheBitmap
        // recycled, at dismiss or at once, so the caller must not reuse it after this call.
        PermissionHelper.requestFromActivity(context, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .observe(perms -> {
                    LoggerFacade.info("share bitmap requestPermissions succeed, permissions = %s , %s",
                            Manifest.permission.READ_EXTERNAL_STORAGE,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE);
                    ShareImageDialog shareDialog = new ShareImageDialog(context, cacheBitmap, listener);
                    shareDialog.setOnDismissListener(dialog -> {
                        if (!cacheBitmap.isRecycled()) {
                            cacheBitmap.recycle();
                        }
                    });
                    shareDialog.show();
                    return Unit.INSTANCE;
                },perms -> {
                    LoggerFacade.error("share bitmap requestPermissions failed, permissions = %s , %s",
                            Manifest.permission.READ_EXTERNAL_STORAGE,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE);
                    if (!cacheBitmap.isRecycled()) {
                        cacheBitmap.recycle();
                    }
                    return Unit.INSTANCE;
                });

    }
    private void shareToWechat(boolean isFriendsCircle){


        // Checks for WeChat before decoding or merging, so nothing is allocated when it is
        // missing.
        if(!WxShareHelper.instance.isInstalled() ){
            SuperToast.showResId(BaseApplication.getAppContext(), R.string.no_wechat_installed_hint);
            return;
        }

        int imgId = context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE
                ? R.drawable.platform_info_hor : R.drawable.platform_info_ver;
        Bitmap bitmapInfo = BitmapFactory.decodeResource(context.getResources(), imgId);
        Bitmap mergedBitmap = ScreenshotUtils.mergeBitmaps(bitmap, bitmapInfo, true);
        // The merged image goes to WxShareHelper, and the flag picks moments over a single chat.
        WxShareHelper.instance.shareImage(mergedBitmap, isFriendsCircle);

        //cleanup
        if (!bitmapInfo.isRecycled()) {
            bitmapInfo.recycle();
        }
    }

    private void bindClickListeners(){
        //bind share to wechat friend
        findViewById(R.id.tv_wx).setOnClickListener(v -> {
            // Share first, then report channel 1, then dismiss, which recycles the source bitmap.
            shareToWechat(false);
            if (listener != null) {
                listener.onShareResult(1);
            }
            dismiss();
        });

        //bind share to friend circle
        findViewById(R.id.tv_wxp).setOnClickListener(v -> {
                shareToWechat(true);
                if (listener!=null){
                    listener.onShareResult(2);
                }
                dismiss();
        });

        findViewById(R.id.what_app).setOnClickListener(v -> {
                // WhatsApp share, reported as channel 3.
                shareToWhatsapp();
                if (listener != null) {
                    listener.onShareResult(3);
                }
                dismiss();
        });

        //bind cancel action
        findViewById(R.id.tv_cancel).setOnClickListener(v -> dismiss());
        // Tapping the preview closes the dialog, just like the cancel button.
        photoView.setOnClickListener(v -> dismiss());
    }
}
