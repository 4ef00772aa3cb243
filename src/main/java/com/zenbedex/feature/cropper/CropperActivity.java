/*
 * Opens the picture at the intent's data URI in CropImageView. When the user confirms, it writes
 * the cropped part as a JPEG to a private app file and returns that file's name. Cancelling, a
 * picture that cannot be decoded, or a failed write each finish with RESULT_CANCELED. The caller's
 * temporary file is deleted only after a successful write.
 */
package com.zenbedex.feature.cropper;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import cn.belnorex.logger.LoggerFacade;

import com.zenbedex.R;
import com.zenbedex.base.util.BitmapUtil;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Crops the picture at the intent's data URI. On success the result carries "file_name", a file
 * in this app's private files directory (read it with openFileInput), and the temporary file the
 * caller named, if any, is deleted.
 */
public class CropperActivity extends Activity {
    static final String EXTRA_TEMPORARY_FILE = "temporary_file";
    /**
     * A fixed name, so every crop overwrites the file left by the previous one.
     */
    static final String RESULT_FILE_NAME = "cropped_image.jpg";

    private CropImageView cropImageView;

    public static void startForResult(Activity activity, Uri uri, String temporaryFile, int requestCode) {
        Intent intent = new Intent(activity, CropperActivity.class);
        intent.setData(uri);
        intent.putExtra(EXTRA_TEMPORARY_FILE, temporaryFile);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cropper);
        cropImageView = findViewById(R.id.cropImageView);
        final Uri uri = getIntent().getData();
        // A missing URI skips decoding and takes the same cancel path as a picture that could not
        // be decoded.
        Bitmap bitmap = uri == null ? null
                : BitmapUtil.decodeSampledBitmap(1080, 1080, () -> getContentResolver().openInputStream(uri));
        if (bitmap == null) {
            LoggerFacade.error("cannot decode the picture to crop: %s", uri);
            setResult(RESULT_CANCELED);
            finish();
            return;
        }
        cropImageView.setImageBitmap(bitmap);
        findViewById(R.id.cancel).setOnClickListener(v -> {
            setResult(RESULT_CANCELED);
            finish();
        });
        findViewById(R.id.crop).setOnClickListener(v -> saveAndFinish());
    }

    private void saveAndFinish() {
        Bitmap cropped = cropImageView.getCroppedImage();
        // MODE_PRIVATE replaces any existing file, and try-with-resources closes the stream before
        // the result is set.
        try (OutputStream out = openFileOutput(RESULT_FILE_NAME, MODE_PRIVATE)) {
            // JPEG at quality 90 out of 100.
            cropped.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (IOException e) {
            LoggerFacade.error("save cropped picture failed, error = %s", e);
            setResult(RESULT_CANCELED);
            finish();
            return;
        }
        String temporaryFile = getIntent().getStringExtra(EXTRA_TEMPORARY_FILE);
        // A null or empty extra, as when startForResult was given null, means there is nothing to
        // delete.
        if (!TextUtils.isEmpty(temporaryFile)) {
            new File(temporaryFile).delete();
        }
        setResult(RESULT_OK, new Intent().putExtra("file_name", RESULT_FILE_NAME));
        finish();
    }
}
