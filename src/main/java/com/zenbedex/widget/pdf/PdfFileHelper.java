package com.zenbedex.widget.pdf;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/** Copies a PDF from the app's assets into the cache, so it can be opened as a file Uri. */
public final class PdfFileHelper {

    private PdfFileHelper() {
    }

    /** The asset's copy under the cache folder, at the same path; an existing copy is reused. */
    public static File getAssetFile(Context context, String assetPath) throws IOException {
        File file = new File(context.getCacheDir(), assetPath);
        if (file.exists()) {
            return file;
        }
        File parent = file.getParentFile();
        if (parent != null && !parent.exists() && !parent.mkdirs()) {
            throw new IOException("cannot create " + parent);
        }
        File temp = new File(file.getPath() + ".tmp");
        try (InputStream in = context.getAssets().open(assetPath); OutputStream out = new FileOutputStream(temp)) {
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
        }
        if (!temp.renameTo(file)) {
            throw new IOException("cannot write " + file);
        }
        return file;
    }
}
