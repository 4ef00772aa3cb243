/*
 * Uploads a new nickname through the avatar upload call and, on success, hands the same nickname
 * to the StringConsumer. The caller keeps the returned Disposable. Failures are shown on the
 * BaseActivity and never reach the callback.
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
import com.zenbedex.ui.personal.callback.StringConsumer;

import io.reactivex.disposables.Disposable;

public class NicknameUploader {
    BaseActivity view;
    StringConsumer callback;

    public NicknameUploader(BaseActivity view, StringConsumer callback) {
        this.view = view;
        this.callback = callback;
    }

    public Disposable uploadNickname(final String nickname) {
        LoggerFacade.info("start to upload user nickname");
        // The Bitmap argument is null here; the cast gives the null literal the Bitmap parameter
        // type.
        return UserApi.uploadAvatar(nickname, (Bitmap) null)
                .compose(RxTransformers.singleDataTransformer())
                .subscribe(data -> {
                    if (data.isSuccess()) {
                        LoggerFacade.info("upload user nickname successfully");
                        callback.accept(nickname);
                    } else {
                        // Network state decides the message: when connected, the server error code
                        // is mapped to text; when offline, a fixed upload-failed string is shown.
                        if (DeviceUtil.isNetworkAvailable(view)) {
                            LoggerFacade.error("upload user nickname failed, errorCode = %s, errorMsg = %s", data.code, data.error);
                            ErrorMessageHelper.showErrorMessage(view, data.code);
                        } else {
                            view.showMessage(view.getString(R.string.internet_unavailable_upload_fail));
                        }
                    }
                });
    }
}
