/*
 * Registers a content provider under the media store authority whose insert returns null, and
 * grants the storage read and write permissions. It then opens each share panel in turn:
 * ShareImageDialog, ShareDialog and ShareBuyingInfoDialog. In each it taps the what_app entry and
 * checks that the latest toast is share_image_not_saved, so an image that could not be stored is
 * not shared.
 */
package com.zenbedex.widget.share;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.widget.TextView;

import com.zenbedex.R;
import com.zenbedex.base.BaseApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The custom image share panel: the image, its platforms and what a tap on each does. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class ShareImageDialogTest {

    /** A media store that takes no image, as one whose storage is full. */
    public static class FullMediaStore extends ContentProvider {
        @Override public boolean onCreate() { return true; }
        /**
         * A null from insert is how a provider reports that no row was made; the other methods
         * give null or zero.
         */
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) { return null; }
        @Override public String getType(Uri uri) { return null; }
        @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }

    private Activity activityWithAFullMediaStore() {
        // Registered under MediaStore.AUTHORITY, this provider answers the media store calls the
        // share panels make through the content resolver in this test.
        Robolectric.setupContentProvider(FullMediaStore.class, MediaStore.AUTHORITY);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        return activity;
    }

    private void tapWhatsAppAndExpectTheNotSavedHint(Activity activity) {
        // The first idle lets the panel's dialog show. ShadowDialog.getLatestDialog gives the
        // newest dialog, which is why the second test can run this helper again after opening
        // another panel.
        shadowOf(Looper.getMainLooper()).idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.what_app).performClick();
        // The second idle runs any work the click queued, so the toast exists before it is read.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(activity.getString(R.string.share_image_not_saved),
                ((TextView) ShadowToast.getLatestToast().getView()).getText().toString());
    }

    @Test
    public void anImageTheMediaStoreDoesNotTakeIsNotShared() {
        Activity activity = activityWithAFullMediaStore();
        ShareImageDialog.shareBitmap(activity, Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888));
        tapWhatsAppAndExpectTheNotSavedHint(activity);
    }

    @Test
    public void aScreenshotOrBuyingInfoTheMediaStoreDoesNotTakeIsNotShared() {
        Activity activity = activityWithAFullMediaStore();
        ShareDialog.showShareDialog(activity);
        tapWhatsAppAndExpectTheNotSavedHint(activity);

        ShareBuyingInfoDialog.showBuyingInfo(activity, "Pacific Bank", "400", "2026-12-18", "1");
        tapWhatsAppAndExpectTheNotSavedHint(activity);
    }
}
