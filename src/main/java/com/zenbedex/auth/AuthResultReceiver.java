/*
 * Turns an auth-result broadcast into one call on the manager's listener, choosing error, cancel
 * or success from the integer code extra. Broadcasts with any other action are ignored.
 */
package com.zenbedex.auth;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.zenbedex.R;
import com.zenbedex.base.BaseApplication;

import java.util.HashMap;

class AuthResultReceiver extends BroadcastReceiver {
    final AuthManager manager;

    AuthResultReceiver(AuthManager manager) {
        this.manager = manager;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if ("com.zenbedex.wxResActions".equals(action)) {// 微信授权页面响应
            // A missing code extra becomes -1, which falls into the default branch and reports an
            // error.
            int code = intent.getIntExtra("code", -1);
            String auth_code = intent.getStringExtra("oauth_code");
            // Checked after the extras are read and before any callback; with no listener the
            // broadcast has no effect.
            if (null == manager.resultListener) {
                return;
            }
            switch (code) {
                case -4: // 拒绝授权
                    manager.resultListener.onError("授权失败");
                    break;
                case -2: // 用户取消
                    manager.resultListener.onCancel("user cancel");
                    break;
                case 0: // 用户同意
                    HashMap<String, Object> authMap = new HashMap<String, Object>();
                    authMap.put("oauth_code", auth_code);
                    // The listener receives the oauth_code extra as it is, which is null if the
                    // sender left it out.
                    manager.resultListener.onSuccess(auth_code);
                    break;

                // 未安装微信
                case -5:
                    // Only this case reads a string resource; the other messages are fixed
                    // literals.
                    manager.resultListener.onError(
                            BaseApplication.getStringRes(R.string.no_wechat_installed_hint)
                    );
                    break;
                default:
                    manager.resultListener.onError("授权失败");
                    break;
            }
        }
    }
}
