package cn.belnorex.utils.image;

import android.content.Context;
import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public final class ImageSaver {

    private ImageSaver() {
    }

    /**
     * Encodes the bitmap into the file of this name in the app's files folder, replacing it.
     */
    public static boolean save(Context context, String name, Bitmap bitmap, int quality, Bitmap.CompressFormat format) {
        try (OutputStream output = new FileOutputStream(new File(context.getFilesDir(), name))) {
            return bitmap.compress(format, quality, output);
        } catch (IOException e) {
            return false;
        }
    }
}
