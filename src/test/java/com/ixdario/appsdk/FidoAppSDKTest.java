/*
 * Checks that FidoAppSDK's fingerprint check reports FAILED when hardware is present but no finger
 * is enrolled, and SUCCESS once one is. The test does this by changing the shadow of the
 * activity's FingerprintManager between two calls.
 */
package com.ixdario.appsdk;

import static org.junit.Assert.assertEquals;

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
 * FidoAppSDK's fingerprint check.
 */
@RunWith(RobolectricTestRunner.class)
public class FidoAppSDKTest {

    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    @Test
    public void fingerNeedsHardwareAndAnEnrolledFinger() {
        // Changes to this shadow persist between the two calls, so the second call sees hardware
        // plus one enrolled fingerprint.
        ShadowFingerprintManager manager = Shadow.extract(activity.getSystemService(FingerprintManager.class));
        manager.setIsHardwareDetected(true);
        assertEquals(FidoStatus.FAILED, FidoAppSDK.getInstance().isHaveFinger(activity).status);

        manager.setDefaultFingerprints(1);
        assertEquals(FidoStatus.SUCCESS, FidoAppSDK.getInstance().isHaveFinger(activity).status);
    }
}
