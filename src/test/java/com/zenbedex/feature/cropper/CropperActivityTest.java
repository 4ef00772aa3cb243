/*
 * Runs CropperActivity on a 400 by 200 PNG written to the cache directory, taps the crop button
 * and checks the result. The activity must finish with RESULT_OK and name, in its file_name extra,
 * a private app file holding the cropped picture. It must also delete the source file named by
 * EXTRA_TEMPORARY_FILE. The main looper is idled after opening, so work posted while the screen
 * opens runs before the tap.
 */
package com.zenbedex.feature.cropper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Looper;

import com.zenbedex.OpenScreens;
import com.zenbedex.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class CropperActivityTest {

    @Rule
    public final OpenScreens screens = new OpenScreens();

    @Test
    public void cropsThePictureIntoAPrivateFileAndDropsTheTemporaryOne() throws Exception {
        File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "capture.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            // The shorter side is 200, so the expected square crop is 0.8 × 200 = 160 pixels each
            // way.
            Bitmap.createBitmap(400, 200, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CropperActivity.class)
                .setData(Uri.fromFile(picture))
                .putExtra(CropperActivity.EXTRA_TEMPORARY_FILE, picture.getAbsolutePath());
        CropperActivity activity = screens.open(CropperActivity.class, intent);
        shadowOf(Looper.getMainLooper()).idle();

        activity.findViewById(R.id.crop).performClick();

        ShadowActivity shadow = shadowOf(activity);
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        String fileName = shadow.getResultIntent().getStringExtra("file_name");
        // openFileInput reads from the app's private files directory, so this succeeds only if the
        // crop was written there under the returned name.
        try (InputStream in = activity.openFileInput(fileName)) {
            Bitmap cropped = BitmapFactory.decodeStream(in);
            // a square of 80% of the shorter side
            assertEquals(160, cropped.getWidth());
            assertEquals(160, cropped.getHeight());
        }
        // The file passed as the temporary extra must be gone once the crop is done.
        assertFalse(picture.exists());
    }
}
