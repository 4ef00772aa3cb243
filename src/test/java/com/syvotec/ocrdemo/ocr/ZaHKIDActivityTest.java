/*
 * Runs the HK-ID scan screen under Robolectric and checks its reactions: the cancel report sent
 * through the OcrSDKManager callback, the tips text after a step message followed by a failed
 * result, the step sound played once the SoundPool finishes loading it, and camera setup with a
 * shadow camera. Every test grants the camera and storage permissions and calls init on the
 * manager singleton with its own callback before building the activity, then destroys the activity
 * at the end. Private fields of VoicePlayer, CameraTextureView and TextureView are read or set
 * through reflection to reach the objects under test.
 */
package com.syvotec.ocrdemo.ocr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Application;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.media.SoundPool;
import android.os.Looper;
import android.view.TextureView;
import android.widget.TextView;

import com.minofen.ocr.bean.OCRResult;
import com.syvotec.ocrdemo.R;
import com.syvotec.ocrdemo.ocr.manager.OcrSDKManager;
import com.syvotec.ocrdemo.ocr.util.VoicePlayer;
import com.syvotec.ocrdemo.ocr.views.camera1.CameraTextureView;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowSoundPool;
import org.robolectric.util.ReflectionHelpers;

/**
 * HK-ID scan screen: set up through OcrSDKManager, left by the user with cancel.
 */
@RunWith(RobolectricTestRunner.class)
public class ZaHKIDActivityTest {

    @Test
    public void cancelReportsUserExit() {
        Application app = RuntimeEnvironment.getApplication();
        // Both permissions are granted before setup(), which creates, starts and resumes the
        // screen in one call.
        Shadows.shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE);
        List<Object[]> results = new ArrayList<>();
        // The callback records each (code, message) pair, so the test can count how many reports
        // the cancel produced.
        OcrSDKManager.getInstance().init(app, (code, message) -> results.add(new Object[]{code, message}));

        ActivityController<ZaHKIDActivity> controller = Robolectric.buildActivity(ZaHKIDActivity.class).setup();
        controller.get().findViewById(R.id.cancelBtn).performClick();

        // Exactly one report is sent: code 10002 with a null message.
        assertEquals(1, results.size());
        assertEquals(10002, results.get(0)[0]);
        assertNull(results.get(0)[1]);
        // Cancel also finishes the screen.
        assertTrue(controller.get().isFinishing());
        controller.destroy();
    }

    @Test
    public void aCardLostRightAfterTheResetStepKeepsTheRestartPrompt() {
        Application app = RuntimeEnvironment.getApplication();
        Shadows.shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE);
        OcrSDKManager.getInstance().init(app, (code, message) -> { });
        ActivityController<ZaHKIDActivity> controller = Robolectric.buildActivity(ZaHKIDActivity.class).setup();
        ZaHKIDActivity activity = controller.get();

        // The RESET step message comes first, then a result whose code is "3".
        activity.receiveMessage("DSLHKIDCardOperation_RESET");
        OCRResult lost = new OCRResult();
        lost.setResCode("3");
        activity.onIdentifyFinish(lost);
        // Idling two seconds of main-looper time runs any delayed tasks posted in that window, so
        // a delayed change to the tips would already have happened; the prompt must still be
        // za_hk_orth.
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(2, TimeUnit.SECONDS);

        assertEquals(activity.getString(R.string.za_hk_orth), ((TextView) activity.findViewById(R.id.tips_text)).getText().toString());
        controller.destroy();
    }

    @Test
    public void aStepPromptAskedForBeforeItsSoundLoadedIsPlayedOnceLoaded() {
        Application app = RuntimeEnvironment.getApplication();
        Shadows.shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE);
        OcrSDKManager.getInstance().init(app, (code, message) -> { });
        ActivityController<ZaHKIDActivity> controller = Robolectric.buildActivity(ZaHKIDActivity.class).setup();

        // The LEFTDOWN step asks for the op_success sound before the shadow pool has reported it
        // loaded.
        controller.get().receiveMessage("DSLHKIDCardOperation_LEFTDOWN");
        // The player's private SoundPool is read by reflection to get its shadow.
        ShadowSoundPool pool = Shadows.shadowOf((SoundPool) ReflectionHelpers.getField(VoicePlayer.getInstance(), "soundPool"));
        assertFalse(pool.wasResourcePlayed(R.raw.op_success));
        // Reporting the load completes afterwards, so the assert below shows that the earlier
        // request is played now instead of being dropped.
        pool.notifyResourceLoaded(R.raw.op_success, true);

        assertTrue(pool.wasResourcePlayed(R.raw.op_success));
        controller.destroy();
    }

    @Test
    public void aCameraWithoutFlashStillSendsItsFramesToTheOcr() {
        Application app = RuntimeEnvironment.getApplication();
        Shadows.shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE);
        OcrSDKManager.getInstance().init(app, (code, message) -> { });
        // Registering a back-facing camera lets Camera.open find one.
        ShadowCamera.addCameraInfo(Camera.CameraInfo.CAMERA_FACING_BACK, new Camera.CameraInfo());
        Camera noFlash = Camera.open(Camera.CameraInfo.CAMERA_FACING_BACK);
        noFlash.getParameters().remove("flash-mode-values"); // the camera then reports no flash modes
        // The probe camera is released before the screen is built, so the screen opens the camera
        // itself.
        noFlash.release();
        ActivityController<ZaHKIDActivity> controller = Robolectric.buildActivity(ZaHKIDActivity.class).setup();

        CameraTextureView view = controller.get().findViewById(R.id.camera_preview);
        // Calling the listener directly stands for the preview surface becoming ready at
        // 1080x1920.
        view.onSurfaceTextureAvailable(new SurfaceTexture(0), 1080, 1920);

        Camera camera = ReflectionHelpers.getField(view, "mCamera");
        // One added callback buffer shows that preview frames were set up for delivery even though
        // the camera reports no flash modes.
        assertEquals(1, Shadows.shadowOf(camera).getAddedCallbackBuffers().size());
        controller.destroy();
    }

    @Test
    public void aClosedCameraOpensAgainWhenStartedWhileItsSurfaceIsAvailable() {
        Application app = RuntimeEnvironment.getApplication();
        Shadows.shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE);
        OcrSDKManager.getInstance().init(app, (code, message) -> { });
        ShadowCamera.addCameraInfo(Camera.CameraInfo.CAMERA_FACING_BACK, new Camera.CameraInfo());
        ActivityController<ZaHKIDActivity> controller = Robolectric.buildActivity(ZaHKIDActivity.class).setup();
        CameraTextureView view = controller.get().findViewById(R.id.camera_preview);
        SurfaceTexture surface = new SurfaceTexture(0);
        // TextureView reports a surface as available only when this private field is set, and the
        // direct listener call does not set it.
        ReflectionHelpers.setField(TextureView.class, view, "mSurface", surface); // the surface is available
        view.onSurfaceTextureAvailable(surface, 1080, 1920);

        // After a close, start must open a camera again because the surface is still there, so
        // mCamera is non-null.
        view.closeCamera();
        view.startCamera();

        assertNotNull(ReflectionHelpers.getField(view, "mCamera"));
        controller.destroy();
    }
}
