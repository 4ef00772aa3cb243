package com.zenbedex.helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;

import com.google.gson.JsonObject;
import com.zenbedex.OpenScreens;
import com.zenbedex.R;
import com.zenbedex.StandInBackend;
import com.zenbedex.widget.dialog.UpdateDialog;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

/**
 * A newer version published on the server (versionCode above the app's 121): the update prompt, Confirm, the package
 * downloaded and its MD5 checked, then handed to the installer; a package that no longer matches the MD5 of the check
 * ends in the failed-download dialog, which a forced update (minSupportVersion above 1.2.0) gives no Cancel.
 */
@RunWith(RobolectricTestRunner.class)
public class AppUpdateTest {

    @Rule
    public final OpenScreens screens = new OpenScreens();
    @Rule
    public final StandInBackend backend = new StandInBackend(0);

    @Test
    public void aPublishedVersionIsDownloadedCheckedAndHandedToTheInstaller() throws Exception {
        Activity host = screens.open(Activity.class);
        publish("versionCode", 122);
        prompt(host).findViewById(R.id.positive).performClick();
        Intent install = null;
        for (int i = 0; i < 800 && install == null; i++) {
            idle();
            install = shadowOf(host).getNextStartedActivity();
        }

        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertTrue(install.getData().toString(), install.getData().toString().endsWith("App-1.0.0.apk"));
    }

    @Test
    public void aForcedUpdateWhosePackageChangedAfterTheCheckFailsItsDownload() throws Exception {
        Activity host = screens.open(Activity.class);
        publish("versionCode", 122);
        publish("minSupportVersion", "1.2.1");
        Dialog prompt = prompt(host);
        assertEquals(View.GONE, prompt.findViewById(R.id.negative).getVisibility());
        // the package is published anew between the check and the download: its bytes no longer have the checked MD5
        publish("versionName", "1.0.1");
        prompt.findViewById(R.id.positive).performClick();
        for (int i = 0; i < 800 && !host.getString(R.string.failed_download).equals(title()); i++) idle();

        assertEquals(host.getString(R.string.failed_download), title());
        AlertDialog failed = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(host.getString(R.string.reStartDownLoad), failed.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
        assertEquals(View.GONE, failed.getButton(AlertDialog.BUTTON_NEGATIVE).getVisibility());
        assertNull(shadowOf(host).getNextStartedActivity());
    }

    @Test
    public void aDownloadThatCannotConnectEndsInTheFailedDownloadDialog() throws Exception {
        Activity host = screens.open(Activity.class);
        publish("versionCode", 122);
        // nothing listens on port 1, so the download's connection fails
        publish("appUrl", "http://127.0.0.1:1/files/app.apk");
        prompt(host).findViewById(R.id.positive).performClick();
        for (int i = 0; i < 800 && !host.getString(R.string.failed_download).equals(title()); i++) idle();

        assertEquals(host.getString(R.string.failed_download), title());
    }

    private void publish(String key, Object value) {
        JsonObject update = backend.data().getAsJsonObject("config").getAsJsonObject("update");
        if (value instanceof Number n) update.addProperty(key, n);
        else update.addProperty(key, (String) value);
    }

    /** The main screen's update check (FragmentMainActivity.initViews) on a phone with its storage, up to the prompt. */
    private static Dialog prompt(Activity host) throws InterruptedException {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        new AppUpdateManager().checkUpdate(host);
        for (int i = 0; i < 800 && !(ShadowDialog.getLatestDialog() instanceof UpdateDialog); i++) idle();
        return ShadowDialog.getLatestDialog();
    }

    private static String title() {
        AlertDialog latest = ShadowAlertDialog.getLatestAlertDialog();
        return latest == null ? null : String.valueOf(shadowOf(latest).getTitle());
    }

    private static void idle() throws InterruptedException {
        shadowOf(Looper.getMainLooper()).idle();
        Thread.sleep(25);
    }
}
