/*
 * Uploads a new portrait Bitmap through the avatar upload call and, on success, passes the same
 * Bitmap to the BitmapConsumer. The returned Disposable belongs to the caller. Failures are
 * reported on the BaseActivity and never reach the callback.
 */
package com.zenbedex.ui.personal.presenter;

import android.graphics.Bitmap;

import cn.belnorex.logger.LoggerFacade;
import cn.belnorex.utils.support.DeviceUtil;

import com.zenbedex.R;
import com.zenbedex.core.base.BaseActivity;
import com.zenbedex.helper.ErrorMessageHelper;
import com.zenbedex.http.rx.RxTransformers;
import com.zenbedex.middleware.http.wrapper.UserApi;
import com.zenbedex.ui.personal.callback.BitmapConsumer;

import io.reactivex.disposables.Disposable;

public class PortraitUploader {
    private BaseActivity view;
    private BitmapConsumer callback;

    public PortraitUploader(BaseActivity view, BitmapConsumer callback) {
        this.view = view;
        this.callback = callback;
    }

    public Disposable uploadPortrait(final Bitmap bitmap) {
        LoggerFacade.info("start to upload user portrait");
        // The nickname argument is null here, mirroring NicknameUploader, which passes a null
        // Bitmap instead.
        return UserApi.uploadAvatar(null, bitmap)
                .compose(RxTransformers.singleDataTransformer())
                .subscribe(data -> {
                    if (data.isSuccess()) {
                        LoggerFacade.info("upload user portrait successfully");
                        callback.accept(bitmap);
                    } else {
                        // When a network is available, the server error code is turned into a
                        // message; without one, a fixed upload-failed text is shown.
                        if (DeviceUtil.isNetworkAvailable(view)) {
                            LoggerFacade.error("upload user portrait failed, errorCode = %s, error = %s", data.code, data.error);
                            ErrorMessageHelper.showErrorMessage(view, data.code);
                        } else {
                            view.showMessage(view.getString(R.string.internet_unavailable_upload_fail));
                        }
                    }
                });
    }
}
