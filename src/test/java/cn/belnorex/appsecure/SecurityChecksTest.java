/*
 * Robolectric tests of the device checks. They cover emulator detection from build properties plus
 * an installed analysis package, and signature checking against the MD5 of the app's certificate.
 * Each test first re-runs AppSecureConfig.init on the test application. The package manager shadow
 * is used to install packages and to swap the app's signatures.
 */
package cn.belnorex.appsecure;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;

import cn.belnorex.appsecure.detect.DebugDetector;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;

@RunWith(RobolectricTestRunner.class)
public class SecurityChecksTest {

    private final Application context = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        AppSecureConfig.init(context);
    }

    /**
     * Registers a bare package under this name in the shadow package manager, giving isEmulator
     * one of its signs.
     */
    private void installAnalysisTool() {
        PackageInfo info = new PackageInfo();
        info.packageName = "org.appanalysis";
        shadowOf(context.getPackageManager()).installPackage(info);
    }

    @Test
    public void emulatorBuildPlusAnalysisToolIsAnEmulator() {
        // Build values that look like a stock emulator image, together with the tool package, must
        // be enough to report an emulator.
        ShadowBuild.setFingerprint("generic/sdk_gphone_x86/generic_x86:11/RSR1.201013.001/6903271:userdebug/dev-keys");
        ShadowBuild.setHardware("ranchu");
        ShadowBuild.setModel("sdk_gphone_x86");
        installAnalysisTool();

        assertTrue(SecurityChecks.isEmulator());
    }

    @Test
    public void oneSignAloneIsNotAnEmulator() throws Exception {
        installAnalysisTool();
        // The host's own adb-socket and tracer readings stay in force and may add the second sign.
        boolean hostSign = DebugDetector.hasDebugSocket() || DebugDetector.hasTracerPid();

        // With only the tool package present, the result must follow the host readings: true only
        // when one of them is found.
        assertEquals(hostSign, SecurityChecks.isEmulator());
    }

    @Test
    public void signatureMustMatchTheFirstInstalledCertificate() {
        // The mutable record lets the test replace the signatures the checker reads for the app's
        // own package.
        PackageInfo info = shadowOf(context.getPackageManager()).getInternalMutablePackageInfo(context.getPackageName());
        info.signatures = new Signature[]{new Signature(new byte[]{1, 2, 3, 4})};
        String md5 = SignatureChecker.getSignatureMd5(context);
        // Compared in lower case, so the case of the returned hex does not matter.
        assertEquals("08d6c05a21512a79a1dfeb9d2a8f262f", md5.toLowerCase());
        assertTrue(SignatureChecker.verifySignature(context, md5));

        // A different certificate must fail against the stored digest. A package with no
        // signatures yields a null digest and fails too.
        info.signatures = new Signature[]{new Signature(new byte[]{9, 9})};
        assertFalse(SignatureChecker.verifySignature(context, md5));
        info.signatures = null;
        assertNull(SignatureChecker.getSignatureMd5(context));
        assertFalse(SignatureChecker.verifySignature(context, md5));
    }
}
