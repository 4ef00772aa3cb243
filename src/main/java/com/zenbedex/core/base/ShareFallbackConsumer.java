/*
 * Error handler for the thumbnail load in loadThumbAndShare. It captures every share argument when
 * the load is subscribed and, if the load fails, replays them into shareWithFallbackThumb, so the
 * share still goes out with the default thumbnail. The field names do not match the ShareActivity
 * parameters they hold. Only the constructor's argument order matters, and accept passes the
 * values in the order shareWithFallbackThumb expects.
 */
package com.zenbedex.core.base;

import com.zenbedex.auth.AuthHandler;
import com.tencent.mm.opensdk.modelmsg.WXMiniProgramObject;

import io.reactivex.functions.Consumer;

public final class ShareFallbackConsumer implements Consumer {
    private final ShareActivity activity;
    private final String platform;
    private final String contentType;
    private final String title;
    private final String description;
    private final String imageUrl;
    private final WXMiniProgramObject miniProgram;
    private final String localImagePath;
    private final String thumbUrl;
    private final String webUrl;
    private final AuthHandler.AuthCallback callback;

    /**
     * Implements the raw Consumer, so the argument arrives as Object. It is cast to Throwable
     * because the consumer is only subscribed as an RxJava error callback.
     */
    @Override
    public final void accept(Object throwable) throws Exception {
        this.activity.shareWithFallbackThumb(this.platform, this.contentType, this.title, this.description, this.imageUrl, this.miniProgram, this.localImagePath, this.thumbUrl, this.webUrl, this.callback, (Throwable)throwable);
    }

    public ShareFallbackConsumer(ShareActivity activity, String platform, String contentType, String title, String description, String imageUrl, WXMiniProgramObject miniProgram, String localImagePath, String thumbUrl, String webUrl, AuthHandler.AuthCallback callback) {
        this.activity = activity;
        this.platform = platform;
        this.contentType = contentType;
        this.title = title;
        this.description = description;
        this.imageUrl = imageUrl;
        this.miniProgram = miniProgram;
        this.localImagePath = localImagePath;
        this.thumbUrl = thumbUrl;
        this.webUrl = webUrl;
        this.callback = callback;
    }
}
