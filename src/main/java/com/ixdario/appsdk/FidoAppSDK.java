/*
 * Sends UAF requests from the app to a UAF client through intents and waits synchronously for each
 * answer. The public calls build a UAFIntentType and an optional UAFMessage and pass them to send.
 * send fills an Intent, gives it to a new UafLocalClient with a NormalResponseListener, then
 * blocks until responseSemaphore grants a permit. toReInfo turns the FidoOut that send returns
 * into a FIDOReInfo. Only isHaveFinger stays on the device and sends no intent.
 */
package com.ixdario.appsdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Build;

import com.ixdario.appsdk.commlib.AppSdkBase;
import com.ixdario.appsdk.commlib.UAFIntentType;
import com.ixdario.appsdk.commlib.UAFMessage;
import com.ixdario.appsdk.commlib.UafLocalClient;
import com.ixdario.appsdk.commlib.api.FidoStatus;
import com.ixdario.appsdk.util.Logger;

import java.util.Arrays;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * FIDO 入口：把服务器的UAF请求交给本地UAF客户端，等待其返回
 */
public class FidoAppSDK extends AppSdkBase {

    private static final String TAG = "FidoAppSDK";
    /**
     * Created eagerly when the class loads; the private constructor keeps it the only instance.
     */
    private static final FidoAppSDK INSTANCE = new FidoAppSDK();

    public static FidoAppSDK getInstance() {
        return INSTANCE;
    }

    private FidoAppSDK() {
    }

    /**
     * 初始化：查询本机UAF客户端及其认证器（DISCOVER）
     */
    public FIDOReInfo initFido(Activity activity) {
        // DISCOVER carries no message, so send adds neither the message nor the channelBindings
        // extra.
        return toReInfo(send(activity, UAFIntentType.DISCOVER, null));
    }

    /**
     * SUCCESS when the device (Android 6+) has fingerprint hardware with at least one enrolled
     * finger.
     */
    public FIDOReInfo isHaveFinger(Activity activity) {
        FIDOReInfo reInfo = new FIDOReInfo();
        // Starts as FAILED, so an old SDK, a missing manager, no enrolled finger or a
        // SecurityException all return FAILED.
        reInfo.status = FidoStatus.FAILED;
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return reInfo;
        }
        try {
            FingerprintManager manager = activity.getSystemService(FingerprintManager.class);
            if (manager != null && manager.isHardwareDetected() && manager.hasEnrolledFingerprints()) {
                reInfo.status = FidoStatus.SUCCESS;
            }
        } catch (SecurityException e) {
            Logger.error(TAG, "fingerprint check is not permitted: " + e);
        }
        return reInfo;
    }

    /**
     * 校验服务器策略能否被本机满足（CHECK_POLICY），认证类型随消息的additionalData传递
     */
    public FIDOReInfo checkNetSupport(Activity activity, FidoIn fidoIn) {
        String additionalData = null;
        if (fidoIn.authType != null) {
            try {
                // Wraps the types as a JSON array, e.g. {"a","b"} becomes {"authType":["a","b"]};
                // if this throws, additionalData stays null and the message goes without it.
                additionalData = new JSONObject().put("authType", new JSONArray(Arrays.asList(fidoIn.authType))).toString();
            } catch (JSONException e) {
                Logger.error(TAG, "authType is not valid: " + e);
            }
        }
        return toReInfo(send(activity, UAFIntentType.CHECK_POLICY, new UAFMessage(fidoIn.checkDeviceAbilityServerResp, additionalData)));
    }

    /**
     * 注册、认证、注销：UAF_OPERATION，mfacResponse是客户端的UAF响应
     */
    public FIDOReInfo process(Activity activity, FidoIn fidoIn) {
        return toReInfo(send(activity, UAFIntentType.UAF_OPERATION, new UAFMessage(fidoIn.uafRequest, null)));
    }

    /**
     * One request at a time: the answer arrives through the shared result and semaphore.
     */
    private synchronized FidoOut send(Context context, UAFIntentType type, UAFMessage message) {
        Intent intent = new Intent();
        // Sent as the enum's name, the same form IntentResponseParser reads back with valueOf.
        intent.putExtra("UAFIntentType", type.name());
        if (message != null) {
            intent.putExtra("message", message.toJSON());
            intent.putExtra("channelBindings", "{}");
        }
        // Cleared first so an earlier call's answer can never be returned for this one.
        result = null;
        new UafLocalClient(context).sendRequest(context.getPackageName(), intent, new NormalResponseListener());
        // Blocks the calling thread without giving up on interrupts until a permit is available,
        // then returns whatever result holds.
        responseSemaphore.acquireUninterruptibly();
        return result;
    }

    private static FIDOReInfo toReInfo(FidoOut out) {
        FIDOReInfo reInfo = new FIDOReInfo();
        // A missing answer or status maps to PROTOCOL_ERROR; for example a null FidoOut gives
        // PROTOCOL_ERROR and a null mfacResponse.
        reInfo.status = out == null || out.fidoStatus == null ? FidoStatus.PROTOCOL_ERROR : out.fidoStatus;
        if (out != null) {
            reInfo.mfacResponse = out.fidoResponse;
        }
        Logger.log(TAG, "fido status: " + reInfo.status);
        return reInfo;
    }
}
