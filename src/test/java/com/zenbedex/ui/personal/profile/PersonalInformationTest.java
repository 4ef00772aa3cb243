package com.zenbedex.ui.personal.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.widget.ListView;

import com.zenbedex.AppLogin;
import com.zenbedex.OpenScreens;
import com.zenbedex.R;
import com.zenbedex.StandInBackend;
import com.zenbedex.feature.cropper.CropperActivity;
import com.zenbedex.middleware.manager.UserAccountManager;

import java.io.File;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

/** Personal information: a new avatar picked, cropped and uploaded; the profile read back gives its address. */
@RunWith(RobolectricTestRunner.class)
public class PersonalInformationTest {

    private static final String[] PERMISSIONS = {Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE};

    @Rule
    public final StandInBackend backend = new StandInBackend(0);

    @Rule
    public final OpenScreens screens = new OpenScreens();

    @After
    public void logOutAndTakeThePermissionsBack() throws Exception {
        AppLogin.out();
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(PERMISSIONS);
    }

    @Test
    public void aPickedAvatarIsUploadedAndTheProfileReadGivesItsAddress() throws Exception {
        AppLogin.logIn(screens);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PERMISSIONS);
        PersonalInformationActivity info = screens.open(PersonalInformationActivity.class);

        info.findViewById(R.id.photo).performClick();
        ListView choices = ShadowDialog.getLatestDialog().findViewById(R.id.listView);
        // performItemClick with a null view still reaches the list's item click listener.
        choices.performItemClick(null, 1, 1); // from the album
        Intent pick = shadowOf(info).getNextStartedActivityForResult().intent;
        // The album result is an image from the app's own resources, given as an absolute file URI
        // because the relative path only resolves against the test's working directory.
        shadowOf(info).receiveResult(pick, Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(new File("src/main/res/mipmap/za_hk_card_check.png").getAbsoluteFile())));

        Intent crop = shadowOf(info).getNextStartedActivityForResult().intent;
        CropperActivity cropper = screens.open(CropperActivity.class, crop);
        cropper.findViewById(R.id.crop).performClick();
        // The cropper's result code and intent are passed back to the personal information screen,
        // which goes on to upload the cropped image.
        shadowOf(info).receiveResult(crop, shadowOf(cropper).getResultCode(), shadowOf(cropper).getResultIntent());

        // The upload is done once the avatar address starts with the backend's /files/avatar/
        // path.
        assertTrue(AppLogin.await(() -> UserAccountManager.getAvatarUrl().startsWith(backend.url() + "/files/avatar/")));
    }

    @Test
    public void aPhotoTakenWhileTheAppWasGoneIsStillCropped() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PERMISSIONS);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED); // as on a phone
        // the screen made anew, as after the system ended the app while the camera was open
        PersonalInformationActivity info = screens.open(PersonalInformationActivity.class);
        // The result goes straight to a screen that never started a request and comes with no data
        // intent, yet the crop must still start from it.
        info.onActivityResult(101, Activity.RESULT_OK, null);

        Intent crop = shadowOf(info).getNextStartedActivityForResult().intent;
        assertEquals(CropperActivity.class.getName(), crop.getComponent().getClassName());
    }
}
