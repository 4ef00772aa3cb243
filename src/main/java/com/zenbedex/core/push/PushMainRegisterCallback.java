/*
 * Logs the outcome of push registration in the main process. Failure is logged at error level
 * without its code or description, and success logs the device token at debug level.
 */
package com.zenbedex.core.push;

import cn.belnorex.logger.LoggerFacade;

import com.umeng.message.IUmengRegisterCallback;

final class PushMainRegisterCallback implements IUmengRegisterCallback {

    @Override
    public void onFailure(String code, String description) {
        LoggerFacade.error("init push in main process, status is failed");
    }

    @Override
    public void onSuccess(String deviceToken) {
        LoggerFacade.debug("init push in main process, device token = %s", deviceToken);
        LoggerFacade.info("init push in main process, status is succeed");
    }
}
