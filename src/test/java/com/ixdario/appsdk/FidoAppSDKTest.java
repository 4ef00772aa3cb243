package com.ixdario.appsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.hardware.fingerprint.FingerprintManager;

import com.ixdario.appsdk.commlib.api.FidoStatus;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowFingerprintManager;

/**
 * FIDO calls through FidoAppSDK and the in-process UAF client (the stand-in has no authenticator).
 */
@RunWith(RobolectricTestRunner.class)
public class FidoAppSDKTest {

    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    @Test
    public void requestsGoThroughTheClientAndComeBackMapped() {
        FidoAppSDK sdk = FidoAppSDK.getInstance();
        assertEquals(FidoStatus.SUCCESS, sdk.initFido(activity).status);

        // NO_SUITABLE_AUTHENTICATOR (5) is reported as NO_MATCH
        FIDOReInfo reInfo = sdk.process(activity, new FidoIn.Builder().setFidoIn("[{\"header\":{\"op\":\"Auth\"}}]"));
        assertEquals(FidoStatus.NO_MATCH, reInfo.status);
        assertNull(reInfo.mfacResponse);

        FidoIn fidoIn = new FidoIn();
        fidoIn.checkDeviceAbilityServerResp = "[{\"header\":{\"op\":\"Reg\"}}]";
        fidoIn.authType = new String[]{"00"};
        assertEquals(FidoStatus.NO_MATCH, sdk.checkNetSupport(activity, fidoIn).getFpStatus());
    }

    @Test
    public void fingerNeedsHardwareAndAnEnrolledFinger() {
        ShadowFingerprintManager manager = Shadow.extract(activity.getSystemService(FingerprintManager.class));
        manager.setIsHardwareDetected(true);
        assertEquals(FidoStatus.FAILED, FidoAppSDK.getInstance().isHaveFinger(activity).status);

        manager.setDefaultFingerprints(1);
        assertEquals(FidoStatus.SUCCESS, FidoAppSDK.getInstance().isHaveFinger(activity).status);
    }
}
