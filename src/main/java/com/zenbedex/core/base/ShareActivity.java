/*
 * Activity base that builds share requests and passes them to an AuthDispatcher created in
 * initViews. loadThumbAndShare first loads a 160x160 thumbnail. On success, or with a bundled
 * default image on failure through ShareFallbackConsumer, it calls shareContent, which picks a
 * request type from the content-type and platform strings. Image shares use base64 data when it
 * decodes, and otherwise download the image from a URL. The latest thumbnail is kept for recycling
 * in onDestroy, and activity results are forwarded to the dispatcher.
 */
package com.zenbedex.core.base;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import cn.belnorex.logger.LoggerFacade;
import cn.belnorex.utils.StringUtils;
import cn.belnorex.utils.image.BitmapUtils;

import com.zenbedex.R;
import com.zenbedex.base.util.Base64Util;
import com.zenbedex.helper.BitmapLoader;
import com.zenbedex.auth.AuthDispatcher;
import com.zenbedex.auth.AuthHandler;
import com.zenbedex.auth.MiniProgramRequest;
import com.zenbedex.auth.WebpageRequest;
import com.tencent.mm.opensdk.modelmsg.WXMiniProgramObject;

import io.reactivex.android.schedulers.AndroidSchedulers;

public abstract class ShareActivity extends BaseActivity {
    protected AuthDispatcher shareHelper;
    private Bitmap thumbnail;

    /**
     * Caps the title at 512 and the description at 1024 characters before requests are built.
     */
    private String truncate(String str, int len) {
        return StringUtils.substringRange(str, 0, len, str);
    }

    /**
     * Runs as the last step of BaseActivity.onCreate, so shareHelper exists before
     * onActivityResult or onDestroy use it. Subclasses that override this must call super.
     */
    @Override
    public void initViews() {
        shareHelper = new AuthDispatcher(self());
    }

    /**
     * 加载缩略图后分享
     *
     * @param shareType           分享的平台
     * @param shareContentType    分享的内容类型
     * @param shareTitle          分享标题
     * @param shareDescription    分享内容描述
     * @param shareThumb          分享缩略图url，加载失败时使用默认图
     * @param shareMiniProgram    微信小程序参数
     * @param shareImageBase64Str 要分享的本地图片的base64
     * @param shareUrl            分享链接网址
     */
    public void loadThumbAndShare(String shareType, String shareContentType, String shareTitle,
                                  String shareDescription, String shareThumb, String shareImage,
                                  WXMiniProgramObject shareMiniProgram, String shareImageBase64Str,
                                  String imageUrl, String shareUrl,
                                  AuthHandler.AuthCallback callback) {
        BitmapLoader bitmapLoader = new BitmapLoader(this);

        // Both paths reach shareContent with the same arguments apart from the bitmap. The
        // fallback consumer stores shareImage in its image slot, and shareWithFallbackThumb passes
        // it on as shareContent's shareImage. Results are observed on the main thread because
        // shareContent touches shareHelper.
        addDisposables2(bitmapLoader.loadBitmap(shareThumb, "", 160, 160)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(bitmap -> {
                    shareContent(shareType, shareContentType, shareTitle, shareDescription, bitmap,
                            shareImage, shareMiniProgram, shareImageBase64Str, imageUrl, shareUrl, callback);
                }, new ShareFallbackConsumer(this, shareType, shareContentType, shareTitle,
                        shareDescription, shareImage, shareMiniProgram, shareImageBase64Str,
                        imageUrl, shareUrl, callback)));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        shareHelper.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (shareHelper != null) {
            shareHelper.release();
        }
        if (thumbnail != null) {
            thumbnail.recycle();
        }
    }

    /**
     * The throwable is not used. Any failed thumbnail load shares with the bundled header drawable
     * instead.
     */
    public void shareWithFallbackThumb(String shareType, String shareContentType,
                                       String shareTitle, String shareDescription,
                                       String shareThumb, WXMiniProgramObject shareMiniProgram,
                                       String shareImageBase64Str, String imageUrl, String timelineUrl,
                                       AuthHandler.AuthCallback callback, Throwable throwable) throws Exception {
        //读取默认图片进行分享
        thumbnail = BitmapFactory.decodeResource(getResources(), R.drawable.header);

        shareContent(shareType, shareContentType, shareTitle, shareDescription, thumbnail, shareThumb,
                shareMiniProgram, shareImageBase64Str, imageUrl, timelineUrl, callback);
    }

    /**
     * Three combinations are handled. Webpage on WXSession or WXTimeline, or miniProgram on
     * WXSession, builds a mini-program request; webpage on WhatsApp builds a webpage request;
     * image on WXSession or WXTimeline builds an image request. Any other combination sets the
     * listener but sends nothing.
     */
    public void shareContent(String shareType, String shareContentType, String shareTitle,
                             String shareDescription, Bitmap shareThumb, String shareImage,
                             WXMiniProgramObject shareMiniProgram, String shareImageBase64Str,
                             String imageUrl, String timelineUrl, AuthHandler.AuthCallback callback) {
        shareTitle = truncate(shareTitle, 512);
        shareDescription = truncate(shareDescription, 1024);
        if (TextUtils.isEmpty(shareDescription)) {
            shareDescription = getString(R.string.default_share_description);
        }
        // Set before the request is handled, so the result reaches this call's callback.
        shareHelper.setListener(callback);

        //持有缩略图，在onDestroy中回收
        thumbnail = shareThumb;
        if ((shareContentType.equals("webpage") && (shareType.equals("WXSession") || shareType.equals("WXTimeline"))) ||
                (shareContentType.equals("miniProgram") && shareType.equals("WXSession"))) {
            MiniProgramRequest miniProgramRequest = new MiniProgramRequest();
            // Fields are filled as the code maps them: path from the title, title from the
            // description, user name from shareImage, and description from timelineUrl.
            miniProgramRequest.setPath(shareTitle);
            miniProgramRequest.setTitle(shareDescription);
            miniProgramRequest.setUserName(shareImage);
            miniProgramRequest.setThumbData(BitmapUtils.compressToByteArray(32.0F, 100, thumbnail, Bitmap.CompressFormat.JPEG));
            miniProgramRequest.setMiniProgramObject(shareMiniProgram);
            // A miniProgram share is only accepted for WXSession, so only webpage shares can get
            // the timeline scene here.
            if (shareType.equals("WXSession")) {
                miniProgramRequest.useSessionScene();
            } else if (shareType.equals("WXTimeline")) {
                miniProgramRequest.useTimelineScene();
            }
            miniProgramRequest.setDescription(timelineUrl);
            shareHelper.handleRequest(miniProgramRequest);
        } else if (shareContentType.equals("webpage") && shareType.equals("WhatsApp")) {//分享给WhatsApp，直接分享一个链接
            WebpageRequest request = new WebpageRequest();
            // Description takes the title, title takes shareImage, and the URL is timelineUrl.
            request.setDescription(shareTitle);
            request.setTitle(shareImage);
            request.setUrl(timelineUrl);
            shareHelper.handleRequest(request);
        } else if (shareContentType.equals("image") && (shareType.equals("WXSession") || shareType.equals("WXTimeline"))) {
            MiniProgramRequest miniProgramRequest = new MiniProgramRequest();
            if (shareType.equals("WXSession")) {
                miniProgramRequest.useSessionScene();
            } else if (shareType.equals("WXTimeline")) {
                miniProgramRequest.useTimelineScene();
            }
            // An empty base64 string, or one that fails to decode, falls back to downloading
            // imageUrl with the same request.
            if (!TextUtils.isEmpty(shareImageBase64Str)) {
                try {
                    miniProgramRequest.setImageData(Base64Util.decodeBase64(shareImageBase64Str));
                    shareHelper.handleRequest(miniProgramRequest);
                } catch (Exception e) {
                    LoggerFacade.error(e);
                    shareImageFromUrl(imageUrl, miniProgramRequest);
                }
            } else {
                shareImageFromUrl(imageUrl, miniProgramRequest);
            }
        }
    }

    /**
     * Receives imageUrl from shareContent. The downloaded bitmap is compressed to JPEG before the
     * request is sent. A failed download is only logged, so no request is sent and the callback is
     * not notified.
     */
    private void shareImageFromUrl(String timelineUrl, MiniProgramRequest miniProgramRequest) {
        BitmapLoader bitmapLoader = new BitmapLoader(this);
        addDisposables2(bitmapLoader.loadBitmap(timelineUrl)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(bitmap -> {
                    miniProgramRequest.setImageData(BitmapUtils.compressToByteArray(10 * 1024f, 100, bitmap, Bitmap.CompressFormat.JPEG));
                    shareHelper.handleRequest(miniProgramRequest);
                }, LoggerFacade::error));
    }
}
