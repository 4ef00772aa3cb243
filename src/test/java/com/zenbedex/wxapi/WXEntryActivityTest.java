/*
 * Registers an AuthManager listener, opens WXEntryActivity through the OpenScreens rule and feeds
 * it three SendAuth responses in a row, then checks that each reached the listener in order. An
 * ERR_OK response is expected to reach onSuccess, ERR_AUTH_DENIED onError and ERR_USER_CANCEL
 * onCancel.
 */
package com.zenbedex.wxapi;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.zenbedex.OpenScreens;
import com.zenbedex.auth.AuthManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** WeChat's answers reach the auth listener that waits for them, through the "com.zenbedex.wxResActions" broadcast. */
@RunWith(RobolectricTestRunner.class)
public class WXEntryActivityTest {

    @Rule
    public final OpenScreens screens = new OpenScreens();

    @Test
    public void weChatsAnswersReachTheWaitingListener() {
        List<String> heard = new ArrayList<>();
        AuthManager manager = new AuthManager(RuntimeEnvironment.getApplication());
        manager.setResultListener(new AuthManager.ResultListener() {
            @Override
            public void onError(String message) {
                heard.add("error");
            }

            @Override
            public void onCancel(String message) {
                heard.add("cancel");
            }

            @Override
            public void onSuccess(String message) {
                heard.add("success");
            }
        });
        // The listener is registered before any response and unregistered only after the main
        // looper is idled at the end, so every queued delivery still finds it.
        manager.register();
        WXEntryActivity entry = screens.open(WXEntryActivity.class);
        SendAuth.Resp granted = new SendAuth.Resp();
        granted.errCode = BaseResp.ErrCode.ERR_OK;
        // Only the granted response carries a code; the denied and cancelled ones leave it unset.
        granted.code = "c0de";
        entry.onResp(granted);
        SendAuth.Resp denied = new SendAuth.Resp();
        denied.errCode = BaseResp.ErrCode.ERR_AUTH_DENIED;
        entry.onResp(denied);
        SendAuth.Resp cancelled = new SendAuth.Resp();
        cancelled.errCode = BaseResp.ErrCode.ERR_USER_CANCEL;
        entry.onResp(cancelled);
        shadowOf(Looper.getMainLooper()).idle();
        manager.unregister();
        assertEquals(Arrays.asList("success", "error", "cancel"), heard);
    }
}
