/*
 * Full-screen dialog that previews a screenshot of the calling activity and lets the user send it,
 * joined with a bundled orientation-specific image, to one of three share targets. showShareDialog
 * captures the screenshot and asks for storage permissions, and only then builds and shows the
 * dialog. The screenshot is recycled when the dialog is dismissed or the permissions are refused.
 * Showing slides the button panel up while shrinking the preview; a tap on a button or the preview
 * runs the reverse animation, whose end listener hides the panel and calls the base dismiss. show
 * and dismiss do nothing once the hosting activity is finishing or destroyed.
 */
package com.zenbedex.widget.share;

import android.Manifest;
import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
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
import com.zenbedex.middleware.EventTracker;
import com.zenbedex.util.SystemUtils;

import kotlin.Unit;

/**
 * 分享对话框
 */
public class ShareDialog extends Dialog {
    /**
     * Attached to every closing animation. On end it hides the panel and calls Dialog.dismiss
     * directly, skipping the activity check in the override.
     */
    Animator.AnimatorListener animationListener = new Animator.AnimatorListener() {
        @Override
        public void onAnimationStart(Animator animator) {
        }

        @Override
        public void onAnimationEnd(Animator animator) {
            ShareDialog.this.panel.setVisibility(View.GONE);
            LoggerFacade.info("onAnimationEnd:" + ShareDialog.this);
            ShareDialog.super.dismiss();
        }

        @Override
        public void onAnimationCancel(Animator animator) {

        }

        @Override
        public void onAnimationRepeat(Animator animator) {

        }
    };
    /**
     * Used to find the hosting activity, load resources and start the share intent.
     */
    private Context context;
    /**
     * Replaced by a new set on each animateIn and animateOut call.
     */
    private AnimatorSet animatorSet;
    View panel;
    private ImageView photoView;

    /**
     * Recycled by the dismiss listener set in showShareDialog, not by the dialog itself.
     */
    private Bitmap screenshot;

    private String shareText;
    /**
     * Null when built through the two-argument constructor, as showShareDialog does, so the result
     * callbacks are skipped.
     */
    private ShareResultListener listener;

    /**
     * @param activity 截取该activity窗口上的View元素
     */
    public static void showShareDialog(Activity activity) {
        showShareDialog(activity, null);
    }

    private boolean isActivityAlive() {
        // An activity that cannot be found counts as not alive.
        Activity act = SystemUtils.getActivity(context);
        return act != null && !(act.isFinishing() || act.isDestroyed());
    }

    public static void showShareDialog(Activity activity, String shareText) {
        // Captured before the permission request, so it shows the screen as it was at this call.
        Bitmap screenshot = ScreenshotUtils.captureScreenshot(activity);
        if (screenshot == null) {
            SuperToast.showResId(BaseApplication.getAppContext(), R.string.screen_capture_failure);
            return;
        }

        // The dialog is created only in the success callback. On refusal the screenshot is
        // recycled and nothing is shown.
        PermissionHelper.requestFromActivity(activity, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .observe(unused -> {
                    LoggerFacade.info("share screenshot requestPermissions succeed, permissions = %s , %s", Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                    ShareDialog dlg = new ShareDialog(activity, screenshot);
                    dlg.setShareText(shareText);
                    // The isRecycled check keeps a repeated dismissal from recycling the bitmap
                    // twice.
                    dlg.setOnDismissListener(dialog -> {
                        if (!screenshot.isRecycled()) {
                            screenshot.recycle();
                        }
                    });
                    dlg.show();
                    // The callbacks are Kotlin functions, so they must return Unit.
                    return Unit.INSTANCE;
                }, unused -> {
                    LoggerFacade.error("share screenshot requestPermissions failed, permissions = %s , %s", Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                    if (!screenshot.isRecycled()) {
                        screenshot.recycle();
                    }
                    return Unit.INSTANCE;
                });
    }

    private void shareToWeChat(boolean isTimeline) {
        // If the helper reports the app missing, a hint is shown and nothing is merged.
        if (!WxShareHelper.instance.isInstalled()) {
            SuperToast.showResId(BaseApplication.getAppContext(), R.string.no_wechat_installed_hint);
            return;
        }
        boolean land = false;
        int resId = R.drawable.platform_info_ver;
        // Landscape picks the horizontal image and lays it over the bottom of the screenshot;
        // portrait stacks the vertical image below it.
        if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            resId = R.drawable.platform_info_hor;
            land = true;
        }
        Bitmap toast = BitmapFactory.decodeResource(context.getResources(), resId);
        Bitmap desired = ScreenshotUtils.mergeBitmaps(screenshot, toast, land);
        // isTimeline is false from the first share button and true from the second.
        WxShareHelper.instance.shareImage(desired, isTimeline);
        // Only the decoded resource bitmap is recycled here; desired is not.
        if (!toast.isRecycled()) {
            toast.recycle();
        }
    }

    private void shareToWhatsApp() {
        PackageManager pManager = context.getPackageManager();
        Intent whatsAppIntent = new Intent(Intent.ACTION_SEND);
        // setPackage limits the intent to that one app package.
        whatsAppIntent.setPackage("com.whatsapp");
        whatsAppIntent.setType("image/*");
        boolean land = false;
        int resId = R.drawable.platform_info_ver;
        if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            resId = R.drawable.platform_info_hor;
            land = true;
        }
        Bitmap toast = BitmapFactory.decodeResource(context.getResources(), resId);
        Bitmap desired = ScreenshotUtils.mergeBitmaps(screenshot, toast, land);
        // insertImage saves the merged image to the shared media store and returns its content URI
        // as a string, or null on failure.
        String bitmapPath = MediaStore.Images.Media.insertImage(context.getContentResolver(), desired, null, null);
        Uri bitmapUri = bitmapPath == null ? null : Uri.parse(bitmapPath);
        whatsAppIntent.putExtra(Intent.EXTRA_STREAM, bitmapUri);
        // If the media store did not take the image, or no activity handles the intent, a hint is
        // shown instead. A saved image stays saved either way.
        if (bitmapPath == null) {
            SuperToast.showResId(BaseApplication.getAppContext(), R.string.share_image_not_saved);
        } else if (whatsAppIntent.resolveActivity(pManager) != null) {
            context.startActivity(whatsAppIntent);
        } else {
            SuperToast.showResId(BaseApplication.getAppContext(), R.string.no_whatsapp_installed_hint);
        }
        if (!toast.isRecycled()) {
            toast.recycle();
        }
    }

    @Override
    public void dismiss() {
        // Once the activity is finishing or destroyed, the dismiss call is dropped.
        if (!isActivityAlive()) {
            return;
        }
        super.dismiss();
    }

    @Override
    public void show() {
        if (!isActivityAlive()) {
            return;
        }
        // After the base show, the preview gets the screenshot and a tap handler that closes the
        // dialog through animateOut.
        super.show();
        if (screenshot != null) {
            photoView.setImageBitmap(screenshot);
            photoView.setOnClickListener(v -> animateOut());
        }
        animateIn();
    }

    /**
     * @param context      对话框的上下文
     * @param screenBitmap 待分享到图片
     */
    private ShareDialog(Context context, Bitmap screenBitmap) {
        this(context, screenBitmap, null);
    }

    /**
     * Each share button logs an event, shares, reports a type code of 1, 2 or 3 to the listener if
     * one is set, then starts the closing animation.
     */
    private void bindClickListeners() {
        findViewById(R.id.tv_wx).setOnClickListener(v -> {
            EventTracker.track(this.context, "V2_T3_17_014");
            shareToWeChat(false);
            if (listener != null) {
                listener.onShareResult(1);
            }
            animateOut();
        });

        findViewById(R.id.tv_wxp).setOnClickListener(v -> {
            EventTracker.track(this.context, "V2_T3_17_015");
            shareToWeChat(true);
            if (listener != null) {
                listener.onShareResult(2);
            }
            animateOut();
        });

        findViewById(R.id.what_app).setOnClickListener(v -> {
            EventTracker.track(this.context, "V2_T3_17_016");
            shareToWhatsApp();
            if (listener != null) {
                listener.onShareResult(3);
            }
            animateOut();
        });
        // Cancel only closes; nothing is reported.
        findViewById(R.id.tv_cancel).setOnClickListener(v -> animateOut());
    }

    private ShareDialog(Context context, Bitmap screenBitmap, ShareResultListener listener) {
        super(context, R.style.LocationDialogStyle);
        this.context = context;
        setContentView(R.layout.share_dialog);
        setCanceledOnTouchOutside(true);
        panel = findViewById(R.id.tv_ll);
        photoView = findViewById(R.id.photo);
        // Window animations are turned off so only the panel and preview animators run.
        getWindow().setWindowAnimations(R.style.DialogNoAnimation);
        WindowManager.LayoutParams attributes = getWindow().getAttributes();
        // The window fills the screen in both directions.
        attributes.width = WindowManager.LayoutParams.MATCH_PARENT;
        attributes.height = WindowManager.LayoutParams.MATCH_PARENT;
        getWindow().setAttributes(attributes);
        // Listeners read the listener and screenshot fields only when clicked, by which time the
        // lines below have set them.
        bindClickListeners();
        this.listener = listener;
        screenshot = screenBitmap;
    }

    protected void animateIn() {
        animatorSet = new AnimatorSet();
        panel.setVisibility(View.VISIBLE);
        // Posted so the measured heights are ready; before layout they would be 0.
        panel.post(() -> {
            int height = panel.getMeasuredHeight();
            int heightView = photoView.getMeasuredHeight();
            ObjectAnimator move_panel = ObjectAnimator.ofFloat(panel, "translationY", height, 0);
            // Shrinks the preview by the panel's height: preview 2000 and panel 500 give 0.75.
            // With the pivot at top centre, the top edge stays put and the panel fits below.
            float s = 1.0f * (heightView - height) / heightView;
            LoggerFacade.info("1.0f*(heightView-height)/heightView :" + s + "  height: " + height + " heightView: " + heightView);
            ObjectAnimator scaleX = ObjectAnimator.ofFloat(photoView, "scaleX", s);
            ObjectAnimator scaleY = ObjectAnimator.ofFloat(photoView, "scaleY", s);
            photoView.setPivotX(photoView.getMeasuredWidth() / 2);
            photoView.setPivotY(0);
            photoView.invalidate();
            animatorSet.play(scaleX).with(scaleY).with(move_panel);
            animatorSet.setDuration(400);
            animatorSet.start();
        });
    }

    protected void animateOut() {
        animatorSet = new AnimatorSet();
        // The dialog is already laid out, so sizes are read directly; the same scale as animateIn
        // is now animated back to 1.
        int height = panel.getMeasuredHeight();
        int heightView = photoView.getMeasuredHeight();
        ObjectAnimator move_panel = ObjectAnimator.ofFloat(panel, "translationY", 0, height);
        float s = 1.0f * (heightView - height) / heightView;
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(photoView, "scaleX", s, 1);
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(photoView, "scaleY", s, 1);
        animatorSet.play(scaleX).with(scaleY).with(move_panel);
        animatorSet.setDuration(400);
        // When this animation ends, the dialog is dismissed.
        animatorSet.addListener(animationListener);
        animatorSet.start();
    }

    private void setShareText(String shareText) {
        this.shareText = shareText;
    }

    /**
     * Receives 1, 2 or 3, the order in which bindClickListeners binds the share buttons.
     */
    public interface ShareResultListener {

        void onShareResult(int type);
    }
}
